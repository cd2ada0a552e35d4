/*
 * Shows a centered update popup that names the new version, shows its description and reports
 * download progress on a numeric bar. onCreate binds the bar and the texts, then wires the close
 * and update buttons to listener classes that receive this popup. Callers push progress through
 * setProgressValue, which only takes effect after onCreate.
 */
package com.example.movietv.view

import android.content.Context
import android.widget.TextView
import com.azhon.appupdate.view.NumberProgressBar
import com.example.movietv.R
import com.lxj.xpopup.core.CenterPopupView

class DownApkPopup(
    context: Context,
    val apkVersion: String,
    val des: String
) : CenterPopupView(context) {
    private var progressBar: NumberProgressBar? = null
    var downloadListener:OnDownloadListener? =null
    var downloading = false
    override fun getImplLayoutId(): Int {
        return R.layout.popup_down_apk
    }
     /**
      * Does nothing until onCreate() has bound the bar, because progressBar stays null before then.
      */
     fun setProgressValue(progress: Int) {
        progressBar?.progress = progress
    }
    fun setOnDownloadListener(listener: OnDownloadListener){
        this.downloadListener=listener
    }
    override fun onCreate() {
        progressBar=findViewById(R.id.np_bar)
        // With a maximum of 100, values passed to setProgressValue read as percentages; for
        // example, 42 fills 42 of 100.
        progressBar?.max = 100
        findViewById<TextView>(R.id.tv_title).apply {
            text="发现新版本 $apkVersion 可以下载"
        }
        findViewById<TextView>(R.id.tv_description).apply {
            text=des
        }
        val cancel=findViewById<TextView>(R.id.btn_close)
        cancel.apply {
            // The close button passes this popup and index 0 to its listener.
            setOnClickListener(CloseButtonClickListener(this@DownApkPopup,0))
        }
        val download=findViewById<TextView>(R.id.btn_update)
        download.apply {
            // The update listener receives the popup, the update button itself and the close
            // button, so it can act on both buttons; the update button then takes initial focus.
            setOnClickListener(UpdateButtonClickListener(this@DownApkPopup,this,cancel))
        }.requestFocus()
    }
    /**
     * Callbacks for closing the popup and starting a download.
     */
    interface OnDownloadListener{
        fun onDownClose()
        fun onDownloadStart()
    }



}
