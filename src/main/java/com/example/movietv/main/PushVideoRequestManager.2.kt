package com.example.movietv.main

import com.example.movietv.net.ApiRequests
import com.example.movietv.net.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class PushVideoRequestManager(private val coroutineScope: CoroutineScope) {
    /**
     * Callers pause polling and cancel the job through these fields directly.
     */
    var paused = false
    var currentJob: Job? = null

    suspend fun fetchData(broadCastCode: String): Any? {
        val getNonce = ApiRequests.getNonce()
        val buildCommonParams = ApiRequests.buildCommonParams()
        buildCommonParams.put("broadcast_code", broadCastCode)
        val response = ServiceLocator.homePageService.getPushVideo(buildCommonParams)
        // May be null; exceptions from the service call propagate to the caller.
        return response.data
    }



}
