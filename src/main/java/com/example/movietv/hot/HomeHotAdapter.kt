/*
 * Binds each SubjectList row of the home list: the row is titled with the subject name, and a new
 * ItemLinerVideoAdapter is built for its horizontal DpadRecyclerView from the row's isHot flag and
 * video_list. The video and key listeners held here are copied into each row adapter at bind time.
 * They must therefore be set before rows are bound, since a listener set later reaches only rows
 * bound after that.
 */
package com.example.movietv.hot

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.movietv.R
import com.example.movietv.net.entity.SubjectList
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.VideoListener
import com.example.movietv.util.contextDpToPx
import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class HomeHotAdapter : BaseQuickAdapter<SubjectList, QuickViewHolder>() {
    var mVideoListener: VideoListener? = null
    var mKeyListener: KeyEventListener? = null
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: SubjectList?) {
        item?.let {
            holder.setText(R.id.tv_video_type, it.name)
            // Each row hosts its own horizontal list that forwards events to this adapter's listeners
            val adapter = ItemLinerVideoAdapter(it.isHot)
            adapter.setVideoListener(mVideoListener)
            adapter.setKeyListener(mKeyListener)
            val dpadRecyclerView = holder.getView<DpadRecyclerView>(R.id.rv_video)
            // The 8 dp spacing is converted to pixels with the adapter's context and is set again
            // on every bind, including rebinds of recycled rows.
            dpadRecyclerView.setItemSpacing(context.contextDpToPx(8))
            // A fresh adapter is assigned on each bind, so a recycled row never keeps the previous
            // subject's videos.
            dpadRecyclerView.adapter = adapter
            adapter.submitList(it.video_list)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_home_hot, parent)
    }

    /**
     * These setters take non-null listeners, but the public fields can still be set to null
     * directly.
     */
    fun setKeyListener(listener: KeyEventListener) {
        mKeyListener = listener
    }

    fun setVideoListener(listener: VideoListener) {
        mVideoListener = listener
    }

}
