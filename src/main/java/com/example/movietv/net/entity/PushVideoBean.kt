package com.example.movietv.net.entity

// 通知信息包裹实体类
data class PushVideoBean(
    val connection_status: String,                 // 连接状态
    val has_new_content: Boolean,                 // 是否有新内容
    val message: String,                           // 消息内容
    val video_info: PushVideoInfo?                // 视频信息（可能为null）
)
