package com.example.movietv.main

import com.example.movietv.net.entity.PushVideoBean
import kotlinx.coroutines.CoroutineScope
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
     * While true, onEnd is never called.
     */
    private var paused = false

    private suspend fun fetchData(code: String): PushVideoBean {
        TODO()
    }

    /**
     * Suspends the caller until the hour ends or a fetch throws.
     */
    suspend fun startPolling(
        code: String,
        onData: (PushVideoBean) -> Unit,
        onEnd: (failed: Boolean) -> Unit,
    ) {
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
                emit(fetchData(code))
                delay(1000L * 5)
            } while (true)
        }.onEach {
            onData(it)
        }.onCompletion {
            // Runs before catch, so it fires on failure as well as on normal end.
            if (!paused) {
                onEnd(false)
            }
        }.catch {
            if (!paused) {
                onEnd(true)
            }
        }.collect()
    }
}
