/*
 * Focus listener for one menu tab image. Gaining focus selects the image, clears the selection on
 * the image the activity remembers, and moves the name tab adapter's selected position here.
 * Losing focus stores this image as the activity's focusedView. Nothing happens unless the
 * adapter's selectedListener is set, and that listener must be the MainActivity.
 */
package com.example.movietv.main

import android.view.View
import android.widget.ImageView

class TabFocusListener(
    private val adapter: MainMenuTabAdapter,
    private val imageView: ImageView,
    private val position: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(
        v: View?,
        hasFocus: Boolean
    ) {
        val listener = adapter.selectedListener
        if (listener != null) {
            val activity = listener as MainActivity
            if (hasFocus) {
                imageView.isSelected = true
                if (imageView != activity.focusedView) {
                    // The remembered view is cleared so that at most one tab image stays selected.
                    activity.focusedView?.isSelected = false
                }
                val nameTabAdapter = activity.menuNameTabAdapter
                nameTabAdapter.selectedPosition = position
                // notifyDataSetChanged rebinds every name tab so the highlight follows the newly
                // focused position.
                nameTabAdapter.notifyDataSetChanged()
            } else {
                activity.focusedView = imageView
            }
        }
    }
}
