/*
 * Cancels the OkHttp call when the job it is attached to completes, for any cause.
 */
package com.example.movietv.util

import kotlinx.coroutines.CompletionHandler
import okhttp3.Call

class AwaitCancelHandler(val call: Call) : CompletionHandler {
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
