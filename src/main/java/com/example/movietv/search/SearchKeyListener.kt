/*
 * Acts only on key-down events. Left moves focus back to the current menu tab in MainActivity. Any
 * select key clears the search text. Every other key is left unconsumed.
 */
package com.example.movietv.search

import android.view.KeyEvent
import android.view.View
import com.example.movietv.main.MainActivity
import com.example.movietv.util.Constant

class SearchKeyListener(val fragment: SearchFragment) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Key-up events and null events return false, so each press acts only once.
        if (event?.action != KeyEvent.ACTION_DOWN) return false
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                (fragment.requireActivity() as MainActivity).focusCurrentMenuTab()
                return true
            }
            !in Constant.KeyCode.selectKeys -> return false
        }
        fragment.binding.etSearch.text.clear()
        return true
    }
}
