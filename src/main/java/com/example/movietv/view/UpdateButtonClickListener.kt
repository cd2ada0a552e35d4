/*
 * Handles clicks on a DownApkPopup's update button: the first click marks the popup as
 * downloading, relabels the button, hides close and fires onDownloadStart.
 */
package com.example.movietv.view

import android.view.View
import android.widget.TextView

/**
 * [DownApkPopup] 更新按钮的点击监听：开始下载（只开始一次），
 * 下载开始后更新按钮显示“正在下载”，关闭按钮隐藏。
 */
class UpdateButtonClickListener(
    private val popup: DownApkPopup,
    private val update: TextView,
    private val close: TextView
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Later clicks stop here while downloading stays true.
        if (popup.downloading) return
        popup.downloading = true
        update.text = "正在下载..."
        close.visibility = View.GONE
        popup.downloadListener?.onDownloadStart()
    }
}
