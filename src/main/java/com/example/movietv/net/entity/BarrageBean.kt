package com.example.movietv.net.entity

/** 弹幕列表 */
data class BarrageBean(
    val list: List<BarrageItem>
)
