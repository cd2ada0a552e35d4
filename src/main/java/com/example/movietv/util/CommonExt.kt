/*
 * Launches a one-second countdown in the receiver scope and returns its Job so the caller can
 * cancel it; start runs before the first value, and end runs after the flow finishes, fails or is
 * cancelled.
 */
package com.example.movietv.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.logging.Logger

fun CoroutineScope.countDown(
    time: Int = 10,
    start: CoroutineScope.() -> Unit = {},
    end: () -> Unit = {},
    next: (Int) -> Unit
): Job = launch {
    // Emits time, time - 1, ..., 0 with one second between values
    flow {
        // The default of 10 gives eleven values, 10 down to 0.
        for (i in time downTo 0) {
            emit(i)
            delay(1000)
        }
    }
        .onStart { start(this@launch) }
        .onCompletion { end() }
        .catch { Logger.log(it.message ?: "Unkown Error") }
        .collect {
            next(it)
        }
}
