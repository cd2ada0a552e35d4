/*
 * Dismiss comes first for both buttons; a missing listener just skips the callback.
 */
package com.example.movietv.view

import android.view.View

/**
 * [ConfirmPopup] 两个按钮共用的点击监听：which 为 0 是取消，1 是确认。
 * 先关闭弹窗，再回调对应的监听。
 */
class ConfirmButtonClickListener(private val popup: ConfirmPopup, private val which: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        popup.dismiss()
        // Any which other than 0, such as 2, counts as confirm.
        if (which == 0) {
            popup.cancelListener?.onCancel()
        } else {
            popup.confirmListener?.onConfirm()
        }
    }
}
