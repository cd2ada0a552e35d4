/*
 * Binds menu categories to icon tabs, choosing each drawable by classifyid and marking the icon
 * selected for the row at selectedPosition. Each bound row gets a TabFocusListener built from this
 * adapter, its icon and its position, plus a key listener that passes key-down events to
 * keyListener along with the holder's current adapter position. selectedListener and keyListener
 * can be set through their public fields or through setter pairs that differ only in whether they
 * accept null.
 */
package com.example.movietv.main

import android.content.Context
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.movietv.R
import com.example.movietv.net.entity.ClassifyBean
import com.example.movietv.util.ActivityRef
import com.example.movietv.util.KeyEventListener

class MainMenuTabAdapter : BaseQuickAdapter<ClassifyBean, QuickViewHolder>() {

    var selectedPosition = 0
    @JvmField var selectedListener: ActivityRef? = null
    @JvmField var keyListener: KeyEventListener? = null


    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: ClassifyBean?
    ) {
        item?.let {
            val ivIcon = holder.getView<ImageView>(R.id.iv_tab_icon)
            // Ids 0 to 6 and -1 to -4 each have their own icon; any other id, for example 7 or -5,
            // falls back to menu_other.
            when (it.classifyid) {
                0 ->ivIcon.setImageResource(R.drawable.menu_home_hot)
                1 ->ivIcon.setImageResource(R.drawable.menu_movie)
                2 ->ivIcon.setImageResource(R.drawable.menu_tv)
                3 ->ivIcon.setImageResource(R.drawable.menu_cartoon)
                4 ->ivIcon.setImageResource(R.drawable.menu_netflix)
                5 ->ivIcon.setImageResource(R.drawable.menu_variety)
                6 ->ivIcon.setImageResource(R.drawable.menu_short)
                -1 ->ivIcon.setImageResource(R.drawable.menu_filter)
                -2 ->ivIcon.setImageResource(R.drawable.menu_search)
                -3 ->ivIcon.setImageResource(R.drawable.menu_me)
                -4 ->ivIcon.setImageResource(R.drawable.menu_lianbo)
                else -> ivIcon.setImageResource(R.drawable.menu_other)
            }

            // Both branches set isSelected, so a recycled row never keeps the selection state of
            // its previous item.
            if (selectedPosition == position) {
                ivIcon.isSelected = true
            } else {
                ivIcon.isSelected = false
            }

            //获取到焦点
            holder.itemView.onFocusChangeListener = TabFocusListener(this, ivIcon, position)
            //键盘监听
            holder.itemView.setOnKeyListener { v, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // adapterPosition is read when the key arrives rather than captured at bind
                    // time, so it follows the item if rows shift; a missing listener or a false
                    // reply leaves the event unconsumed.
                    return@setOnKeyListener keyListener?.onAdapterKeyEvent(holder.adapterPosition,keyCode,event) == true
                }

                // A key the listener leaves unconsumed goes on to default focus navigation.
                false
            }

        }
    }


    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_main_menu_tab,parent)
    }

    fun setSelectedListener(listener: ActivityRef) {
        selectedListener = listener
    }

    fun setKeyListener(listener: KeyEventListener) {
        keyListener = listener
    }


    fun setMSelectedListener(listener: ActivityRef?) {
        this.selectedListener = listener
    }

    fun setMKeyListener(listener: KeyEventListener?) {
        keyListener = listener
    }
}
