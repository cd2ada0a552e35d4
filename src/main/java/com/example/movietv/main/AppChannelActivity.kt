/*
 * Shows the bundled HTML page info.html in a WebView with JavaScript turned on. A JsBridge is
 * exposed to the page under the name "native". The callback set on that bridge finishes this
 * activity when its showInfo is called, so the page can close the screen.
 */
package com.example.movietv.main

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.example.movietv.R

class AppChannelActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_channel)
        //1.获取实例
        val webView = findViewById<WebView>(R.id.MyWebView)!!
        //2.设置支持JavaScript
        webView.settings.javaScriptEnabled = true
        //3.支持js调用java
        webView.addJavascriptInterface(JsBridge().apply {
            setActivityCallback(object : AppChannelActivityCallback {
                override fun showInfo() {
                    finish()
                }
            })
        }, "native")
        //4.加载HTML文件
        webView.loadUrl("file:///android_asset/info.html")
    }
}
