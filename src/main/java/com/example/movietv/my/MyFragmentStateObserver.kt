/*
 * Serves as one observer callback for several view model values, and its caseId, fixed at
 * construction, decides which value it expects. Each instance must be paired with a value of the
 * matching type, or the cast throws. Cases 0 to 2 drive the captcha image and the send-code
 * button, case 3 fills the history list and moves focus, and the rest show or hide the collect
 * list.
 */
package com.example.movietv.my

import android.view.View
import com.example.movietv.net.entity.VideoPlaybackInfo
import com.example.movietv.util.loadImage

/**
 * 我的页面状态观察者
 * 监听ViewModel中的各种状态变化并更新UI
 */
class MyFragmentStateObserver(
    val fragment: MyFragment,
    val caseId: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (caseId) {
            0 -> { // 图形验证码加载结果
                val isLoaded = value as Boolean
                // On false only the typed image code is cleared, and the previously loaded image
                // stays in the view.
                if (isLoaded) {
                    // 加载成功：显示图形验证码
                    fragment.binding.ivVerifyCode.loadImage(fragment.viewModel.captcha?.captcha)
                } else {
                    // 加载失败：清空图形验证码输入
                    fragment.binding.edImageCode.text.clear()
                }
            }
            1 -> { // 可点击状态变化
                val isClickable = value as Boolean
                fragment.binding.tvBtnPhoneCode.isClickable = isClickable
            }
            2 -> { // 文字变化
                val text = value as String
                fragment.binding.tvBtnPhoneCode.text = text
            }
            3 -> { // 播放历史列表变化
                // The generic element type is not checked at runtime, so a list of the wrong type
                // would only fail later, when its items are read.
                val playHistoryList = value as ArrayList<VideoPlaybackInfo>
                if (playHistoryList.isNotEmpty()) {
                    // 有记录时显示列表并提交数据
                    fragment.binding.rvHistory.visibility = View.VISIBLE
                    // The focus task is posted 50 ms after the list is submitted, so the submitted
                    // rows have a chance to be laid out first.
                    fragment.historyAdapter.submitList(playHistoryList)
                    // 延迟获取焦点
                    fragment.binding.rvHistory.postDelayed(MyFragmentFocusTask(fragment), 50)
                } else {
                    // 无记录时隐藏列表并设置焦点
                    fragment.binding.rvHistory.visibility = View.GONE
                    // Recording tvLoginOut keeps later focus restores off the hidden list.
                    fragment.lastFocusedView = fragment.binding.tvLoginOut
                    // Focus is requested only while the fragment is visible, so a hidden fragment
                    // does not take focus.
                    if (!fragment.isHidden) fragment.binding.tvLoginOut.requestFocus()
                }
            }
            else -> { // 列表变化
                // Every caseId above 3 lands here. It only shows or hides rvCollect and never
                // passes it the items.
                val collectList = value as ArrayList<*>
                if (collectList.isNotEmpty()) {
                    // 有数据时显示
                    fragment.binding.rvCollect.visibility = View.VISIBLE
                } else {
                    // 无数据时隐藏
                    fragment.binding.rvCollect.visibility = View.GONE
                }
            }
        }
    }
}
