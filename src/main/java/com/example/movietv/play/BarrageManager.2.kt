package com.example.movietv.play

import android.view.View
import android.widget.FrameLayout
import app.logging.Logger
import java.util.concurrent.ConcurrentHashMap

class BarrageManager(
    private val container: FrameLayout,
    private val defaultWidth: Int,
    private val defaultHeight: Int
) {
    private var barrages: List<BarrageData> = emptyList()
    private val barrageCache = ConcurrentHashMap<BarrageData, View>()

    private var lastTrack = 0

    // --------------------- 参数配置 ---------------------
    private val laneGap = 20       // 轨道间隔
    private val paddingTop = 20    // 上边距
    private val paddingBottom = 20 // 下边距
    private val rowHeight = 45     // 每行高度
    /**
     * With rowHeight 45, this is (2/3)*45 = 30.
     */
    private val rowStep = ((1 - 1.0 / 3) * rowHeight).toInt()  // 行间距步长计算

    private val minDuration = 6000L
    private val maxDuration = 12000L


    private val lanes = mutableListOf<MutableList<View>>()

    private fun containerHeight(): Int = container.height.takeIf { it > 0 } ?: defaultHeight
    /**
     * Example: height 720 gives 720-20-20-45 = 635; 635/30 = 21; 21+1 = 22 lanes. The result is
     * never below 5. Before layout, height 0 falls back to defaultHeight.
     */
    private fun laneCount(): Int {
        val h = containerHeight() - paddingTop - paddingBottom - rowHeight
        return (h / rowStep + 1).coerceAtLeast(5)
    }

    //============ 基本方法 ：设置弹幕数据、清理弹幕 ============
    fun setBarrageData(data: ArrayList<BarrageData>) {
        // 升序排序
        barrages = data.sortedWith(BarrageComparator())
        Logger.logInternal("BarrageManager", "设置弹幕数据，共 ${barrages.size} 条")
    }

    /**
     * Lanes are emptied but not removed, so the lane count survives a clear.
     */
    fun clear2() {
        container.removeAllViews()
        barrageCache.clear()
        lanes.forEach {
            it.clear()
        }
    }
    /**
     * This only grows the list, so lanes added for a taller container remain after it shrinks.
     */
    private fun ensureLanes() {
        val targetLanes = laneCount()
        while (lanes.size < targetLanes) {
            lanes.add(mutableListOf())
        }
    }
}
