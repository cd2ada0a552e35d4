/*
 * Loops forever, sending a stay-time report with a fixed stay_time of 300 and then waiting before
 * the next round; it ends only when its coroutine is cancelled.
 */
package com.example.movietv.main

import com.example.movietv.my.UserSession2
import com.example.movietv.net.ApiRequests
import com.example.movietv.net.ServiceLocator
import kotlinx.coroutines.delay

suspend fun startTimer() {
    while (true) {
        try {
            val params: MutableMap<String, Any?> = ApiRequests.buildCommonParams()
            params["stay_time"] = 300
            params["device_id"] = UserSession2.deviceId
            params["product_type"] = 1

            ServiceLocator.getHomePageService().reportStayTime(params)

        } catch (e: Exception) {
            // A failed report is skipped; the next one follows after the delay.
        }
        // 300 000 ms equals 300 seconds, the same number sent as stay_time each round.
        delay(300_000)
    }
}
