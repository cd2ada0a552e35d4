/*
 * A RecyclerView for key navigation that throttles repeated key presses. Per direction, it can
 * keep focus inside the list by returning the current view from focusSearch instead of a target
 * outside the list.
 */
package com.example.movietv.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 遥控器用的 RecyclerView 基类：
 * canFocusOutXxx 为 false 时，焦点不能从该方向移出列表；
 * enableIntercept 为 true 时，两次按键间隔小于 intervalsTime 毫秒的按下事件被拦截（防止长按滚动过快）。
 */
open class BaseRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    var canFocusOutLeft = true
    var canFocusOutRight = true
    var canFocusOutUp = true
    var canFocusOutDown = true
    var enableIntercept = false
    var intervalsTime: Long = 0
    private var lastKeyDownTime = 0L

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (enableIntercept && event.action == KeyEvent.ACTION_DOWN) {
            val now = System.currentTimeMillis()
            // With intervalsTime 300 and presses at 0, 200 and 350 ms, the press at 200 is
            // swallowed and does not move lastKeyDownTime, so the press at 350 passes; ACTION_UP
            // events always pass through.
            if (now - lastKeyDownTime < intervalsTime) return true
            lastKeyDownTime = now
        }
        return super.dispatchKeyEvent(event)
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        // The default search runs first; blocking only decides whether its result is used.
        val next = super.focusSearch(focused, direction)
        val blocked = when (direction) {
            View.FOCUS_LEFT -> !canFocusOutLeft
            View.FOCUS_RIGHT -> !canFocusOutRight
            View.FOCUS_UP -> !canFocusOutUp
            View.FOCUS_DOWN -> !canFocusOutDown
            else -> false
        }
        // 目标不在列表内即为移出列表：被禁止的方向保持当前焦点
        if (blocked && (next == null || !isDescendant(next))) return focused
        return next
    }

    private fun isDescendant(view: View): Boolean {
        // The walk starts from the view's parent, so the list itself does not count as its own
        // descendant.
        var parent = view.parent
        while (parent != null) {
            if (parent === this) return true
            parent = parent.parent
        }
        return false
    }
}
