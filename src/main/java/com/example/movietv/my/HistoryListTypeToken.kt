package com.example.movietv.my

import com.example.movietv.net.entity.VideoPlaybackInfo
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

/**
 * 历史记录列表类型Token
 * 用于Gson解析服务器返回的历史记录JSON数据
 */
class HistoryListTypeToken()

    : TypeToken<ArrayList<VideoPlaybackInfo>>()
