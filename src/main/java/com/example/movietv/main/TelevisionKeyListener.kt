/*
 * Key handler for the create-code view. Only key-down events are handled. Left moves focus back to
 * the activity's current menu tab, and down is consumed. Select keys repeat the fragment's setup
 * sequence: pause polling, cancel the job, then request a new push code. Other keys and key-up
 * events return false.
 */
package com.example.movietv.main

import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.viewModelScope
import com.example.movietv.util.Constant
import com.example.movietv.util.safeLaunch

class TelevisionKeyListener(
    private val fragment: TelevisionFragment
) : View.OnKeyListener {
    override fun onKey(
        v: View?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // Key-up events fall through to false, so each press acts once.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            return when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    val mainActivity = fragment.requireActivity() as MainActivity
                    mainActivity.focusCurrentMenuTab()
                    true
                }

                // Consuming down keeps focus from moving below the code view.
                KeyEvent.KEYCODE_DPAD_DOWN -> true
                in Constant.KeyCode.selectKeys -> {
                    // Same order as TelevisionFragment.initViews, so pressing select makes a fresh
                    // push code.
                    fragment.getViewModel().pollingManager.apply { paused = true;}

                    fragment.getViewModel().pollingManager.currentJob?.cancel()
                    fragment.getViewModel().pollingManager.currentJob = null
                    fragment.getViewModel().viewModelScope.safeLaunch({
                        fragment.getViewModel().createPushCode()
                    })
                    true
                }
                else -> false
            }
        }
        return false
    }



}
