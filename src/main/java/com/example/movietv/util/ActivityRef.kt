/*
 * Focus callback; view is nullable, while position is a plain index.
 */
package com.example.movietv.util

import android.view.View

/**
 * A menu item at position got focus; view is the item's view.
 */
interface ActivityRef {
    fun onActivityReference(view: View?, position: Int)
}
