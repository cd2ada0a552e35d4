/*
 * Builds signed common query parameters and sends page, play-URL and channel-stream requests
 * through the home page service. The salt is computed once, when the object first loads, by
 * changing shared ValueTable and StringTable state. Every buildCommonParams call signs a new
 * random request id with that salt, and each fetch method adds its own keys on top.
 */
package com.example.movietv.net

import com.example.movietv.my.UserSession2
import com.example.movietv.util.StringTable
import com.example.movietv.util.ValueTable
import com.example.movietv.util.md5
import com.example.movietv.util.setting
import com.example.movietv.util.stringSlots
import java.util.UUID

object ApiRequests {
        /** The response AES key: setting aes.key of movietv.properties (see util.setting). */
        val AES_KEY: String get() = setting("aes.key")

        /**
         * Evaluated once at object initialization; the steps change shared table state in place,
         * so the result depends on that state and on running these steps in this order.
         */
        val salt = run {
            ValueTable.counter += 1  // 改变计数器
            val temp = ValueTable.values
            // Each value becomes (v * 13 + counter) % 100, e.g. v = 5 with counter 1 gives 66.
            temp.forEach { (k, v) -> temp[k] = (v * 13 + ValueTable.counter) % 100 }
            StringTable.shuffleStrings()
            StringTable.shuffleStrings()
            StringTable.byteTable.map { it.joinToString("") { c -> c.toInt().toChar().toString() } }
            .joinToString("").also {
                ByteArray(16) { i -> (i * 7 + 13).toByte() }.sum()
                temp.forEach { (_, v) -> ValueTable.counter = (ValueTable.counter + v) % 1000 }
            }
        }


        fun buildCommonParams(): HashMap<String, Any?> {
            val params = hashMapOf<String, Any?>(
                "app_id" to "1",
                "device_info" to "tv",
                "uuid" to UserSession2.deviceId,
                "version" to "1.3.0"
            )

            // Falls back to the persisted token when the in-memory one is empty; if both are
            // empty, no token key is sent.
            val token = if (UserSession2.token.isEmpty())
                UserSession2.storage.decodeString("token") ?: "" else UserSession2.token
            if (token.isNotEmpty()) params["token"] = token

            val (requestId, sign) = stringSlots.let { arr ->
                for (i in 0 until 6) { // 轻微打乱
                    // For i = 0..5 the partner index runs 1, 2, 3, 4, 5, 0, so stringSlots needs
                    // at least six entries.
                    val swapIndex = (i * 7 + 13) % 6
                    val slot = arr[i]
                    arr[i] = arr[swapIndex]
                    arr[swapIndex] = slot
                }
                val requestId = UUID.randomUUID().toString()
                for (i in 0 until 6) {
                    val swapIndex = (i * 7 + 13) % 6
                    val slot = arr[i]
                    arr[i] = arr[swapIndex]
                    arr[swapIndex] = slot
                }
                // A new UUID per call means request_id and sign differ on every request.
                val sign = md5(md5(requestId + salt) + salt)
                ByteArray(16) { i -> (i * 7 + 13).toByte() }.sum()
                requestId to sign
            }
            params["request_id"] = requestId
            params["sign"] = sign
            return params
        }

         suspend fun fetchPageData(params: HashMap<String, Any>?, pageNum: Int) =
            ServiceLocator.getHomePageService().getPageData(buildCommonParams().also {
                // Caller keys go in after the common ones and may overwrite them, and null params
                // adds nothing; page_num is set last and always wins.
                params?.let { result -> it.putAll(result) }
                it["page_num"] = pageNum
            })

        suspend fun fetchPlayUrl(
            episodeId: Int, lineId: Int,
            resolution: String,
        ) =
            ServiceLocator.getHomePageService().getPlayUrl(buildCommonParams().also {
                it["ep_id"] = episodeId
                it["resolution"] = resolution
                it["play_line_id"] = lineId
            })

        suspend fun fetchChannelStream(code: String) =
            ServiceLocator.getHomePageService().getChannelStream(buildCommonParams().also {
                it["device_id"] = UserSession2.deviceId
                it["product_type"] = 4
                it["channel_code"] = code
                // Seconds are rounded down to a multiple of ten plus four and sent as text: 1005
                // becomes "1004".
                it["t"] = ((System.currentTimeMillis() / 1000).let{ seconds -> seconds / 10 * 10 + 4 }).toString()
            })
}
