/*
 * Key and focus helpers for views, each with a Java-callable twin.
 */
package com.example.movietv.util

import android.view.View
import com.example.movietv.main.AdapterKeyListener

/**
 * action runs on a select key (at most once a second); its result tells whether the key was
 * consumed.
 */
fun View.setKeyAction(action: () -> Boolean) {
    // This replaces any earlier OnKeyListener, since a view holds only one.
    setOnKeyListener(AdapterKeyListener(2,this, action))
}

/** setKeyAction for view with an action that returns nothing: the key is consumed. */
@JvmName("setKeyActionOf")
fun setKeyAction(view: View, action: () -> Unit) = view.setKeyAction { action(); true }

/** Returns this view, for chaining. */
fun View.requestFocusNow(): View {
    requestFocus()
    // This also takes focus when the device is in touch mode, where requestFocus alone fails for
    // views not focusable in touch mode.
    requestFocusFromTouch()
    return this
}

@JvmName("requestFocusNowOf")
fun requestFocusNow(view: View): View = view.requestFocusNow()

/** Hides the view (GONE). */
fun View.hide() {
    visibility = View.GONE
}
