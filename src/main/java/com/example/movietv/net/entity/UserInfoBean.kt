/*
 * Holds a user's profile and account fields; only point and token can change, and token is
 * nullable with a default.
 */
package com.example.movietv.net.entity

data class UserInfoBean(
    val avatar: String,
    val createdAt: String,
    val id: Int,
    val inviteCode: String,
    val nickname: String,
    val phone: String,
    val status: Int,
    var point: Int,
    val balance: Int,
    val vip: Int,
    val vip_expire: String,
    var token: String? = ""
) {

}
