/*
 * Binds TagBean items into item_filter_tag rows and turns D-pad presses on each row into selection
 * or navigation. The confirm key on key-down stores the row as selectedPosition, rebinds every row
 * so only that one shows selected, and reports the tag to filterTagSelectedListener. The setters
 * only assign the two listener fields.
 */
package com.example.movietv.filter

import android.content.Context
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.movietv.R
import com.example.movietv.net.entity.TagBean
import com.example.movietv.util.Constant
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.OnFilterTagSelectedListener

/**
 * 过滤器标签适配器
 */
class FilterTagAdapter : BaseQuickAdapter<TagBean, QuickViewHolder>() {
    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }

    init {
        // Stable ids let RecyclerView match views across notifyDataSetChanged; getItemId supplies
        // the position as the id.
        setHasStableIds(true)
    }

    /**
     * Index of the highlighted tag, starting at the first row; each bind compares it with the
     * row's position to set isSelected.
     */
    var selectedPosition = 0

    // 添加回调接口来处理按键事件
    @JvmField var keyListener: KeyEventListener? = null

    @JvmField var filterTagSelectedListener: OnFilterTagSelectedListener? = null

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TagBean?) {
        item?.let {
            val textView = holder.getView<TextView>(R.id.tv_tag_name)
            textView.text = it.name
            textView.isSelected = selectedPosition == position

            // 设置按键监听
            textView.setOnKeyListener { _, keyCode, event ->
                when (keyCode) {
                    in Constant.KeyCode.selectKeys -> {
                        // 确认键，执行筛选
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            // Reads the holder's position when the key arrives, not the position
                            // captured at bind time.
                            selectedPosition = holder.adapterPosition
                            // A full refresh is needed because both the previously selected row
                            // and the new one must rebind to update isSelected.
                            notifyDataSetChanged()
                            filterTagSelectedListener?.onFilterTagSelected(it)
                            true
                        } else {
                            // Returning false on key-up lets the event continue to default
                            // handling.
                            false
                        }
                    }

                    // Other keys (left to the menu, down to the results) go to the key listener, then
                    // to the default focus search.
                    else -> keyListener?.onAdapterKeyEvent(holder.adapterPosition, keyCode, event) == true
                }
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_filter_tag, parent)
    }

    /**
     * 设置按键事件监听器
     */
    fun setKeyListener(listener: KeyEventListener?) {
        // Both this and setMKeyListener write the same field, so the last call wins.
        keyListener = listener
    }

    /**
     * 设置按键事件监听器
     */
    fun setMKeyListener(listener: KeyEventListener?) {
        keyListener = listener
    }

    /**
     * 设置标签选中监听器
     */
    fun setMOnFilterTagSelectedListener(listener: OnFilterTagSelectedListener?) {
        // Both this and setOnFilterTagSelectedListener write the same field; this one also accepts
        // null to remove the listener.
        filterTagSelectedListener = listener
    }

    /**
     * 设置标签选中监听器
     */
    fun setOnFilterTagSelectedListener(listener: OnFilterTagSelectedListener) {
        filterTagSelectedListener = listener
    }

    override fun getItemId(position: Int): Long {
        // Row ids are positions, so row 2 has id 2 whatever tag it holds.
        return position.toLong()
    }
}
