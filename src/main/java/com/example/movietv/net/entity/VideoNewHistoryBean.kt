package com.example.movietv.net.entity

/**
 * @description 历史记录
 */
data class VideoNewHistoryBean(
    val history: String
)
