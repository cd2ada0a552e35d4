/*
 * Shows a list of VideoBean items as item_horizontal_layout cards. Each card shows the verticalurl
 * cover with a placeholder, the title, the remark, and the hdvideomark and score labels. Each
 * cover gets an ItemHorizontalKeyListener built from this adapter, the item and its position. The
 * adapter only stores mVideoListener and mKeyListener, which callers set through their setters.
 */
package com.example.movietv.search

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

class ItemHorizontalAdapter : BaseQuickAdapter<VideoBean, QuickViewHolder>() {
    var mVideoListener: VideoListener? = null
    var mKeyListener: KeyEventListener? = null

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_horizontal_layout, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoBean?) {
        item?.apply {
            val view = holder.getView<RoundedImageView>(R.id.iv_cover)
            view.loadImage(verticalurl, R.mipmap.placeholder)
            holder.setText(R.id.tv_video_name, title)
            // A label is shown only when its text is not empty and is hidden otherwise. This way a
            // recycled card never keeps the label of its last item; an empty score, for example,
            // hides tv_score.
            if (hdvideomark.isNotEmpty()) {
                holder.setVisible(R.id.tv_hd, true)
                holder.setText(R.id.tv_hd, hdvideomark)
            } else {
                holder.setVisible(R.id.tv_hd, false)
            }
            if (score.isNotEmpty()) {
                holder.setVisible(R.id.tv_score, true)
                holder.setText(R.id.tv_score, score)
            } else {
                holder.setVisible(R.id.tv_score, false)
            }
            holder.setText(R.id.tv_remark, remark)
            view.setOnKeyListener(ItemHorizontalKeyListener(this@ItemHorizontalAdapter, item, position))
        }
    }

    fun setKeyListener(listener: KeyEventListener?) {
        mKeyListener = listener
    }

    fun setVideoListener(listener: VideoListener?) {
        mVideoListener = listener
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
