/*
 * Opening passes only the id, while focus hands over the whole VideoBean.
 */
package com.example.movietv.util

import com.example.movietv.net.entity.VideoBean

/**
 * onVideoEnter: a video was opened (OK); onVideoSelected: a video got focus.
 */
interface VideoListener {
    fun onVideoEnter(videoId: Int)

    fun onVideoSelected(video: VideoBean)
}
