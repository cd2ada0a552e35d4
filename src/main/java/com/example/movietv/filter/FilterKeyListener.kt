/*
 * Handles D-pad keys on grid cells, assuming the six columns set in FilterFragment. LEFT in the
 * first column moves focus to the activity menu. UP in the top row fades the tag list back in,
 * pushes the grid down by 10dp plus scrollOffset, and then focuses the tags.
 */
package com.example.movietv.filter

import android.view.KeyEvent
import android.view.animation.LinearInterpolator
import com.example.movietv.category.ViewActionRunnable
import com.example.movietv.main.MainActivity
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.applyOffset
import com.example.movietv.util.contextDpToPx

class FilterKeyListener(val fragment: FilterFragment): KeyEventListener {

    companion object {

        /**
         * 聚焦筛选条件列表
         *
         * @param fragment the FilterFragment
         */
        fun focusFilterTag(fragment: FilterFragment) {
            fragment.binding.dpadFilterTag.requestFocus()
            // Recording the tag list here makes blockDescendantFocus return focus to the tags
            // instead of the grid.
            fragment.focusedView = fragment.binding.dpadFilterTag
        }


    }

    override fun onAdapterKeyEvent(pos: Int, key: Int, event: KeyEvent?): Boolean {
        when(key) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Only positions in the first column qualify: pos 12 gives 12 % 6 = 0 and goes to
                // the menu, while pos 13 returns false.
                if (event?.action == KeyEvent.ACTION_DOWN && (pos == 0 || pos % 6 == 0)) {
                    fragment.requireActivity().run {
                        this as MainActivity
                        focusCurrentMenuTab()
                    }
                } else {
                    return false
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (event?.action == KeyEvent.ACTION_DOWN && pos < 6) {
                    fragment.binding.dpadFilterTag.apply {
                        // Alpha is set to 0 first, so the fade always starts from transparent,
                        // even if an earlier fade-out stopped partway.
                        alpha = 0f
                        animate()
                            .alpha(1f)
                            .setDuration(300)
                            .setListener(null)
                            .setInterpolator(LinearInterpolator())
                            .withStartAction(ViewActionRunnable(this, 2))
                            .start()
                    }
                    fragment.binding.dpadFilterResult.apply {
                        // At 3x density, with scrollOffset 240, the offset is 30 + 240 = 270 px.
                        // With no context, only scrollOffset is used.
                        applyOffset((fragment.context?.contextDpToPx(10) ?: 0) + fragment.scrollOffset)
                    }

                    // Posting makes the focus request run on a later pass of the message loop,
                    // after the animation has started.
                    fragment.binding.dpadFilterTag.post {
                        focusFilterTag(fragment)
                    }

                    // Returning true consumes the key, so the grid does not also move focus
                    // itself.
                    return true
                } else {
                    return false
                }
            }


            else -> return false
        }
    }
}
