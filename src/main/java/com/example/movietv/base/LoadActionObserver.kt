package com.example.movietv.base

import androidx.lifecycle.Observer
import com.example.movietv.view.LoadingHelper

class LoadActionObserver(private val kind: Int) : Observer<LoadAction> {
    /**
     * Shows the shared loading dialog for every emitted action; the action's contents are not
     * read.
     */
    override fun onChanged(t: LoadAction) {

        val loadingDialog = LoadingHelper.LoadingDialog

        when (kind) {
            BaseVDBActivity.ACTIVITY_LOAD_ID -> {
                loadingDialog.show()
            }
            else -> {
                loadingDialog.show()
            }
        }

    }

}
