package com.example.movietv.net.entity

/** 广告信息：file 为图片路径 */
data class AdInfoBean(
    val file: String
)
