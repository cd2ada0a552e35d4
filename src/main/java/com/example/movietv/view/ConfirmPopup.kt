/*
 * Shows a centered popup with a fixed message and two buttons, cancel and retry. Callers store
 * listeners through the setters before the popup is shown. onCreate binds the layout's views,
 * hides any element whose text is empty, and gives each visible button a
 * ConfirmButtonClickListener built from this popup and an index: 0 for cancel, 1 for confirm. The
 * confirm button then requests focus.
 */
package com.example.movietv.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.movietv.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

class ConfirmPopup(context: Context) : CenterPopupView(context) {
    var confirmListener: OnConfirmListener? = null
    var cancelListener: OnCancelListener? = null
    val content: String = "初始化失败，请稍后10分钟重试"
    /**
     * Because this value is empty, onCreate always hides tv_sub_content.
     */
    val subContent: String =""
    val cancelText: String = "取消"
    val confirmText: String = "重试"
    fun setOnCancelListener(listener: OnCancelListener){
        this.cancelListener=listener
    }
    fun setOnConfirmListener(listener: OnConfirmListener){
        this.confirmListener=listener
    }
    override fun getImplLayoutId(): Int {
        return R.layout.popup_confirm
    }

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_content).apply {
            text=content
        }
        findViewById<TextView>(R.id.tv_sub_content).apply {
            if (subContent.isNotEmpty()){
                text=subContent
                visibility=View.VISIBLE
            }else{
                visibility=View.GONE
            }
        }
        // This view is hidden together with either button when that button's label is empty, so
        // one missing label removes both the button and this view.
        val line=findViewById<View>(R.id.line)
        findViewById<TextView>(R.id.tv_cancel).apply {
            if (cancelText.isEmpty()){
                visibility=View.GONE
                line.visibility=View.GONE
            }else{
                visibility=View.VISIBLE
                text=cancelText
                // Index 0 marks the cancel button to the shared click listener class.
                setOnClickListener (ConfirmButtonClickListener(this@ConfirmPopup,0))
            }
        }
        findViewById<TextView>(R.id.tv_confirm).apply {
            if (confirmText.isEmpty()){
                visibility=View.GONE
                line.visibility=View.GONE
            }else{
                visibility=View.VISIBLE
                text=confirmText
                // Index 1 marks the confirm button.
                setOnClickListener (ConfirmButtonClickListener(this@ConfirmPopup,1))
            }
        }.requestFocus()

    }
}
