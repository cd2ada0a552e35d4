/*
 * Binds each VideoPlaybackInfo to an item_history_layout row with a single view type, and stores a
 * video listener and a key listener that other code reaches through the adapter.
 */
package com.example.movietv.my

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.movietv.R
import com.example.movietv.filter.AdapterKeyListener
import com.example.movietv.net.entity.VideoPlaybackInfo
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.VideoListener
import com.example.movietv.util.loadImage

/**
 * 播放历史适配器
 * 用于显示用户的视频播放历史记录
 */
class VideoHistoryAdapter : BaseQuickAdapter<VideoPlaybackInfo, QuickViewHolder>() {

    // 视频监听器
    var mVideoListener: VideoListener? = null

    // 按键事件监听器
    var mKeyListener: KeyEventListener? = null

    companion object {
        const val defaultType = 0
    }

    /**
     * Listeners are only stored here; the key listener built for each row gets the adapter itself,
     * the item, its holder and action 4.
     */
    fun setVideoListener(listener: VideoListener?) {
        mVideoListener = listener
    }

    fun setKeyListener(listener: KeyEventListener?) {
        mKeyListener = listener
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        // Every row inflates the same layout, whatever viewType is passed.
        return QuickViewHolder(R.layout.item_history_layout, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: VideoPlaybackInfo?
    ) {
        // A row whose item is null is left as the recycled view held it, and its previous content
        // is not cleared.
        item?.let { info ->
            // 加载视频封面图
            val imageView = holder.getView<ImageView>(R.id.iv_cover)
            // The cover loads with a placeholder image, and the progress text is getProgress()
            // followed by a percent sign, for example 42%.
            imageView.loadImage(info.videoCoverUrl, placeholder = R.mipmap.placeholder)
            // 设置视频名称
            holder.setText(R.id.tv_video_name, info.videoTitle)
            // 设置选集名称
            holder.setText(R.id.tv_ep_name, info.epTitle)
            // 设置播放进度百分比
            holder.setText(R.id.tv_progress, "${info.getProgress()}%")
            // 设置按键监听器
            imageView.setOnKeyListener(AdapterKeyListener(this, info, holder, 4))
        }
    }
}
