package com.example.movietv.util

import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewFocusHelper {

    enum class ScrollStrategy {
        NONE,
        TO_START,
        TO_CENTER
    }

    class DataObserver(private val recyclerView: RecyclerView) :
        RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            // Restores focus after a full data change only when the list already held focus.
            if (recyclerView.hasFocus()) {
                val position = recyclerView.run {
                    // The focused item's position as last laid out (its adapter position is gone
                    // after a full change). Falls back to the first fully visible item, then to 0.
                    findFocus()?.let { findContainingViewHolder(it)?.layoutPosition }
                        ?: (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
                        ?: 0
                }
                focusPosition(recyclerView, position, ScrollStrategy.NONE)
            }
        }
    }

    companion object {
        // Scrolls as requested and focuses the item once the pending layout has run
        fun focusPosition(recyclerView: RecyclerView, position: Int, scrollStrategy: ScrollStrategy) {
            recyclerView.post {
                val manager = recyclerView.layoutManager as? LinearLayoutManager
                when (scrollStrategy) {
                    ScrollStrategy.NONE -> Unit
                    ScrollStrategy.TO_START -> manager?.scrollToPositionWithOffset(position, 0)
                    // Offset is half the height, so the item's start, not its middle, lands at the
                    // center.
                    ScrollStrategy.TO_CENTER -> manager?.scrollToPositionWithOffset(position, recyclerView.height / 2)
                }
                // Waits for a requested layout (scroll or data change), then does nothing if no
                // view holder is bound at position.
                recyclerView.doOnLayout { recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus() }
            }
        }
    }
}
