/*
 * Carries a VideoBean list with separate total and total_pages counts.
 */
package com.example.movietv.net.entity

data class FilterVideoBean(
    val video_list: ArrayList<VideoBean>,
    val total: Int,
    val total_pages: Int,
)
