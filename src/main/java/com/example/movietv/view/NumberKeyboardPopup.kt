/*
 * Shows a numeric keypad popup attached to an anchor. onCreate fills a three-column
 * DpadRecyclerView with a fixed list of twelve keys through a shared adapter, hands it the stored
 * key listener, and focuses the grid.
 */
package com.example.movietv.view

import android.content.Context
import com.example.movietv.R
import com.example.movietv.my.NumberKeyboardAdapter
import com.lxj.xpopup.core.AttachPopupView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class NumberKeyboardPopup(context: Context) : AttachPopupView(context) {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    private var keyClickListener: OnNumberKeyClickListener? = null
    fun setOnNumberKeyClickListener(listener: OnNumberKeyClickListener) {
        this.keyClickListener = listener
    }

    /**
     * Twelve labels across three columns make four rows; the bottom row is a text key, "0" and
     * another text key.
     */
    private val keys = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "删除", "0", "完成")
    /**
     * Lazy, so the same adapter is reused each time onCreate() runs.
     */
    private val numberKeyboardAdapter by lazy { NumberKeyboardAdapter() }
    override fun getImplLayoutId(): Int = R.layout.popup_number_keyboard
    override fun onCreate() {
        val rvKeyboard = findViewById<DpadRecyclerView>(R.id.rv_keyboard)
        rvKeyboard.adapter = numberKeyboardAdapter
        rvKeyboard.spanCount = 3
        // The listener is copied at creation time, so setOnNumberKeyClickListener must be called
        // before the popup is created; a later call does not reach the adapter.
        numberKeyboardAdapter.setOnNumberKeyClickListener(keyClickListener)
        numberKeyboardAdapter.submitList(keys)
        rvKeyboard.requestFocus()

    }

    interface OnNumberKeyClickListener {
        fun onNumberKeyClick(key: String)
    }
}
