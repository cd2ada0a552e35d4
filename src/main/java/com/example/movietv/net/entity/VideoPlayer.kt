package com.example.movietv.net.entity

/** 播放数据 */
data class VideoPlayer(
    val player_name: String, // 播放源名称
    val remark: String, // 备注
    val total_ep_count: Int, // 总集数
    val play_line_id: Int, // 线路id
    val is_vip: Int, // 是否vip
    val ep_list: ArrayList<EpInfo> // 剧集列表
)
