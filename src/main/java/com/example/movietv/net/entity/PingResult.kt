package com.example.movietv.net.entity

// Ping结果数据类
data class PingResult(
    val url: String,
    val isReachable: Boolean,
    val latency: Long = -1,
    val error: String? = null
)
