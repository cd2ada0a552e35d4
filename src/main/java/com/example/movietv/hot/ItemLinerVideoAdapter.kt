/*
 * Binds the VideoBean cards of one horizontal row: cover, optional HD mark and score, remark and,
 * for hot rows, a rank and view count. Each cover gets a VideoFocusListener and an
 * AdapterKeyListener built from the holder, the item and this adapter. HomeHotAdapter sets this
 * adapter's video and key listeners before it calls submitList.
 */
package com.example.movietv.hot

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.movietv.R
import com.example.movietv.filter.AdapterKeyListener
import com.example.movietv.net.entity.VideoBean
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.VideoListener
import com.example.movietv.util.loadImage
import com.makeramen.roundedimageview.RoundedImageView

/**
 * isHot is fixed for the adapter's lifetime and decides the rank and view-count layout for every
 * card.
 */
class ItemLinerVideoAdapter(val isHot: Boolean = false) : BaseQuickAdapter<VideoBean, QuickViewHolder>() {
    companion object {
        const val DEFAULT_HOT_SORT = 0
    }

    var mVideoListener: VideoListener? = null

    var mKeyListener: KeyEventListener? = null

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoBean?) {
        item?.let {
            val coverImage = holder.getView<RoundedImageView>(R.id.iv_cover)
            // The placeholder shows until the cover loads.
            coverImage.loadImage(it.verticalurl, placeholder = R.mipmap.placeholder)
            // Holders are reused, so each branch sets visibility explicitly; otherwise a label
            // from a previous item would stay visible.
            if (it.hdvideomark.isNotEmpty()){
                holder.setVisible(R.id.tv_hd, true)
                holder.setText(R.id.tv_hd, it.hdvideomark)
            }else{
                holder.setVisible(R.id.tv_hd, false)
            }
            if (it.score.isNotEmpty()){
                holder.setVisible(R.id.tv_score, true)
                holder.setText(R.id.tv_score, it.score)
            }else{
                holder.setVisible(R.id.tv_score, false)
            }
            holder.setText(R.id.tv_remark, it.remark)
            // Hot lists show the rank number and view count
            if (isHot) {
                holder.setVisible(R.id.tv_hot_sort, true)
                // The rank is the 1-based adapter position: position 0 shows "1", and position 9
                // shows "10".
                holder.setText(R.id.tv_hot_sort, (position + 1).toString())
                holder.setVisible(R.id.ll_views, true)
                holder.setText(R.id.tv_views, it.views)
            } else {
                holder.setVisible(R.id.tv_hot_sort, false)
                holder.setVisible(R.id.ll_views, false)
            }
            // Both listeners are replaced on every bind, so a reused cover never keeps a reference
            // to an earlier item.
            coverImage.onFocusChangeListener = VideoFocusListener(holder, it, this)
            coverImage.setOnKeyListener(AdapterKeyListener(this, it, holder, 2))
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_liner_video, parent)
    }

    /**
     * These setters accept null, unlike HomeHotAdapter's, so that adapter's nullable fields can be
     * passed straight through.
     */
    fun setKeyListener(listener: KeyEventListener?) {
        mKeyListener = listener
    }

    fun setVideoListener(listener: VideoListener?) {
        mVideoListener = listener
    }
}
