/*
 * Holds one video entry as a plain data class; the slash-separated flags string is split anew into
 * a list each time flagsList is read.
 */
package com.example.movietv.net.entity

/**
 * @description 视频信息
 */
data class VideoBean(
    val id: Int,
    val videoid: Int,
    val title: String,
    val horizontalurl: String,
    val verticalurl: String,
    val score: String, //评分
    val remark: String, //更新备注
    val sort: Int,//排序
    val hdvideomark: String, //高清
    val flags: String, //以 "/" 分隔
    val introduction: String, //简介
    val views: String, //人播放数量
    val description: String, //详细描述
    val tag: String, //标签
    var isLast: Boolean = false, //是否为最后一页
) {
    val flagsList: List<String>
        get() = if (flags.isNullOrEmpty()) {
            emptyList()
        } else {
            // For example "HD//Dub/" becomes ["HD", "Dub"], because the filter drops the empty
            // pieces left by doubled or trailing slashes.
            flags.split("/").filter { it.isNotEmpty() }
        }
}
