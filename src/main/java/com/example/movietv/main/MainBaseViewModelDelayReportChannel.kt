/*
 * Waits two seconds, then requests the channel stream for the session's channel; any exception is
 * logged and swallowed, not rethrown.
 */
package com.example.movietv.main

import com.example.movietv.my.UserSession
import com.example.movietv.net.ApiRequests
import kotlinx.coroutines.delay
import app.logging.Logger

suspend fun delayReportChannel() {
    delay(2000)
    try {
        ApiRequests.fetchChannelStream(UserSession.channel)
    } catch (e: Exception) {
        Logger.d("avg", "---------report error:$e")
    }
}
