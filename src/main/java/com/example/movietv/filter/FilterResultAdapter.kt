/*
 * Binds VideoBean items into item_video cells: the cover image, title and remark, plus an HD mark
 * and a score that appear only when present. The fragment supplies a key listener and a video
 * listener, which are stored in this adapter. Each bind gives the cover an AdapterKeyListener
 * built from this adapter, the item and the holder.
 */
package com.example.movietv.filter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.movietv.R
import com.example.movietv.net.entity.VideoBean
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.VideoListener
import com.example.movietv.util.loadImage
import com.makeramen.roundedimageview.RoundedImageView

class FilterResultAdapter: BaseQuickAdapter<VideoBean, QuickViewHolder>() {
    companion object {
        const val defaultLayoutType = 0
    }
    var mVideoListener: VideoListener? = null
    var mKeyListener: KeyEventListener? = null
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoBean?) {
        // A null item leaves the holder unchanged.
        item?.let {
            val cover = holder.getView<RoundedImageView>(R.id.iv_cover).apply {
                loadImage(it.verticalurl, placeholder = R.mipmap.placeholder)
            }
            holder.setText(R.id.tv_video_name, it.title)
            // Holders are recycled, so the badge is hidden explicitly when the mark is empty.
            // Without that, a previous item's badge could stay visible.
            if (item.hdvideomark.isNotEmpty()) {
                holder.setVisible(R.id.tv_hd, true)
                holder.setText(R.id.tv_hd, item.hdvideomark)
            } else {
                holder.setVisible(R.id.tv_hd, false)
            }
            if (item.score.isNotEmpty()) {
                holder.setVisible(R.id.tv_score, true)
                holder.setText(R.id.tv_score, item.score)
            } else {
                holder.setVisible(R.id.tv_score, false)
            }
            holder.setText(R.id.tv_remark, it.remark)

            // The listener is replaced on every bind, so it always refers to the item currently in
            // this holder.
            cover.setOnKeyListener(
                AdapterKeyListener(
                    this,
                    it,
                    holder,
                    0,
                )
            )
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        // All items use one layout, whatever viewType is.
        return QuickViewHolder(R.layout.item_video, parent)
    }

    fun setKeyListener(listener: KeyEventListener?) {
        mKeyListener = listener
    }
    fun setVideoListener(listener: VideoListener?) {
        mVideoListener = listener
    }
}
