/*
 * Routes splash events by kind: 0 and 1 forward ping results to the view model, 2 shows the skip
 * view, and other kinds post an Int countdown as text.
 */
package com.example.movietv

import android.view.View
import com.example.movietv.net.entity.PingResult

class BaseUrlCallback(
    val viewModel: SplashViewModel,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?) = when (kind) {
        1 -> viewModel.onAllChecked(value as List<PingResult>)
        0 -> viewModel.onFastReachable(value as PingResult)

        2 -> {
            viewModel.skipVisibility.postValue(View.VISIBLE)
        }
        else -> {
            viewModel.countDownText.postValue((value as Int).toString())
        }
    }

}
