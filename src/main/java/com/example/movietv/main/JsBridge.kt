/*
 * Bridge object whose @JavascriptInterface methods can be called from WebView JavaScript.
 * showVersion ignores its argument and forwards to the registered callback's showInfo, while
 * showGpu and showScreen do nothing.
 */
package com.example.movietv.main

import android.webkit.JavascriptInterface

class JsBridge {
    private var activityCallback: AppChannelActivityCallback? = null


    fun setActivityCallback(callback: AppChannelActivityCallback) {
        this.activityCallback = callback
    }

    @JavascriptInterface
    fun showVersion(version: String) {
            // Does nothing until setActivityCallback has been called.
            activityCallback?.showInfo()
    }

    @JavascriptInterface
    fun showGpu(gpu: String) {
    }

    @JavascriptInterface
    fun showScreen(width: String, height: String) {
    }
}
