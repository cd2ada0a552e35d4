/*
 * Shows each string item as a key label in item_keyboard and sends key clicks to one shared
 * listener, which can be set through the public field or through setOnNumberKeyClickListener.
 */
package com.example.movietv.my

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.movietv.R
import com.example.movietv.view.NumberKeyboardPopup

class NumberKeyboardAdapter : BaseQuickAdapter<String, QuickViewHolder>() {
    @JvmField var keyClickListener:NumberKeyboardPopup.OnNumberKeyClickListener?=null
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: String?
    ) {
        // A null item skips binding, so the holder keeps whatever text and click handler it had
        // before.
        item?.let {
            val tvKey=holder.getView<TextView>(R.id.tv_key)
            tvKey.setText(it)
            tvKey.setOnClickListener {
                // The listener is read at click time, so replacing it later also affects keys that
                // are already bound.
                keyClickListener?.onNumberKeyClick(item)
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_keyboard, parent)
    }

    fun setOnNumberKeyClickListener(listener: NumberKeyboardPopup.OnNumberKeyClickListener?) {
        keyClickListener = listener
    }
}
