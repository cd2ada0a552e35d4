/*
 * Splash screen that starts the line check on init. It reacts to three view-model LiveData values
 * through SplashCallback: opening the main page, loading the start-ad image, or showing the
 * failure popup.
 */
package com.example.movietv

import com.example.movietv.base.BaseVDBActivity
import com.example.movietv.base.ViewModelCacheEntry
import com.example.movietv.databinding.ActivitySplashBinding
import com.example.movietv.view.LoadingHelper

class SplashActivity : BaseVDBActivity<SplashViewModel, ActivitySplashBinding>() {

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun init() {
        startLineCheck()
    }

    override fun getLayoutInfo() =
        ViewModelCacheEntry(R.layout.activity_splash, viewModel)

    override fun loadData() {
        viewModel.pageState.observe(this, SplashCallback(this, INITIAL_STATE))
        viewModel.startAdFile.observe(this, SplashCallback(this, 1))
        viewModel.loadFailed.observe(this, SplashCallback(this, 2))
    }

    /**
     * 线路检测
     */
    fun startLineCheck() {
        binding.tvLoadingTip.text = "线路检测中，请稍等..."
        LoadingHelper.LoadingDialog.show(this)//加载中
        // The counter is reset to 0 on every call, including retries from the failure popup,
        // before the base URL is loaded.
        viewModel.retryCount = 0
        viewModel.loadBaseUrl()
    }

}
