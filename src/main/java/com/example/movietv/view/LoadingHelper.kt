/*
 * Keeps one app-wide loading dialog in the LoadingDialog object's dialog field. The instance
 * methods and the companion's show all delegate to that object, so every caller shares the same
 * dialog. Showing first dismisses any current dialog, so at most one exists at a time. dismiss
 * clears the field, so a second dismiss does nothing.
 */
package com.example.movietv.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import com.example.movietv.R
import com.example.movietv.databinding.BaseLayoutLoadingBinding

/**
 * The shared loading dialog (layout base_layout_loading with its Lottie view, style
 * Theme_LoadingDialog); at most one is shown.
 */
class LoadingHelper private constructor() {

    object LoadingDialog {
        private var dialog: Dialog? = null

        /** Shows a new loading dialog over context (an activity), replacing a shown one. */
        fun show(context: Context) {
            // Without this, the field would be overwritten while the old dialog stays on screen,
            // and nothing could close it any more.
            dismiss()
            dialog = Dialog(context, R.style.Theme_LoadingDialog).apply {
                setContentView(BaseLayoutLoadingBinding.inflate(LayoutInflater.from(context)).root)
                // Back cannot close it; only dismiss does.
                setCancelable(false)
                show()
            }
        }

        fun dismiss() {
            dialog?.dismiss()
            dialog = null
        }
    }

    fun showLoadingDialog(context: Context) = LoadingDialog.show(context)

    fun dismiss() = LoadingDialog.dismiss()

    companion object {
        private val instance = LoadingHelper()

        // Lets Java code call LoadingHelper.getInstance() directly.
        @JvmStatic
        fun getInstance() = instance

        fun show(context: Context) = LoadingDialog.show(context)
    }
}
