/*
 * Records a stopping point in one episode and derives a percent and a scaled play time from it.
 */
package com.example.movietv.net.entity

/**
 * @description 视频播放进度信息
 */
class VideoPlaybackInfo {
    var videoId: Int = 0

    var videoTitle: String = ""

    var videoCoverUrl: String = ""

    var epId: Int = 0

    var epTitle: String = ""

    var lastPlayTime: Long = 0

    var duration: Long = 0

    /**
     * For example, 30 of 120 gives 25; a zero duration gives 0 instead of dividing by zero.
     */
    fun getProgress(): Int =
        if (duration > 0) (lastPlayTime * 100 / duration).toInt() else 0

    fun getVideoPlayDuration(): Long = if (lastPlayTime > 0) {
        lastPlayTime * 1000
    } else {
        0L
    }
}
