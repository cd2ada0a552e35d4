package com.example.movietv.play

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * 全屏模式设置函数
 * 记录触发全屏的视图（viewType 为 0 时是 FrameLayout，否则是 TextView），
 * 然后让播放器进入全屏并屏蔽根布局内的焦点
 */
internal class FullscreenSetupFunction(private val activity: VideoPlayActivity, private val targetView: View, private val viewType: Int) : () -> Boolean {
    /**
     * Always returns true; viewType only decides which view type lastView is cast to, and both
     * branches then run the same steps.
     */
    override fun invoke(): Boolean {
        when (viewType) {
            0 -> {
                // 由 FrameLayout 触发的全屏
                // With viewType 0, targetView must be a FrameLayout or this cast throws
                // ClassCastException.
                activity.lastView = targetView as FrameLayout
                (activity.binding.videoPlayer.currentPlayer as TvVideoPlayer).cancelDismissControlViewTimer()
                
                // 使用startWindowFullscreen方法进入全屏
                activity.binding.videoPlayer.startWindowFullscreen(activity.binding.videoPlayer.context, false, false)
                (activity.binding.root as ViewGroup).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                return true
            }
            else -> {
                // 由 TextView 触发的全屏
                // Any viewType other than 0 requires a TextView here or the cast throws.
                activity.lastView = targetView as TextView
                (activity.binding.videoPlayer.currentPlayer as TvVideoPlayer).cancelDismissControlViewTimer()
                
                // 使用startWindowFullscreen方法进入全屏
                activity.binding.videoPlayer.startWindowFullscreen(activity.binding.videoPlayer.context, false, false)
                (activity.binding.root as ViewGroup).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                return true
            }
        }
    }
}
