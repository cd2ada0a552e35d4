package com.example.movietv.net.entity

// 连播码信息
data class LianBoCodeBean(
    val broadcast_code: String,    // 连播码
    val expires_at: Long           // 过期时间戳
)
