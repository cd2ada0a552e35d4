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
    /**
     * Kind 0 expects a MarginLayoutParams target, a FilterFragment extra and a DpadRecyclerView
     * view. Any other kind expects TvVideoPlayer for both target and view. A mismatch throws
     * ClassCastException.
     */
    override fun run() {
        view.let { v ->
            val ex = extra
            val t = target
            when (kind) {
                0 -> {
                    val lp = t as MarginLayoutParams
                    val offset = (ex as FilterFragment).scrollOffset
                    // With scrollOffset 100 and viewDpToPx(10) giving 20, topMargin becomes 120.
                    lp.topMargin = offset + (v as DpadRecyclerView).viewDpToPx(10)
                    v.layoutParams = lp
                }

                else -> {
                    val vv = v!!
                    // A zero fl_barrage size, as before layout, falls back to the screen size.
                    // That size comes from extra, which must then be a Context, or from the
                    // player's context when extra is null. The previous manager is cleared before
                    // the new one replaces it.
                    val single = t!! as TvVideoPlayer

                    // 安全获取容器宽度
                    val containerWidth = single.fl_barrage.width.takeIf { it > 0 }
                        ?: ex?.let { getScreenWidth(it as Context) }
                        ?: getScreenWidth(single.context)

                    // 安全获取容器高度
                    val containerHeight = single.fl_barrage.height.takeIf { it > 0 }
                        ?: getScreenHeight((ex as Context?) ?: single.context)

                    // 安全地释放旧的弹幕管理器
                    single.barrageManager?.clear()
            
                    // 创建新的弹幕管理器
                    single.barrageManager = BarrageManager(
                        single.fl_barrage, containerWidth, containerHeight
                    )
                    // 设置弹幕数据
                    // 检查所有可能的null值
                    (vv as TvVideoPlayer).barrageItems?.let { barrageItems ->
                        single.barrageManager?.setBarrageData(barrageItems)
                    }
            
                    // 设置初始可见性状态
                    if (single.barrageEnabled) {
                        // Container visibility mirrors barrageEnabled as it stands when the task
                        // runs.
                        single.barrageManager?.container?.visibility = View.VISIBLE
                    } else {
                        single.barrageManager?.container?.visibility = View.GONE
                    }
            
                    Logger.logInternal(
                        "avg", "全屏弹幕管理器延迟初始化: width=$containerWidth, height=$containerHeight"
                    )
                }
            }
        }
    }
}
