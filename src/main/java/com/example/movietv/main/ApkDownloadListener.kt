/*
 * Starts the app update download chosen in the update popup and reports its progress back to that
 * popup. When the popup is closed, the main screen's root view is opened to child focus again and
 * a FragmentRefresher built for the activity with 0 is run.
 */
package com.example.movietv.main

import android.view.ViewGroup
import app.logging.Logger
import com.azhon.appupdate.listener.OnDownloadListenerAdapter
import com.azhon.appupdate.manager.DownloadManager
import com.example.movietv.R
import com.example.movietv.net.entity.UpdateInfoBean
import com.example.movietv.view.DownApkPopup

class ApkDownloadListener(
    private val mainActivity: MainActivity,
    private val bean: UpdateInfoBean,
    private val popup: DownApkPopup
) : DownApkPopup.OnDownloadListener {
    override fun onDownClose() {
        Logger.logInternal("avg", "---------------onDownClose")
        (mainActivity.binding.root as ViewGroup).run {
            // The root lets its children take focus again once the popup is gone.
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            FragmentRefresher(mainActivity, 0).run()
        }
    }

    override fun onDownloadStart() {
        // The file name ends in the current time in milliseconds, so each download gets its own
        // name.
        DownloadManager.Builder(mainActivity).run {
            apkUrl(bean.download_url)
            apkName("${mainActivity.getString(R.string.app_name)}_${System.currentTimeMillis()}.apk")
            smallIcon(R.mipmap.img_yiqishua)
            onDownloadListener(object : OnDownloadListenerAdapter() {
                override fun downloading(max: Int, progress: Int) {
                    // Progress becomes a whole percent. For example, 512 of 2048 gives 25.0, and
                    // the popup gets 25.
                    val curr = progress.toDouble() / max.toDouble() * 100
                    popup.setProgressValue(curr.toInt())
                }
            })
            build()
        }.download()
    }

}
