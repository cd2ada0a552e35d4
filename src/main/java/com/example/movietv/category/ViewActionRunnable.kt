package com.example.movietv.category

import android.view.View
import com.example.movietv.util.requestFocusNow
import com.rubensousa.dpadrecyclerview.DpadRecyclerView

/**
 * Runs one of several actions on [view], chosen by [type].
 */
class ViewActionRunnable(private val view:DpadRecyclerView, private val type:Int): Runnable {
    /**
     * Type 0 takes focus and 1 hides the view while it keeps its layout space. Type 2 shows it and
     * 3 requests a relayout. Any other value takes the last branch, which redraws the item
     * decorations.
     */
    override fun run() {
        view.run {
            when (type) {
                0 -> {
                    requestFocusNow()
                }
                1 -> {
                    visibility = View.INVISIBLE
                }
                2 -> {
                    visibility = View.VISIBLE
                }
                3 -> {
                    requestLayout()
                }
                else -> {
                   invalidateItemDecorations()
                }
            }
        }
    }
}
