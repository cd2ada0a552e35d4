/*
 * Groups app-wide constants; the key code sets sort remote, keyboard and gamepad keys into confirm
 * and back actions.
 */
package com.example.movietv.util

import android.view.KeyEvent

interface Constant {

    interface KeyCode {
        companion object {
            /**
             * Any of these key codes counts as a confirm or select press.
             */
            val selectKeys = intArrayOf(
                KeyEvent.KEYCODE_BUTTON_SELECT,
                KeyEvent.KEYCODE_BUTTON_A,
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_NUMPAD_ENTER
            )
            /**
             * Keys treated as back; gamepad B mirrors gamepad A as confirm.
             */
            val backKeys = intArrayOf(
                KeyEvent.KEYCODE_BUTTON_B,
                KeyEvent.KEYCODE_BACK,
                KeyEvent.KEYCODE_ESCAPE
            )
        }
    }
}
