/*
 * Television page that shows a push code and starts playback when a pushed video arrives. On setup
 * it pauses polling, cancels the current polling job and requests a new push code in the view
 * model's scope. It then collects pushVideoFlow in the fragment's lifecycle scope and opens
 * VideoPlayActivity for each item that has video_info and new content. TelevisionKeyListener
 * handles keys on the code view and calls back into this fragment.
 */
package com.example.movietv.main

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.logging.Logger
import com.example.movietv.R
import com.example.movietv.base.BaseVDBFragment
import com.example.movietv.base.BaseViewModel
import com.example.movietv.base.ViewModelCacheEntry
import com.example.movietv.databinding.FragmentTelevisionBinding
import com.example.movietv.play.VideoPlayActivity
import com.example.movietv.util.requestFocusNow
import com.example.movietv.util.safeLaunch
import kotlinx.coroutines.launch

class TelevisionFragment : BaseVDBFragment<BaseViewModel,FragmentTelevisionBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): TelevisionFragment {
            return TelevisionFragment()
        }
    }


    /**
     * Scoped to the host activity, so this fragment and other users of the activity's
     * MainBaseViewModel share one instance and its polling state.
     */
    private val sharedViewModel: MainBaseViewModel by activityViewModels()
    /**
     * Compiled under the JVM name getMainViewModel; Kotlin callers still use getViewModel.
     */
    @JvmName("getMainViewModel")
    fun getViewModel(): MainBaseViewModel {
        return sharedViewModel
    }
    override fun blockDescendantFocus() {
        super.blockDescendantFocus()
        // After the base class blocks focus, focus is placed on the create-code view so the remote
        // still has a target.
        requestFocusNow(binding.tvCreateCode)
    }

    /**
     * The page was opened from the menu, which is now blocked: focus goes to the create-code view.
     */
    fun loadProInfo() {
        blockDescendantFocus()
    }

    override fun getLayoutInfo(): ViewModelCacheEntry {
        return ViewModelCacheEntry(R.layout.fragment_television, getViewModel())
    }

    /**
     * Polling is paused and its job cancelled and cleared before createPushCode runs, so a poll in
     * flight does not run alongside the new code request.
     */
    override fun initViews() {
        // 暂停轮询并取消当前任务，然后重新生成推送码
        getViewModel().pollingManager.apply { paused = true;}

        getViewModel().pollingManager.currentJob?.cancel()
        getViewModel().pollingManager.currentJob = null
        getViewModel().viewModelScope.safeLaunch({
            getViewModel().createPushCode()
        })
        binding.tvCreateCode.setOnKeyListener(TelevisionKeyListener(this@TelevisionFragment))
    }

    override fun initListeners() {
        with(lifecycleScope) {
           launch {
               // collect suspends for as long as the lifecycle scope lives, so this coroutine
               // keeps handling pushes until the fragment is destroyed.
               getViewModel().pushVideoFlow.collect{
                   Logger.logInternal("avggg","---------pushVideo:$it")
                   if(it.video_info!=null&&it.has_new_content){
                       Logger.logInternal("avggg","jin视频开始播放")
                       // The current broadcast code is passed on as tvCode and read at the time
                       // each push is handled.
                       val broadCastCode = getViewModel().broadcastCode.value
                       VideoPlayActivity.startActivity(
                           context = requireActivity(),
                           videoId = it.video_info.video_id,
                           epId = it.video_info.episode_id,
                           currentTime = it.video_info.play_progress,
                           tvCode = broadCastCode
                       )
                   }
               }
           }
        }
    }

}
