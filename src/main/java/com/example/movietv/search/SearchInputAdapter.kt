/*
 * Shows a list of strings as item_search_input keys, one TextView each. Each key view gets an
 * AdapterClickListener built with the code 1, this adapter and the key text. It also gets an
 * AdapterKeyListener built with the code 1, this adapter and the holder. The adapter only stores
 * clickListener and mKeyListener, which callers set through setOnSearchInputClickListener and
 * setKeyListener.
 */
package com.example.movietv.search

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.movietv.R
import com.example.movietv.main.AdapterKeyListener
import com.example.movietv.my.AdapterClickListener
import com.example.movietv.util.KeyEventListener

class SearchInputAdapter : BaseQuickAdapter<String, QuickViewHolder>() {

    var mKeyListener: KeyEventListener? = null

    /**
     * Stays null until setOnSearchInputClickListener is called.
     */
    var clickListener: OnSearchInputClickListener? = null

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_search_input, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        item?.apply {
            val view = holder.getView<TextView>(R.id.tv_search_name)
            view.text = item
            view.setOnClickListener(AdapterClickListener(1, this@SearchInputAdapter, item))
            view.setOnKeyListener(AdapterKeyListener(1, this@SearchInputAdapter, holder))
        }
    }

    fun setKeyListener(listener: KeyEventListener?) {
        mKeyListener = listener
    }

    fun setOnSearchInputClickListener(listener: OnSearchInputClickListener) {
        clickListener = listener
    }

    interface OnSearchInputClickListener {
        fun onSearchInputClick(input: String)
    }
}
