package com.example.movietv.net.entity

// 通知信息实体类
data class PushVideoInfo(
    val video_id: Int,                 // 视频ID
    val video_name: String,            // 视频名称
    val introduction: String,          // 视频简介
    val episode_id: Int,               // 集数ID
    val episode_name: String,          // 集数名称
    val vertical_url: String,          // 竖版封面URL
    val horizontal_url: String,        // 横版封面URL
    val play_progress: Long,           // 播放进度
    val play_url: String,              // 播放URL
    val updated_at: Long               // 更新时间戳
)
