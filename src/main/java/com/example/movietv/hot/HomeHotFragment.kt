/*
 * Drives the home "hot" screen: a vertical list of subject rows, each with its own horizontal
 * video list, above a detail panel that follows the selected video. initViews wires the adapter's
 * key and video listeners, shows the loading helper and starts the home page request on the view
 * model's scope with an ObserverCallback tied to the view model. initListeners observes hotData
 * and passes each value to an ObserverCallback bound to the fragment. Pressing left on the first
 * item of a row returns focus to MainActivity's menu tab, and entering a video opens
 * VideoPlayActivity with its id.
 */
package com.example.movietv.hot

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.example.movietv.R
import com.example.movietv.base.BaseVDBFragment
import com.example.movietv.base.ViewModelCacheEntry
import com.example.movietv.category.ObserverCallback
import com.example.movietv.databinding.FragmentHomeHotBinding
import com.example.movietv.main.MainActivity
import com.example.movietv.net.ApiRequests
import com.example.movietv.net.ServiceLocator
import com.example.movietv.net.entity.VideoBean
import com.example.movietv.play.VideoPlayActivity
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.VideoListener
import com.example.movietv.util.http
import com.example.movietv.util.loadImage
import com.example.movietv.view.LoadingHelper

class HomeHotFragment : BaseVDBFragment<HomeHotViewModel, FragmentHomeHotBinding>() {
    /**
     * The adapter is created lazily, so it is made once per fragment instance, on first use in
     * initViews.
     */
    private val adapter by lazy { HomeHotAdapter() }

    companion object {
        @JvmStatic fun newInstance(): HomeHotFragment = HomeHotFragment()
    }

    override fun getLayoutInfo(): ViewModelCacheEntry = ViewModelCacheEntry(R.layout.fragment_home_hot, viewModel)

    override fun blockDescendantFocus() {
        super.blockDescendantFocus()
        // After the base focus handling, focus moves to the hot list only when it already has
        // child views; with no rows yet, the request is skipped.
        if (binding.rvHot.childCount != 0) {
            binding.rvHot.requestFocus()
        }
    }

    override fun initViews() {
        binding.rvHot.adapter = adapter
        adapter.apply {
            setKeyListener(object :  KeyEventListener {
                override fun onAdapterKeyEvent(index: Int, keyCode: Int, keyEvent: KeyEvent?): Boolean {
                    // A missing key event is never consumed.
                    val event = keyEvent ?: return false
                    when (event.action) {
                        KeyEvent.ACTION_DOWN->{
                            when (keyCode) {
                                KeyEvent.KEYCODE_DPAD_LEFT ->{
                                    // Left on the first item hands focus back to the main menu
                                    if (index == 0) {
                                        (requireActivity() as MainActivity).focusCurrentMenuTab()
                                    } else {
                                        // Returning false on later items leaves the event
                                        // unconsumed, so the list can move focus itself.
                                        return false
                                    }
                                    return true
                                }
                            }
                            // Other keys on key-down, and all key-up events, also fall through
                            // unconsumed.
                            return false
                        }
                    }
                    return false
                }
            })
            setVideoListener(object : VideoListener {
                @SuppressLint("SetTextI18n")
                override fun onVideoSelected(video: VideoBean) {
                    // The updates are posted to the root view's queue, so they run on the main
                    // thread after the current event has been handled.
                    binding.root.post {
                        binding.tvVideoName.text = video.title
                        // The wide horizontal image is preferred, and the vertical one is used
                        // only when the horizontal URL is empty.
                        if (video.horizontalurl.isNotEmpty()) {
                            binding.ivVideoBg.loadImage(video.horizontalurl)
                        }else{
                            binding.ivVideoBg.loadImage(video.verticalurl)
                        }
                        if (video.score.isNotEmpty()){
                            // The score is halved to fit the rating bar, e.g. "8.6" gives 4.3; a
                            // non-numeric score gives 0.
                            binding.ratingBar.rating = (video.score.toFloatOrNull() ?: 0f) / 2
                            binding.tvScore.text = video.score
                        }else{
                            // An empty score resets the rating bar to zero and shows a fixed text
                            // in place of the number.
                            binding.ratingBar.rating = 0f
                            binding.tvScore.text = "暂无评分"
                        }
                        //标识H 4
                        if (video.hdvideomark.isNotEmpty()){
                            binding.tvVideoHd.text = video.hdvideomark
                            binding.tvVideoHd.visibility = View.VISIBLE
                        }else{
                            // GONE removes the HD label from the layout, so it takes no space.
                            binding.tvVideoHd.visibility = View.GONE
                        }
                        binding.tvFlag.text = video.tag
                        //摘要
                        binding.tvIntroduction.text = video.description
                    }
                }

                override fun onVideoEnter(videoId: Int) {
                    VideoPlayActivity.startActivity(requireActivity(), videoId)
                }
            })
        }
        // The request runs in viewModelScope, so it is cancelled only when the view model is
        // cleared, not when the fragment's view is destroyed.
        LoadingHelper.show(mActivity)
        http(viewModel.viewModelScope, {
            // The common parameters are built fresh for each request.
            val params = ApiRequests.buildCommonParams()
            ServiceLocator.getHomePageService().fetchHomePage(params)
        }, ObserverCallback(viewModel, 2))
    }

    @SuppressLint("SetTextI18n")
    override fun initListeners() {
        // The fragment is the lifecycle owner, and a new ObserverCallback is built for each
        // emitted value.
        viewModel.hotData.observe(this) { ObserverCallback(this, 1)(it) }
    }
}
