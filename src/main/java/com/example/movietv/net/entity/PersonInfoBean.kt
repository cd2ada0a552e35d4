package com.example.movietv.net.entity

// 用户信息
data class PersonInfoBean(
    val person_id: String,         // 用户ID
    val name: String               // 用户昵称
)
