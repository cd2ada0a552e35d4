/*
 * Plays timed comments over video. setBarrageData keeps a time-sorted copy of the items. Each
 * addBarrage call with the playback second shows the items whose time falls since the previous
 * call, giving each one a lane and a view that slides from the right edge to past the left. Views
 * are tracked per item and per lane, and are dropped from both once detached.
 */
package com.example.movietv.play

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.logging.Logger
import com.example.movietv.net.entity.BarrageItem
import java.util.concurrent.ConcurrentHashMap

/**
 * 弹幕管理器类。
 */
class BarrageManager(
    val container: FrameLayout,
    private val defaultWidth: Int,
    private val defaultHeight: Int
) {
    // 弹幕轨道数据类，封装每个轨道的信息。
    private data class BarrageTrack(
        val trackIndex: Int,  // 轨道索引。
        val startTime: Long   // 轨道的起始时间。
    )

    private var barrages: List<BarrageItem> = emptyList()
    private val barrageCache = ConcurrentHashMap<BarrageItem, View>()

    private var nextLane = 0

    /** 上一次 [addBarrage] 的播放进度（秒） */
    private var lastPosition = 0.0

    // --------------------- 参数配置 ---------------------
    private val laneGap = 20       // 轨道间隔
    private val paddingTop = 20    // 上边距
    private val paddingBottom = 20 // 下边距
    private val rowHeight = 45     // 每行高度
    /**
     * With rowHeight 45, (2/3)*45 gives 30, so adjacent rows overlap by a third.
     */
    private val rowStep = ((1 - 1.0 / 3) * rowHeight).toInt()  // 行间距步长计算

    private val minDuration = 6000L
    private val maxDuration = 12000L


    private val lanes = mutableListOf<MutableList<View>>()

    /**
     * Before layout the container reports zero size, so the constructor's defaults are used.
     */
    private fun containerHeight(): Int = container.height.takeIf { it > 0 } ?: defaultHeight
    private fun containerWidth(): Int = container.width.takeIf { it > 0 } ?: defaultWidth
    private fun laneCount(): Int {
        val availableHeight = containerHeight() - paddingTop - paddingBottom - rowHeight
        // Example: height 400 gives 400-20-20-45=315, then 315/30=10, plus 1 makes 11 lanes. Any
        // height that gives fewer than 5 still gets 5.
        return (availableHeight / rowStep + 1).coerceAtLeast(5)
    }

    //============ 基本方法 ：设置弹幕数据、清理弹幕 ============
    fun setBarrageData(data: ArrayList<BarrageItem>) {
        // 升序排序
        barrages = data.sortedWith(BarrageItemTimeComparator())
        Logger.logInternal("BarrageManager", "设置弹幕数据，共 ${barrages.size} 条")
    }

    /**
     * 换上新的弹幕列表：清掉屏幕上的弹幕后重新设置数据
     */
    fun updateBarrages(data: ArrayList<BarrageItem>) {
        clear()
        setBarrageData(data)
    }

    /**
     * lastPosition and nextLane are kept, and the lanes are emptied rather than removed.
     */
    fun clear() {
        container.removeAllViews()
        barrageCache.clear()
        lanes.forEach {
            it.clear()
        }
    }
    private fun ensureLanes() {
        val targetLanes = laneCount()
        // Lanes are only ever added, so if the height later shrinks, the extra lanes stay.
        while (lanes.size < targetLanes) {
            lanes.add(mutableListOf())
        }
    }

    /**
     * 每次播放进度更新时调用：把时间落在 (上次进度, positionSec] 内的弹幕放进轨道，从右向左滚过。
     * 进度回退或跳过 2 秒以上（拖动）时只取最近 1 秒内的弹幕。
     */
    fun addBarrage(positionSec: Double) {
        // Example: with last 10.0, now 10.5 takes (10.0, 10.5]. Now 15.0 takes (14.0, 15.0], and
        // now 8.0 takes (7.0, 8.0].
        val from = if (positionSec < lastPosition || positionSec - lastPosition > 2) positionSec - 1 else lastPosition
        lastPosition = positionSec
        ensureLanes()
        // 已滚出并移除的弹幕不再占用轨道和缓存
        barrageCache.entries.removeAll { it.value.parent == null }
        lanes.forEach { lane -> lane.removeAll { it.parent == null } }
        // The cache check skips an item whose view is still attached, such as after a short seek
        // back.
        barrages.filter { it.time > from && it.time <= positionSec && !barrageCache.containsKey(it) }
            .forEach { showBarrage(it) }
    }

    private fun showBarrage(item: BarrageItem) {
        val laneIndex = pickLane()
        val width = containerWidth()
        val view = BarrageItemView(container.context)
        view.text = item.content
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = paddingTop + laneIndex * rowStep
        // Measuring now gives measuredWidth before layout, which is needed for the end position
        // and by pickLane.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        view.translationX = width.toFloat()
        container.addView(view, params)
        lanes[laneIndex].add(view)
        barrageCache[item] = view
        // 越长的弹幕滚得越久，限定在 minDuration..maxDuration
        val duration = (minDuration + item.content.length * 200L).coerceAtMost(maxDuration)
        view.animate().translationX(-view.measuredWidth.toFloat()).setDuration(duration)
            .setInterpolator(LinearInterpolator())
            .withEndAction(PlayerActionRunnable(view, 7))
            .start()
    }

    /**
     * 从上次用过的下一条轨道起，找第一条尾部弹幕已离开右边缘 laneGap 的轨道；都不空时轮流使用。
     */
    private fun pickLane(): Int {
        val width = containerWidth()
        for (i in lanes.indices) {
            // This needs at least one lane, which ensureLanes provides before showBarrage runs.
            val index = (nextLane + i) % lanes.size
            val tail = lanes[index].lastOrNull()
            // A lane is free once its newest view's right edge plus laneGap lies left of the
            // container's right edge.
            if (tail == null || tail.translationX + tail.measuredWidth + laneGap < width) {
                nextLane = (index + 1) % lanes.size
                return index
            }
        }
        // When every lane is busy, the view still goes into nextLane and may overlap that lane's
        // tail.
        val index = nextLane
        nextLane = (index + 1) % lanes.size
        return index
    }
}
