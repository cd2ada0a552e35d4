package com.example.movietv.net.entity

/** 水印列表 */
data class WatermarkBean(
    val list: ArrayList<Watermark> // 集合
)
