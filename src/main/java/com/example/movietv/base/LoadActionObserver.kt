package com.example.movietv.base

import androidx.lifecycle.Observer
import com.example.movietv.view.LoadingHelper

class LoadActionObserver(private val kind: Int) : Observer<LoadAction> {
    /**
     * An action follows a finished load: it dismisses the shared loading dialog; the action's
     * contents are not read.
     */
    override fun onChanged(t: LoadAction) {

        val loadingDialog = LoadingHelper.LoadingDialog

        when (kind) {
            BaseVDBActivity.ACTIVITY_LOAD_ID -> {
                loadingDialog.dismiss()
            }
            else -> {
                loadingDialog.dismiss()
            }
        }

    }

}
