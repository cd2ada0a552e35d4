/*
 * Watches focus changes across the whole view tree and calls onFocusLost when focus moves from a
 * view inside recyclerView to one outside it. wasFocused gates this: while it is false, a change
 * only re-reads hasFocus(). After firing, it is cleared, so the callback runs once per time the
 * list holds focus.
 */
package app.focus

import android.view.View
import android.view.ViewParent
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView

/**
 * 简单的焦点追踪器：
 * 焦点从 recyclerView 内的 view 移到不属于该 recyclerView 的 view 时，认为焦点已离开并回调 onFocusLost
 */
class RecyclerFocusTracker(
    val recyclerView: DpadRecyclerView,
    val onFocusLost: () -> Unit
) : ViewTreeObserver.OnGlobalFocusChangeListener {

    var wasFocused = recyclerView.hasFocus()

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (!wasFocused) {
            // 尚未持有焦点时，同步当前焦点状态
            wasFocused = recyclerView.hasFocus()
            return
        }
        // Only the nearest RecyclerView ancestor is compared, so a view inside a nested list
        // resolves to that inner list and the change is ignored.
        if (findParentRecyclerView(oldFocus) != recyclerView) {
            return
        }

        if (findParentRecyclerView(newFocus) != recyclerView) {
            onFocusLost()
            wasFocused = false
        }
    }

    /**
     * Walks up the parents and returns the closest RecyclerView ancestor, or null for a null view
     * or when none exists.
     */
    private fun findParentRecyclerView(targetView: View?): RecyclerView? {
        targetView?.run {
            var parent: ViewParent? = this.parent
            while (parent != null) {
                if (parent is RecyclerView) {
                    return parent
                }
                parent = parent.parent
            }
        }
        return null
    }
}
