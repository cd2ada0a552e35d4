package com.example.movietv.net.entity

//简单播放用
data class PlayBean(
    val play_url:String
)
