/*
 * Runs one of two deferred setup steps chosen by kind, casting target, extra and view to the types
 * each branch needs. Kind 0 moves a DpadRecyclerView down by a fragment's scrollOffset plus a
 * fixed gap. Any other kind rebuilds a player's BarrageManager sized to its barrage container,
 * then copies barrage items and the enabled state into it. Each cast throws ClassCastException if
 * the caller passes other types.
 */
package com.example.movietv.filter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import com.example.movietv.play.BarrageManager
import com.example.movietv.play.TvVideoPlayer
import com.example.movietv.util.getScreenHeight
import com.example.movietv.util.getScreenWidth
import com.example.movietv.util.viewDpToPx
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import app.logging.Logger

/**
 * 延迟执行的布局任务：0 调整筛选列表的上边距，其他初始化全屏弹幕管理器
 */
class DelayedLayoutTask(
    val target: Any, private val extra: Any?, private val view: ViewGroup, val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val lp = target as MarginLayoutParams
                val offset = (extra as FilterFragment).scrollOffset
                // With scrollOffset 100 and viewDpToPx(10) giving 20, topMargin becomes 120.
                lp.topMargin = offset + (view as DpadRecyclerView).viewDpToPx(10)
                // Reassigning layoutParams makes the view request a new layout, so the changed
                // margin takes effect.
                view.layoutParams = lp
            }

            else -> {
                // Each size comes from fl_barrage once it has been measured (above 0). Otherwise
                // it falls back to the screen size, using extra as a Context, or the player's
                // context when extra is null. The old manager is cleared before a new one replaces
                // it. Barrage items are read from view, not target.
                val player = target as TvVideoPlayer

                // 安全获取容器宽度
                val containerWidth = player.fl_barrage.width.takeIf { it > 0 }
                    ?: extra?.let { getScreenWidth(it as Context) }
                    ?: getScreenWidth(player.context)

                // 安全获取容器高度
                val containerHeight = player.fl_barrage.height.takeIf { it > 0 }
                    ?: getScreenHeight((extra as Context?) ?: player.context)

                // 安全地释放旧的弹幕管理器
                player.barrageManager?.clear()
        
                // 创建新的弹幕管理器
                player.barrageManager = BarrageManager(
                    player.fl_barrage, containerWidth, containerHeight
                )
                // 设置弹幕数据
                // 检查所有可能的null值
                (view as TvVideoPlayer).barrageItems?.let { barrageItems ->
                    player.barrageManager?.setBarrageData(barrageItems)
                }
        
                // 设置初始可见性状态
                if (player.barrageEnabled) {
                    player.barrageManager?.container?.visibility = View.VISIBLE
                } else {
                    player.barrageManager?.container?.visibility = View.GONE
                }
        
                Logger.logInternal(
                    "avg", "全屏弹幕管理器延迟初始化: width=$containerWidth, height=$containerHeight"
                )
            }
        }
    }
}
