/*
 * Shows one row per SubjectList: a title and a horizontal DpadRecyclerView of that row's videos.
 * Each bind builds a fresh ItemHorizontalAdapter for the row and hands it the key and video
 * listeners held here, so the hosting screen sets them once on this adapter. When the first row is
 * bound, its inner list is asked for focus through a posted ViewActionRunnable.
 */
package com.example.movietv.category

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.movietv.R
import com.example.movietv.net.entity.SubjectList
import com.example.movietv.search.ItemHorizontalAdapter
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.VideoListener
import com.example.movietv.util.contextDpToPx
import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class CategoryAdapter : BaseQuickAdapter<SubjectList, QuickViewHolder>() {

    companion object {
        const val ITEM_TYPE = 0
    }

    /**
     * Copied into each row's inner adapter at bind time; rows bound before a listener is set keep
     * the old value until they are bound again.
     */
    var mKeyListener: KeyEventListener? = null
    var mVideoListener: VideoListener? = null

    fun setKeyListener(listener: KeyEventListener) {
        mKeyListener = listener
    }

    fun setVideoListener(listener: VideoListener) {
        mVideoListener = listener
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: SubjectList?
    ) {
        with(holder) {
            // A null item sets nothing, so the recycled holder keeps whatever it last displayed.
            item?.apply {
                setText(R.id.tv_video_type, name)

                val adapter = ItemHorizontalAdapter().apply {
                    this.mVideoListener = this@CategoryAdapter.mVideoListener
                    this.mKeyListener = this@CategoryAdapter.mKeyListener
                }
                val view = getView<DpadRecyclerView>(R.id.rv_video).apply {
                    // The 8 dp gap between videos is converted to pixels for the current screen
                    // density before it is applied.
                    this.setItemSpacing(this@CategoryAdapter.context.contextDpToPx(8))
                    this.setAdapter(adapter)
                    adapter.submitList(video_list)
                }

                // The first row takes focus once it has been laid out
                if (position == 0) {
                    view.post(ViewActionRunnable(view, 0))
                }

            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        // viewType is ignored, so every row uses the same item_category layout.
        return QuickViewHolder(R.layout.item_category, parent)
    }
}
