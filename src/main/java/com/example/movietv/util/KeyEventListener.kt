/*
 * event is nullable, so handlers must cope with a missing KeyEvent.
 */
package com.example.movietv.util

import android.view.KeyEvent

/**
 * Key events of an adapter item, with the item's adapter position; true consumes the key.
 */
interface KeyEventListener {
    fun onAdapterKeyEvent(position: Int, keyCode: Int, event: KeyEvent?): Boolean
}
