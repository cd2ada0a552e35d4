package com.example.movietv.main

import com.example.movietv.net.ApiRequests
import com.example.movietv.net.ServiceLocator
import com.example.movietv.net.entity.PushVideoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class PushVideoRequestManager(
    private val coroutineScope: CoroutineScope,
) {
    /**
     * While true, onEnd is never called. Callers pause polling and cancel the job through these
     * fields directly.
     */
    var paused = false
    var currentJob: Job? = null

    private suspend fun fetchData(code: String): PushVideoBean? {
        val params = ApiRequests.buildCommonParams()
        params.put("broadcast_code", code)
        val response = ServiceLocator.homePageService.getPushVideo(params)
        // May be null; exceptions from the service call propagate to the caller.
        return response.data
    }

    /**
     * Stops polling: onEnd is not called again and the running job is cancelled.
     */
    fun stopPolling() {
        paused = true
        currentJob?.cancel()
        currentJob = null
    }

    /**
     * Suspends the caller until the hour ends or a fetch throws.
     */
    suspend fun startPolling(
        code: String,
        onData: (PushVideoBean) -> Unit,
        onEnd: (failed: Boolean) -> Unit,
    ) {
        // A new polling run ends normally again after an earlier one was paused, and its job is
        // the one callers cancel.
        paused = false
        currentJob = currentCoroutineContext()[Job]
        flow {
            // Polling window starts when the flow is collected
            val start = System.currentTimeMillis()
            do {
                // One hour, 1000 × 60 × 60 = 3,600,000 ms; with the 5 s delay that is about 720
                // fetches.
                val duration = 1000L * 60 * 60
                if (System.currentTimeMillis() - start >= duration) {
                    break
                }
                // A poll with no data is skipped.
                fetchData(code)?.let { emit(it) }
                delay(1000L * 5)
            } while (true)
        }.onEach {
            onData(it)
        }.onCompletion { cause ->
            // Runs before catch, on failure too: only a normal end (no cause) is reported here.
            if (!paused && cause == null) {
                onEnd(false)
            }
        }.catch {
            if (!paused) {
                onEnd(true)
            }
        }.collect()
    }
}
