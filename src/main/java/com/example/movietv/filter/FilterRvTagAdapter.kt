/*
 * Shows each FilterTagBean as a row that contains its own horizontal DpadRecyclerView and a new
 * FilterTagAdapter. When a tag in a row is chosen, tagCallback receives that row's filter_param
 * together with the tag. The stored key listener is shared by every row, and the first row takes
 * initial focus.
 */
package com.example.movietv.filter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.movietv.R
import com.example.movietv.net.entity.FilterTagBean
import com.example.movietv.net.entity.TagBean
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.OnFilterTagSelectedListener
import com.example.movietv.util.contextDpToPx
import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class FilterRvTagAdapter: BaseQuickAdapter<FilterTagBean, QuickViewHolder>() {
    private var keyListener: KeyEventListener? = null
    var tagCallback: FilterTagCallback? = null
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FilterTagBean?) {
        item?.let {
            val rv = holder.getView<DpadRecyclerView>(R.id.drv_filter_tag)
            // A new inner adapter is created on each bind, so a row's selection is always
            // recomputed from its bean.
            val tagAdapter = FilterTagAdapter()
            rv.adapter = tagAdapter
            // 禁用itemanimator
            rv.itemAnimator = null
            // 设置item之间的spacing
            rv.setItemSpacing( rv.context.contextDpToPx(8))
            if (position == 0) {
                // Only the first row takes focus, once bound and laid out.
                rv.post { rv.requestFocus() }
            }
            // Rows pick up the listener when they are bound, so setKeyListener must run before
            // binding; rows that are already bound keep the older listener.
            tagAdapter.setKeyListener(keyListener)
            tagAdapter.setOnFilterTagSelectedListener(object: OnFilterTagSelectedListener {
                override fun onFilterTagSelected(tag: TagBean) {
                    tagCallback?.onFilterTag(item.filter_param, tag)
                }
            })
            // For tags [A, B (has_default), C], B at index 1 is selected. With no default tag,
            // index 0 is used. The selection is set before submitList.
            val selectedPosition = it.filter_tag.indexOfFirst { it.has_default }
            tagAdapter.selectedPosition = if (selectedPosition == -1) 0 else selectedPosition
            tagAdapter.submitList(it.filter_tag)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_rv_filter_tag, parent)
    }

    fun setKeyListener(listener: KeyEventListener?) {
        keyListener = listener
    }

    /**
     * This writes the same field as setKeyListener.
     */
    fun setMKeyListener(listener: KeyEventListener?) {
        keyListener = listener
    }
}
