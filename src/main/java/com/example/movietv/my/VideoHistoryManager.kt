/*
 * Uploads the locally stored play-history JSON string unchanged to the home page service as the
 * "info" request parameter, and sends a missing stored value as an empty string. Exceptions,
 * network failures included, are printed and caught, so callers are not told when the upload
 * fails.
 */
package com.example.movietv.my

import com.example.movietv.net.ApiRequests
import com.example.movietv.net.ServiceLocator
import app.logging.Logger

/**
 * 视频历史记录管理器（单例）
 * 负责将播放进度同步到服务器
 */
object VideoHistoryManager {

    /**
     * 同步播放进度到服务器
     * 将字符串存储的播放历史转换为JSON并上传到服务器
     */
    suspend fun syncPlayProgress() {
        try {
            // 获取本地存储的历史记录字符串
            val historyJsonStr = PlayHistoryStore.store.decodeString(PlayHistoryStore.historyKey) ?: ""

            // 本地存的已是JSON字符串，原样上传

            Logger.d("avg", "上传播放记录: $historyJsonStr")
            // 构建公共请求参数，包含历史记录信息
            val requestMap = ApiRequests.buildCommonParams()
            requestMap["info"] = historyJsonStr
            ServiceLocator.getHomePageService().uploadPlayHistory(requestMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
