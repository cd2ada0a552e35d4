/*
 * Receives the results of the my-page view model's network calls and timers, and the caseId chosen
 * at construction decides how the value is read and which view model state it updates. A
 * successful login (case 0) stores the token and the login flag, then chains more work: it shows
 * the user, syncs history and loads the first page of collections through a new instance with case
 * 6. Captcha and SMS results update captchaResult and the send-code button. Case 9 starts a
 * 60-second countdown whose start and tick callbacks are again instances of this class (cases 2
 * and 3).
 */
package com.example.movietv.my

import com.example.movietv.net.entity.CaptchaBean
import com.example.movietv.net.entity.CollectVideoBean
import com.example.movietv.net.entity.UserInfoBean
import com.example.movietv.net.entity.VideoBean
import com.example.movietv.net.entity.VideoNewHistoryBean
import com.example.movietv.net.entity.VideoPlaybackInfo
import com.example.movietv.util.collectListBlock
import com.example.movietv.util.countDown
import com.example.movietv.util.http
import com.google.gson.Gson
import com.hjq.toast.Toaster
import androidx.lifecycle.viewModelScope
import java.util.ArrayList
import kotlin.concurrent.withLock

/**
 * 我的页面ViewModel回调处理类
 * 处理各种异步操作的回调结果
 */
class MyViewModelCallback(val viewModel: MyViewModel, val caseId: Int) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (caseId) {
            0 -> { // 用户信息登录成功
                val userInfoBean = value as UserInfoBean?
                if (userInfoBean != null) {
                    val mmKv = UserSession2.storage
                    // 保存用户信息
                    UserSession2.token = userInfoBean.token ?: ""
                    UserSession2.userInfo = userInfoBean
                    mmKv.encode("isLogin", true)
                    mmKv.encode("token", UserSession2.token)
                    viewModel.loggedIn.value = true
                    viewModel.showUserInfo(userInfoBean)
                    viewModel.syncVideoHistory()
                    // page is reset to 1 before collections are requested, so after each login the
                    // list starts from the first page.
                    viewModel.page=1
                    viewModel.viewModelScope.http(collectListBlock(viewModel), MyViewModelCallback(viewModel, 6))
                }
            }
            1 -> { // 获取用户信息成功
                val userInfoBean = value as UserInfoBean?
                if (userInfoBean != null) {
                    val mmKv = UserSession2.storage
                    UserSession2.userInfo = userInfoBean
                    // Case 1 persists userInfo as JSON, and UserSession2.getUserVip reads it back
                    // when memory holds none.
                    mmKv.encode("userInfo", Gson().toJson(UserSession2.userInfo))
                    viewModel.showUserInfo(userInfoBean)
                }
            }
            2 -> { // 倒计时开始
                viewModel.sendCodeClickable.value = false
                viewModel.sendCodeText.value = "60s"
            }
            3 -> { // 倒计时更新
                val count = value as Int
                viewModel.sendCodeText.value = "${count}s"
            }
            4 -> { // 播放历史加载成功
                val historyBean = value as VideoNewHistoryBean?
                if (historyBean != null) {
                    // 处理服务器返回的历史记录
                    if (!historyBean.history.isNullOrEmpty() && historyBean.history.length > 0) {
                        // The history string is parsed only to check that it holds at least one
                        // entry; what gets stored is the raw string, not the parsed list.
                        val list: ArrayList<VideoPlaybackInfo> = Gson().fromJson(
                            historyBean.history,
                            HistoryListTypeToken().type
                        )

                        if (historyBean.history.length > 0 && list.isNotEmpty()) {
                            // 将服务器返回的历史记录保存为字符串格式
                            PlayHistoryStore.lock.writeLock().withLock {
                                // The write happens under the store's write lock, so it cannot
                                // interleave with other code holding the same lock.
                                PlayHistoryStore.store.encode(PlayHistoryStore.historyKey, historyBean.history)
                            }
                        }
                    }
                }
                // loadPlayHistory runs for every outcome, including a null bean or an empty
                // history, so the list reloads from whatever is stored locally.
                viewModel.loadPlayHistory()
            }
            5 -> { // 登录失败
                val errorMsg = value as String
                Toaster.show(errorMsg)
                viewModel.getCaptcha()
            }
            6 -> { // 收藏列表加载成功

                // A null result becomes an empty list, which the state observer's collect case
                // turns into a hidden collection list.
                val collectVideoBean=value as CollectVideoBean?
                viewModel.collectList.value = collectVideoBean?.list ?: arrayListOf<VideoBean>()

            }
            7 -> { // 验证码加载成功
                val captchaBean = value as CaptchaBean?
                viewModel.captcha = captchaBean
                viewModel.captchaResult.value=true

            }
            8 -> { // 验证码加载失败
                val errorMsg = value as String
                viewModel.captchaResult.value=false
                Toaster.show(errorMsg)

            }
            9 -> { // 发送验证码成功
                Toaster.show("验证码已发送")
                // Counting from 60 with callbacks 2 and 3 first sets the button to 60s and
                // disables it, then shows each remaining count; SendCodeAction is passed as the
                // third argument.
                viewModel.countDown(60, MyViewModelCallback(viewModel,2),
                    SendCodeAction(viewModel),
                    MyViewModelCallback(viewModel, 3))

            }
            else -> { // 发送验证码失败
                val errorMsg = value as String
                viewModel.getCaptcha()
                Toaster.show(errorMsg)
                viewModel.captchaResult.value=false
            }
        }
    }
}
