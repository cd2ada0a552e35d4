package com.example.movietv.util

import android.view.View
import com.example.movietv.main.AdapterKeyListener

fun View.setKeyAction(action: () -> Unit) {
    setOnKeyListener(AdapterKeyListener(2,this, action))
}

fun View.requestFocusNow() {
    requestFocus()
    requestFocusFromTouch()
}
