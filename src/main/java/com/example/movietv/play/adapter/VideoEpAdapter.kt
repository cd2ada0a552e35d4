/*
 * Shows a list of EpInfo episodes as item_video_ep rows, each showing its ep_name, and marks as
 * selected the row whose ep_id equals selectedEpId. Each bound row also gets an AdapterKeyListener
 * built from the code 3, this adapter and its holder. Callers set mKeyListener through
 * setKeyListener.
 */
package com.example.movietv.play.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.movietv.R
import com.example.movietv.main.AdapterKeyListener
import com.example.movietv.net.entity.EpInfo
import com.example.movietv.util.KeyEventListener

class VideoEpAdapter: BaseQuickAdapter<EpInfo, QuickViewHolder>(){
    var mKeyListener: KeyEventListener? = null
    /**
     * Compared with each item's ep_id, not with the position. A new value shows only after the
     * rows are bound again.
     */
    var selectedEpId: Int = 0
    init {
        setHasStableIds(true)
    }
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_video_ep, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: EpInfo?) {
        item?.apply {
            // Both branches set isSelected because a recycled view keeps the state of the item it
            // last showed.
            if (selectedEpId == item.ep_id) {
                holder.itemView.isSelected = true;
            } else {
                holder.itemView.isSelected = false;
            }
            holder.setText(R.id.tv_video_episode, ep_name)
            holder.itemView.setOnKeyListener(AdapterKeyListener(3, this@VideoEpAdapter, holder))
        }
    }

    fun setKeyListener(listener: KeyEventListener?) {
        mKeyListener = listener
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
