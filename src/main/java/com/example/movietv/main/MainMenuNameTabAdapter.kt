/*
 * Binds category names into tab rows, colouring the row at selectedPosition white and every other
 * row with menu_color.
 */
package com.example.movietv.main

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.movietv.R
import com.example.movietv.net.entity.ClassifyBean

class MainMenuNameTabAdapter: BaseQuickAdapter<ClassifyBean, QuickViewHolder>() {
    /**
     * Only read at bind time, so after changing it the caller must rebind the affected rows for
     * their colours to change.
     */
    var selectedPosition = 0


    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: ClassifyBean?
    ) {
        // A null item leaves the row's text and colour as they were.
        item?.let { data ->
            holder.setText(R.id.tv_tab_name,data.classifyname)

            // Both branches set a colour, so a recycled row never keeps the colour of its previous
            // item.
            if (selectedPosition == position) {
                holder.getView<TextView>(R.id.tv_tab_name).setTextColor(context.resources.getColor(R.color.white))
            } else {
                holder.getView<TextView>(R.id.tv_tab_name).setTextColor(context.resources.getColor(R.color.menu_color))
            }
        }
    }


    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_main_menu_name_tab,parent)
    }
}
