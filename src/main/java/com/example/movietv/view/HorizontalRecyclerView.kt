/*
 * Gives a horizontal list a way to restore item focus. ChildAttachStateListener records the
 * adapter position of a focused child whenever that child detaches. FocusRestoreObserver, after a
 * full data change, scrolls back to the recorded position and refocuses it. Both share state only
 * through focusedPosition.
 */
package com.example.movietv.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class HorizontalRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseRecyclerView(context, attrs, 0) {
    /**
     * Starts at 0, so the first item is the target until a focused child has detached.
     */
    var focusedPosition: Int = 0

    class ChildAttachStateListener(private val recyclerView: HorizontalRecyclerView) :
        RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {

        }

        override fun onChildViewDetachedFromWindow(view: View) {
            if (view.hasFocus()) {
                // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) here; the range
                // check in the observer then skips restoring.
                recyclerView.focusedPosition = recyclerView.getChildAdapterPosition(view)
            }
        }
    }

    class FocusRestoreObserver(private val recyclerView: HorizontalRecyclerView) :
        RecyclerView.AdapterDataObserver() {
        override fun onChanged() {

            // The 50 ms delay gives the changed data time to be laid out. If the item's view
            // holder is still not attached, only the scroll happens.
            recyclerView.postDelayed({
                val itemCount = recyclerView.adapter?.itemCount ?: 0

                // The range excludes -1 and, when the adapter is missing or empty, every position,
                // because 0..<0 is empty.
                if (recyclerView.focusedPosition in 0..<itemCount) {
                    recyclerView.smoothScrollToPosition(recyclerView.focusedPosition)
                    recyclerView.findViewHolderForAdapterPosition(recyclerView.focusedPosition)?.let {
                        it.itemView?.requestFocus()
                    }
                }
            }, 50)
        }
    }

    init {
        canFocusOutRight = false
        canFocusOutLeft = false
        enableIntercept = true
        intervalsTime = 50
    }

    /**
     * Width minus horizontal padding; for example, a 1920 px width with 40 px padding on each side
     * gives 1840.
     */
    open val contentSize: Int
        get() = width - paddingRight - paddingLeft

}
