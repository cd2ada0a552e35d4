/*
 * Dismisses before notifying, so onDownClose sees a closed popup; without a downloadListener, only
 * the dismiss happens.
 */
package com.example.movietv.view

import android.view.View

/**
 * [DownApkPopup] 关闭按钮的点击监听（kind 0 为关闭按钮）：关闭弹窗并通知下载监听。
 */
class CloseButtonClickListener(private val popup: DownApkPopup, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        popup.dismiss()
        popup.downloadListener?.onDownClose()
    }
}
