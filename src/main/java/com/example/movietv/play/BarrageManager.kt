package com.example.movietv.play

/**
 * 弹幕管理器类。
 */
class BarrageManager {
    // 弹幕轨道数据类，封装每个轨道的信息。
    private data class BarrageTrack(
        val trackIndex: Int,  // 轨道索引。
        val startTime: Long   // 轨道的起始时间。
    )
}
