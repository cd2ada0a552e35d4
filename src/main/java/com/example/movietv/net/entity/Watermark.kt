package com.example.movietv.net.entity

/** 水印 */
data class Watermark(
    val app_id: Int,
    val height: Int,
    val id: Int,
    val scroll: Int, // 是否滚动
    val status: Int,
    val text: String, // 水印内容
    val timeRanges: List<ShowInterval> // 显示区间
)
