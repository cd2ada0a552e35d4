/*
 * Runs a TV screen with two states: a phone, image-code and SMS-code login form when no user is
 * logged in, and a logout button with play-history and favourites rows when one is. Each clickable
 * view reports to MyFragmentClickListener with its own index, and each ViewModel LiveData reports
 * to MyFragmentStateObserver with its own index. A D-pad left press on a form view, or on the
 * first item of either row, stores that view in lastFocusedView and moves focus to the activity's
 * menu tab. blockDescendantFocus later uses lastFocusedView to put focus back. Digits are typed
 * through a popup keyboard: showNumberKeyboard blocks focus to the page, and the popup's "完成" key
 * unblocks it.
 */
package com.example.movietv.my

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import com.example.movietv.R
import com.example.movietv.base.BaseVDBFragment
import com.example.movietv.base.ViewModelCacheEntry
import com.example.movietv.databinding.FragmentMyBinding
import com.example.movietv.main.MainActivity
import com.example.movietv.net.entity.VideoBean
import com.example.movietv.play.VideoPlayActivity
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.VideoListener
import com.example.movietv.util.viewDpToPx
import com.example.movietv.view.NumberKeyboardPopup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import app.logging.Logger

class MyFragment : BaseVDBFragment<MyViewModel, FragmentMyBinding>(),
    View.OnKeyListener, NumberKeyboardPopup.OnNumberKeyClickListener {
    // 历史播放
    val historyAdapter by lazy(::VideoHistoryAdapter)

    // 收藏视频
    private val collectAdapter by lazy(::VideoCollectAdapter)
    /**
     * popupAnchor and inputText stay null until showNumberKeyboard first runs, and each later call
     * replaces them, so onNumberKeyClick always edits the field from the most recent call.
     */
    private var popupAnchor: FrameLayout? = null
    private var inputText: EditText? = null
    private var keyboardPopup: NumberKeyboardPopup? = null
    /**
     * lastFocusedView is never reset to null, so once the user has left by pressing left, the
     * default choice in blockDescendantFocus is no longer used.
     */
    var lastFocusedView: View? = null

    /**
     * Focus returns to the view remembered when the user last pressed left to leave; before that,
     * it defaults to tvLoginOut for logged-in users and flPhone otherwise.
     */
    override fun blockDescendantFocus() {
        super.blockDescendantFocus()
        if (lastFocusedView == null) {
            if (UserSession2.isLoggedIn()) {
                binding.tvLoginOut.requestFocus()
            } else {
                binding.flPhone.requestFocus()
            }
        } else {
            lastFocusedView?.requestFocus()
        }
    }

    override fun getLayoutInfo(): ViewModelCacheEntry {
        return ViewModelCacheEntry(R.layout.fragment_my, viewModel)
    }

    override fun initViews() {
        binding.apply {
            // Each view passes its own index to the shared click listener. tvBtnPhoneCode has no key
            // listener, so a left press on it is not sent to the menu tab by onKey.
            flPhone.setOnClickListener(MyFragmentClickListener(this@MyFragment, 3))
            flPhone.setOnKeyListener(this@MyFragment)
            flImageCode.setOnClickListener(MyFragmentClickListener(this@MyFragment, 4))
            flImageCode.setOnKeyListener(this@MyFragment)
            flPhoneCode.setOnClickListener(MyFragmentClickListener(this@MyFragment, 5))
            flPhoneCode.setOnKeyListener(this@MyFragment)
            tvBtnPhoneCode.setOnClickListener(MyFragmentClickListener(this@MyFragment, 0))
            tvLogin.setOnClickListener(MyFragmentClickListener(this@MyFragment, 1))
            tvLogin.setOnKeyListener(this@MyFragment)
            tvLoginOut.setOnClickListener(MyFragmentClickListener(this@MyFragment, 2))
            tvLoginOut.setOnKeyListener(this@MyFragment)
            rvHistory.adapter = historyAdapter
            rvHistory.setItemSpacing(viewDpToPx(rvHistory, 8))
            historyAdapter.mVideoListener = object : VideoListener {
                override fun onVideoEnter(videoId: Int) {
                    VideoPlayActivity.startActivity(requireActivity(), videoId)
                }

                override fun onVideoSelected(video: VideoBean) {
                }

            }
            historyAdapter.mKeyListener = object : KeyEventListener {
                override fun onAdapterKeyEvent(pos: Int, keyCode: Int, event: KeyEvent?): Boolean {
                    // Only the key-down of left on item 0 leaves the row. Left on item 2, for
                    // example, returns false, so the list moves focus to item 1 as usual, and the
                    // matching key-up is not consumed.
                    if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && pos == 0) {
                        lastFocusedView = rvHistory
                        (requireActivity() as MainActivity).focusCurrentMenuTab()
                        return true
                    }
                    return false
                }
            }
            rvCollect.adapter = collectAdapter
            rvCollect.setItemSpacing(viewDpToPx(rvCollect, 8))
            collectAdapter.videoListener = object : VideoListener {
                override fun onVideoEnter(videoId: Int) {
                    VideoPlayActivity.startActivity(requireActivity(), videoId)
                }

                override fun onVideoSelected(video: VideoBean) {
                }

            }
            collectAdapter.keyEventListener = object : KeyEventListener {
                override fun onAdapterKeyEvent(pos: Int, keyCode: Int, event: KeyEvent?): Boolean {
                    if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && pos == 0) {
                        // This follows the same rule as the history row, but it stores rvCollect,
                        // so focus comes back to the favourites row.
                        lastFocusedView = rvCollect
                        (requireActivity() as MainActivity).focusCurrentMenuTab()
                        return true
                    }
                    return false
                }
            }

            viewModel.apply {
                // Users who are not logged in only request a captcha; none of the list data is loaded
                // for them.
                if (UserSession2.isLoggedIn()) {
                    getUserInfo()
                    loadPlayHistory()
                    // page is set to 1 before getCollectList, so a fresh load starts from the
                    // first page rather than from a page reached earlier.
                    page = 1
                    getCollectList()
                } else {
                    getCaptcha()
                }
            }
        }
    }

    override fun initListeners() {
        viewModel.apply {
            // The second argument tells the shared observer which stream it is handling: 0 captcha
            // result, 1 send-code clickability, 2 send-code label, 3 play history, 4 favourites.
            captchaResult.observe(this@MyFragment, MyFragmentStateObserver(this@MyFragment, 0))
            sendCodeClickable.observe(this@MyFragment, MyFragmentStateObserver(this@MyFragment, 1))
            sendCodeText.observe(this@MyFragment, MyFragmentStateObserver(this@MyFragment, 2))
            playHistory.observe(this@MyFragment, MyFragmentStateObserver(this@MyFragment, 3))
            collectList.observe(this@MyFragment, MyFragmentStateObserver(this@MyFragment, 4))
        }
    }

    /**
     * 切到“我的”页时由 MainActivity 调用：与 initViews 一样，从第 1 页重新加载收藏列表
     */
    fun displayData() {
        if (UserSession2.isLoggedIn()) {
            viewModel.page = 1
            viewModel.getCollectList()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = MyFragment()
    }

    override fun onKey(view: View, keyCode: Int, event: KeyEvent?): Boolean {
        // The view passed in is the one carrying this listener, so it becomes the focus target for
        // blockDescendantFocus. Other keys, and the key-up of left, return false and keep their
        // default handling.
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            lastFocusedView = view
            (requireActivity() as MainActivity).focusCurrentMenuTab()
            return true
        }
        return false
    }

    /**
     * Blocking descendant focus on the root stops the form's views from taking D-pad focus while
     * the popup is open. Only the "完成" key in onNumberKeyClick sets focusability back.
     */
    fun showNumberKeyboard(popupAnchor: FrameLayout, inputText: EditText) {
        this.popupAnchor = popupAnchor
        this.inputText = inputText
        (binding.root as ViewGroup).descendantFocusability =
            ViewGroup.FOCUS_BLOCK_DESCENDANTS
        // A new popup is built on each call because isDestroyOnDismiss(true) destroys the previous
        // one when it closes.
        keyboardPopup = NumberKeyboardPopup(requireActivity())
        keyboardPopup!!.setOnNumberKeyClickListener(this)
        XPopup.Builder(requireActivity())
            .isDestroyOnDismiss(true)
            .atView(popupAnchor)
            .hasShadowBg(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(keyboardPopup)
            .show()
    }

    override fun onNumberKeyClick(key: String) {
        Logger.log("onNumberKeyClick: $key")
        // "删除" removes the last character, and nothing happens if the text is empty. "完成" closes
        // the popup. Any other key is appended: with text "138", key "5" gives "1385", and "删除"
        // then gives "138".
        if (key == "删除") {
            val old = inputText?.text.toString()
            if (old.isNotEmpty()) {
                inputText?.setText(old.substring(0, old.length - 1))
            }
        } else if (key == "完成") {
            (binding.root as ViewGroup).descendantFocusability =
                ViewGroup.FOCUS_AFTER_DESCENDANTS
            // Focusability is restored before requestFocus, because while the root blocks
            // descendants the anchor could not take focus.
            keyboardPopup?.dismiss()
            popupAnchor?.requestFocus()
        } else {
            inputText?.setText("${inputText?.text}$key")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again after being hidden, a logged-in user's info is fetched
        // again and the history is synced. This matches onResume.
        if (!hidden && UserSession2.isLoggedIn()) {
            viewModel.run {
                getUserInfo()
                syncVideoHistory()
            }
        }
        Logger.d("avg", "----------onHiddenChanged:$hidden")
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs when the user comes back from VideoPlayActivity, which both rows
        // launch. The play history is therefore synced after a video has been watched.
        if (UserSession2.isLoggedIn()) {
            viewModel.run {
                getUserInfo()
                syncVideoHistory()
            }
        }
    }
}
