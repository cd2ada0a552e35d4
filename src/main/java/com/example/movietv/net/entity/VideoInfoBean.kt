package com.example.movietv.net.entity

/**
 * @description 剧集信息
 */
data class VideoInfoBean(
    val video_id: Int,
    val video_name: String,
    val area_name: String, //地区：中国大陆
    val comment_count: Int,
    val introduction: String,
    val score: String, //评分
    val year: String, //年份
    val horizontal_url: String, //横图
    val vertical_url: String, //竖图
    val update_remark: String, //更新备注
    val is_finished: Int, // 1：完结；0：未完结
    val actor_list: ArrayList<PersonInfoBean>?, //演员list
    val director_list: ArrayList<PersonInfoBean>?, //导演list
    val tag_list: ArrayList<TagInfo>, //标签list
    val player_list: ArrayList<VideoPlayer>, //播放源
)
