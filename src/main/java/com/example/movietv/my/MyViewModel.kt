/*
 * Holds the observable state for phone login, profile display, the collect list and local play
 * history, and fills it from home-page service requests and PlayHistoryStore. Login follows
 * getCaptcha, then getSms with the stored captcha id, then phoneRegisterLogin with the SMS code;
 * logout clears the session and starts again at getCaptcha. Request results are handed to
 * MyViewModelCallback objects built with this view model and a numeric tag, not handled inline.
 * loadMoreCollectList and the three-argument getSms instead return the raw response to a
 * suspending caller.
 */
package com.example.movietv.my

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.logging.Logger
import com.example.movietv.MultiCallback
import com.example.movietv.base.BaseViewModel
import com.example.movietv.base.SafeMutableLiveData
import com.example.movietv.net.ApiRequests
import com.example.movietv.net.ServiceLocator
import com.example.movietv.net.bean.BaseModel
import com.example.movietv.net.entity.CaptchaBean
import com.example.movietv.net.entity.CollectVideoBean
import com.example.movietv.net.entity.UserInfoBean
import com.example.movietv.net.entity.VideoPlaybackInfo
import com.example.movietv.util.http

class MyViewModel : BaseViewModel() {
    val captchaResult=SafeMutableLiveData<Any?>()
    val sendCodeText=MutableLiveData<Any?>()
    val nickname=SafeMutableLiveData<String>()
    val avatar=SafeMutableLiveData<String>()
    val phone=SafeMutableLiveData<String>()
    /**
     * Both getCollectList and loadMoreCollectList send page as the "page" parameter, and neither
     * changes it, so the caller must set it before each request.
     */
    var page:Int=0
    val collectList=SafeMutableLiveData<Any?>()
    val sendCodeClickable=SafeMutableLiveData<Any?>()
    /**
     * Seeded once from isLoggedIn() when the view model is created; nothing in this class sets it
     * again.
     */
    val loggedIn = SafeMutableLiveData(isLoggedIn())
    val playHistory=SafeMutableLiveData<ArrayList<VideoPlaybackInfo>>()
    val loadMoreResult=SafeMutableLiveData<Any?>()
    /**
     * Nothing in this class assigns captcha; the two-argument getSms reads its captchaId only when
     * the request runs.
     */
    var captcha: CaptchaBean? = null
    fun getCaptcha(){
        viewModelScope.http({ ServiceLocator.getHomePageService().getCaptcha(ApiRequests.buildCommonParams()) }, MyViewModelCallback(this, 7),
            MyViewModelCallback(this, 8)
        )
    }

    fun getUserInfo() {
        viewModelScope.http({ ServiceLocator.getHomePageService().getUserInfo(ApiRequests.buildCommonParams()) },MyViewModelCallback(this,1),MultiCallback(3))
    }

    fun loadPlayHistory(){
        val history=PlayHistoryStore.loadHistory()
        Logger.d("avg","-------play history size=${history.size}")
        // Both branches publish a list, so after this call playHistory always holds a non-null
        // value, at worst an empty one.
        if(!history.isEmpty()){
            playHistory.setValue(history)
        }else{
            playHistory.setValue(arrayListOf())
        }
    }

    fun showUserInfo(userInfo: UserInfoBean){
        userInfo?.let {
            avatar.setValue(it.avatar)
            nickname.setValue(it.nickname)
            var phoneNumber=it.phone
            // Trimming applies only at 11 or more characters, so " 138" keeps its leading space.
            if(phoneNumber.length>=11)phoneNumber=phoneNumber.trim()
            phone.setValue(phoneNumber)
        }
    }

    fun syncVideoHistory(){
        viewModelScope.http({ServiceLocator.getHomePageService().getVideoHistory(ApiRequests.buildCommonParams())},
            MyViewModelCallback(this, 4)
        )
    }

    fun getCollectList() {
        viewModelScope.http({ ServiceLocator.getHomePageService().getCollectList(ApiRequests.buildCommonParams().apply {
            put("page", page)
        }) }, MyViewModelCallback(this, 6))
    }

    /**
     * This skips http and the callbacks, so any exception from the service call reaches the
     * suspending caller.
     */
    suspend fun loadMoreCollectList(): BaseModel<CollectVideoBean> {
        return ServiceLocator.getHomePageService().getCollectList(ApiRequests.buildCommonParams().apply {
            put("page", page)
        })
    }

    suspend fun getSms(phone: String, captcha: String, captchaID: String): BaseModel<Any> {
        return ServiceLocator.getHomePageService().getSms(ApiRequests.buildCommonParams().apply {
            // The area code is fixed at "86" here and in phoneRegisterLogin.
            put("area_code", "86")
            put("phone", phone)
            put("captcha",captcha)
            put("captcha_id",captchaID)
        })
    }

    fun phoneRegisterLogin(phone: String, sms_code: String) {
        viewModelScope.http({ ServiceLocator.getHomePageService().phoneRegisterLogin(ApiRequests.buildCommonParams().apply {
            put("area_code", "86")
            put("phone", phone)
            put("sms_code", sms_code)
        }) }, MyViewModelCallback(this, 0), MyViewModelCallback(this, 5))
    }

    /**
     * 用当前图形验证码的 id 发送短信验证码：成功走 9（倒计时），失败走 10（刷新图形验证码）
     */
    fun getSms(phone: String, captcha: String) {
        // The block calls the suspending three-argument overload; if captcha is still null, an
        // empty id is sent.
        viewModelScope.http({ getSms(phone, captcha, this.captcha?.captchaId ?: "") },
            MyViewModelCallback(this, 9), MyViewModelCallback(this, 10))
    }

    /** 是否已登录（loggedIn 的初值；见 [UserSession2.isLoggedIn]） */
    fun isLoggedIn(): Boolean = UserSession2.isLoggedIn()

    /**
     * 退出登录：清除令牌、用户信息和登录时存下的键，切回登录表单并刷新图形验证码
     */
    fun logout() {
        // The in-memory session is cleared first, then the stored keys are overwritten, then
        // observers of loggedIn are told.
        UserSession2.token = ""
        UserSession2.userInfo = null
        UserSession2.storage.encode("isLogin", false)
        UserSession2.storage.encode("token", "")
        UserSession2.storage.encode("userInfo", "")
        loggedIn.value = false
        // Fetching a new captcha here gives the login form a current captcha id for the next
        // getSms.
        getCaptcha()
    }
}
