/*
 * Holds the logged-in user's session in memory, backed by the default MMKV store, and fills empty
 * in-memory fields from stored keys. deviceId is read from "device_id" only while it is empty.
 * getUserVip rebuilds userInfo from its stored JSON only when the "isLogin" flag is set.
 */
package com.example.movietv.my

import com.example.movietv.net.entity.UserInfoBean
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * 用户会话管理类（单例）
 * 负责存储和管理用户登录信息、令牌、设备ID等
 */
object UserSession2 {
    /** MMKV存储实例，用于持久化存储 */
    val storage: MMKV = MMKV.defaultMMKV()

    /** 用户信息对象 */
    var userInfo: UserInfoBean?=null

    /** 设备ID */
    var deviceId: String=""
        get() {
            // 如果内存中没有设备ID，从存储中读取
            if (field.isEmpty()) {
                field = storage.decodeString("device_id") ?: ""
            }
            return field
        }

    /** 用户令牌 */
    var token: String=""

    /**
     * 获取用户VIP状态
     * @return true表示VIP用户，false表示非VIP用户
     */
    fun getUserVip():Boolean{
        // 如果内存中没有用户信息，从存储中读取并解析
        if (userInfo==null&&storage.decodeBool("isLogin")){
            val userInfoJson = storage.decodeString("userInfo") ?: ""
            userInfo = Gson().fromJson(userInfoJson, UserInfoBean::class.java)
        }
       // A missing user or vip value counts as 0, so only a vip above zero means VIP: vip 2 gives
       // true and vip 0 gives false.
       return (userInfo?.vip?:0)>0
    }

    /** 是否VIP用户（同 [getUserVip]） */
    fun isVip(): Boolean = getUserVip()

    /** 是否已登录：读取登录时存下的 "isLogin" 标记 */
    fun isLoggedIn(): Boolean = storage.decodeBool("isLogin")

    /** 广告/图片地址最近一次保存的时间（毫秒），与地址一同存于 "cache_timestamp" */
    var cacheTimestamp: Long
        get() = storage.decodeLong("cache_timestamp")
        set(value) {
            storage.encode("cache_timestamp", value)
        }
}
