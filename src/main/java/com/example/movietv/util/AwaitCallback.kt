/*
 * Bridges an OkHttp asynchronous call to a suspended coroutine: a response resumes the
 * continuation normally, and an I/O failure resumes it with that exception.
 */
package com.example.movietv.util

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class AwaitCallback(private val continuation: CancellableContinuation<Response>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // Failures that arrive after the coroutine is cancelled are dropped.
        if (!continuation.isCancelled) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }
}
