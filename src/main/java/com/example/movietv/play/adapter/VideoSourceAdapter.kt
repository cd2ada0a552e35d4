/*
 * Shows a list of VideoPlayer sources as item_video_source rows, with each player_name in
 * tv_score_name. The row at selectedIndex gets a selected text view and a visible line view, and
 * every other row gets neither. Each text view is given an AdapterKeyListener built from the code
 * 4, this adapter and its holder. Callers set mKeyListener through setKeyListener.
 */
package com.example.movietv.play.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.movietv.R
import com.example.movietv.main.AdapterKeyListener
import com.example.movietv.net.entity.VideoPlayer
import com.example.movietv.util.ActivityRef
import com.example.movietv.util.KeyEventListener

class VideoSourceAdapter: BaseQuickAdapter<VideoPlayer, QuickViewHolder>(){
    var mKeyListener: KeyEventListener? = null
    init {
        setHasStableIds(true)
    }
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_video_source, parent)
    }

    fun setKeyListener(listener: KeyEventListener?) {
        mKeyListener = listener
    }

    fun setSelectedListener(listener: ActivityRef) {

    }

    fun setMSelectedListener(listener: ActivityRef?) {

    }

    /**
     * Compared with the adapter position, not with a field of the item. With the default 0, the
     * first source shows as selected.
     */
    var selectedIndex: Int = 0

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: VideoPlayer?) {
        item?.apply {
            val view = holder.getView<TextView>(R.id.tv_score_name)
            holder.setText(R.id.tv_score_name, player_name)
            if (selectedIndex == position) {
                view.isSelected = true
                holder.setVisible(R.id.line, true)
            } else {
                view.isSelected = false
                holder.setVisible(R.id.line, false)
            }
            view.setOnKeyListener(AdapterKeyListener(4, this@VideoSourceAdapter, holder))
        }
    }

    /**
     * Stable IDs are the position, so an ID follows the index and not the source: whatever item is
     * at position 2 has ID 2.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
