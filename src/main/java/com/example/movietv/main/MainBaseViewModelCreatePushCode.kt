/*
 * Requests a push code for this device, publishes it and a link built from it through the view
 * model's live data, then starts polling with that code. Each poll result goes to onPollData,
 * which puts the bean into pushVideoFlow and sets pollState to 8. onPollEnd replaces the code with
 * a fixed text, sets pollState to 0 and stops the polling manager.
 */
package com.example.movietv.main

import android.os.Build
import com.example.movietv.net.ApiRequests
import com.example.movietv.net.ServiceLocator
import com.example.movietv.net.entity.PushVideoBean
import format.MessageFormatter
import app.logging.Logger

suspend fun MainBaseViewModel.createPushCode() {
    val deviceName = MessageFormatter.formatDevice(Build.BOARD, Build.MODEL)
    val params: MutableMap<String, Any?> = ApiRequests.buildCommonParams()
    params["device_name"] = deviceName

    val appResponse = ServiceLocator.getHomePageService().createLianboCode(params)

    // Any other response code leaves the live data unchanged and starts no polling.
    if (appResponse.code == 200) {
        Logger.d("avg", "-------createPushCode success:${appResponse.data.broadcast_code}")
        broadcastCode.value = appResponse.data.broadcast_code
        lianboLink.value = "vodapp://lianbo?code=${appResponse.data.broadcast_code}"

        pollingManager.startPolling(
            code = appResponse.data.broadcast_code,
            onData = { onPollData(this ,it) },
            onEnd = { onPollEnd(this, it) }
        )
    }
}

internal fun onPollEnd(model: MainBaseViewModel, failed: Boolean) {
    Logger.d("avg", "-------polling end--it:$failed")
    model.broadcastCode.value = "已失效"
    model.pollState.value = 0
    model.pollingManager.stopPolling()
}

internal fun onPollData(model: MainBaseViewModel, pushVideo: PushVideoBean) {
    Logger.d("avg", "-------polling success--it:$pushVideo")
    model.pushVideoFlow.value = pushVideo
    model.pollState.value = 8
}
