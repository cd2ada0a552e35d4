/*
 * Finds a reachable API base URL, builds the shared network service for it, loads app settings,
 * then picks image hosts and runs the start-ad countdown. loadBaseUrl first pings the URL saved in
 * storage. If that fails, loadNewBaseUrl reads a TXT answer, parses it into UrlHost and pings the
 * candidates at the same time. The first reachable one goes through onFastReachable to setBaseUrl,
 * and onAllChecked either retries or records the URLs that failed. setBaseUrl fills
 * ServiceLocator, fetches config and header info, then starts the ad and photo host checks on an
 * IO scope, and showStartAd feeds countdown ticks to handler on the main looper.
 */
package com.example.movietv

import adapter.ListTypeAdapter
import adapter.NumberTypeAdapter
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.viewModelScope
import api.HomePageService
import app.logging.Logger
import com.example.movietv.base.BaseViewModel
import com.example.movietv.base.SafeMutableLiveData
import com.example.movietv.my.UserSession
import com.example.movietv.my.UserSession2
import com.example.movietv.net.ApiRequests
import com.example.movietv.net.DecryptGsonConverter
import com.example.movietv.net.DohPinger
import com.example.movietv.net.ServiceLocator
import com.example.movietv.net.entity.AppConfigBean
import com.example.movietv.net.entity.PingResult
import com.example.movietv.net.entity.UrlHost
import com.example.movietv.util.countDown
import com.example.movietv.util.safeLaunch
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.hjq.toast.Toaster
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.Retrofit

class SplashViewModel : BaseViewModel() {
    /**
     * 24*60*60*1000 is 86,400,000, which still fits in Int; multiplying by 7L turns the product
     * into a Long, 604,800,000 ms.
     */
    private val cacheDuration = 24 * 60 * 60 * 1000 * 7L // 7天缓存有效期
    val startAdFile = SafeMutableLiveData<String>()
    /**
     * The ad views start hidden until showStartAd posts View.VISIBLE.
     */
    val adVisibility = SafeMutableLiveData(View.GONE)
    val countDownText = SafeMutableLiveData<String>()
    val skipVisibility = SafeMutableLiveData(View.GONE)
    /**
     * Set to true when no base URL can be found, the URL list can't be parsed, or the config or
     * header request fails.
     */
    val loadFailed = SafeMutableLiveData<Boolean>()

    /**
     * SupervisorJob keeps one failed top-level launch from cancelling this scope, so later calls
     * to setBaseUrl can still launch on it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * onAllChecked raises this each time every candidate fails; once it is above 2, loadNewBaseUrl
     * skips the primary TXT answer.
     */
    var retryCount = 0 //重试次数
    /**
     * Lets the secondary TXT query run at most once per ViewModel; the next time that branch is
     * reached, loadFailed is set.
     */
    private var fallbackTried = false

    /** The running start-ad countdown. */
    private var countDownJob: Job? = null

    /**
     * Start-ad countdown on the main thread: AD_COUNT_DOWN (arg1 = seconds left) shows the skip
     * layout and the seconds; AD_COUNT_FINISH_OR_SKIP opens the main page.
     */
    val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            // arg1 holds the seconds left, put there by the onTick callback in showStartAd.
            Constants.AD_COUNT_DOWN -> {
                BaseUrlCallback(this, 2).invoke(null)
                BaseUrlCallback(this, 3).invoke(msg.arg1)
            }
            Constants.AD_COUNT_FINISH_OR_SKIP -> SplashCallback2(this, 2).invoke()
        }
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        true
    }

    /** Stops a running start-ad countdown. */
    fun cancelCountDown() {
        countDownJob?.cancel()
    }

    /**
     * Also the re-entry point for retries from onAllChecked, so the saved URL is pinged again on
     * every round before discovery runs.
     */
    fun loadBaseUrl() {
            viewModelScope.launch {
                val savedBaseUrl = UserSession2.storage.decodeString("base_url") ?: ""
                if (savedBaseUrl.isNotEmpty()) {
                    val result = DohPinger.ping(savedBaseUrl)
                    if (result.isReachable) {
                        setBaseUrl(result.url)
                    }else{
                        loadNewBaseUrl()
                    }
                }else{
                    loadNewBaseUrl()
                }
            }
    }

    /**
     * 从dns中获取获取新的访问地址
     */
    fun loadNewBaseUrl(){
        viewModelScope.launch {
            var jsonStr = DohPinger.queryTxt()
            // Example: after three rounds where everything failed, retryCount is 3, so even a
            // non-empty primary answer is replaced by the one-time fallback query.
            if (jsonStr.isNullOrEmpty() || retryCount > 2) {
                // 尝试调用其他方法兜底
                if (!fallbackTried) {
                    fallbackTried = true
                    // 缓存和远程都无效，调用其他方法兜底
                    jsonStr = DohPinger.queryOtherTxt()
                    if (jsonStr.isNullOrEmpty()) {
                        loadFailed.value = true
                        return@launch
                    }
                } else {
                    loadFailed.value = true
                    return@launch
                }
            }
            // The parsed url list goes to pingMultiple below, with this class's onFastReachable
            // and onAllChecked as callbacks.
            var urlHosts = UrlHost(arrayListOf())
            try {
                urlHosts = Gson().fromJson(jsonStr, UrlHost::class.java)
            } catch (e: Exception) {
                // A parse error ends the flow here, with no retry.
                Logger.logInternal("SplashViewModel", "loadNewBaseUrl: ${e.message}")
                Toaster.show("解析基础URL失败，请稍后重试")
                loadFailed.value = true
                return@launch
            }
            // 开始并发检测URL可达性
            DohPinger.pingMultiple(urlHosts.url, false,
                onFastReachable = { result -> onFastReachable(result) },
                onAllChecked = { allResults -> onAllChecked(allResults) }
            )
        }
    }

    /**
     * Saving the winner under base_url makes the next loadBaseUrl try it first; onAllChecked may
     * still arrive later for the same round.
     */
    fun onFastReachable(result: PingResult) {
        Logger.logTagged("SplashViewModel", "Fast reachable URL: ${result.url}")
        UserSession2.storage.encode("base_url",result.url)
        setBaseUrl(result.url)
    }

    fun onAllChecked(allResults: List<PingResult>) {
        Logger.logTagged("SplashViewModel", "All URLs checked: $allResults")
        val failedItems = allResults.filter { !it.isReachable }
        // An empty list also counts as all failed, since 0 == 0, and leads to a retry. Example:
        // with 1 of 3 failed, one URL is added to unreachableUrls; with 3 of 3 failed, loadBaseUrl
        // runs again.
        if (failedItems.size == allResults.size) {
            //如果都失败,重试
            retryCount++
            loadBaseUrl()
        } else if (failedItems.isNotEmpty()) {
            //添加失败的item到黑名单
            UserSession.unreachableUrls.addAll(failedItems.map { it.url })
        }
    }

    private fun setBaseUrl(url: String){
        // Example: " a.b/v1 " becomes "a.b/v1/", and "a.b/v1/" is left as it is.
        val realUrl = url.trim().let { if (it.endsWith("/")) it else "$it/" }
        // 初始化ServiceLocator，并构建Gson，DecryptGsonConverter等对象
        val client = ServiceLocator.okHttpClient
        // Gson is built once and kept in ServiceLocator; only Retrofit and the service are rebuilt
        // for each URL.
        if (ServiceLocator.gson == null) {
            ServiceLocator.gson = GsonBuilder()
                .registerTypeAdapter(Int::class.java, NumberTypeAdapter(1))
                .registerTypeAdapter(Double::class.java, NumberTypeAdapter(0))
                .registerTypeAdapter(Long::class.java, NumberTypeAdapter(2))
                .registerTypeAdapter(MutableList::class.java, ListTypeAdapter())
                .create()
        }
        val gson = ServiceLocator.gson!!
        val converterFactory = DecryptGsonConverter.create(gson)
        // Retrofit rejects a base URL whose path does not end in "/", which is why realUrl gets one.
        val retrofit = Retrofit.Builder()
            .baseUrl(realUrl)
            .client(client)
            .addConverterFactory(converterFactory)
            .build()
        // This replaces the shared service, so every later caller of
        // ServiceLocator.homePageService talks to this base URL.
        ServiceLocator.homePageService = retrofit.create(HomePageService::class.java)

        Logger.logTagged("SplashViewModel", "Real base URL: $url")
        // 初始化UserSession
        if (UserSession2.deviceId.isEmpty()) {
            val deviceId = UUID.randomUUID().toString()
            UserSession2.deviceId = deviceId
            UserSession2.storage.encode("device_id", deviceId)
        }
        // The two requests run one after the other, and both must return code 200 before anything
        // is stored.
        viewModelScope.safeLaunch(
            tryBlock = {
                val configResp = ServiceLocator.homePageService.getAppConfig(ApiRequests.buildCommonParams())
                val themeResp = ServiceLocator.homePageService.getHeaderInfo(ApiRequests.buildCommonParams())
                if (configResp.code == 200 && themeResp.code == 200) {
                    UserSession2.storage.encode("customer_service_url",configResp.data.customer_service_url)
                    UserSession.headerInfo = themeResp.data
                    UserSession2.storage.encode("official_url",configResp.data.official_url)
                    val config = configResp.data
                    // 并发执行图片处理流程
                    scope.launch {
                        try {
                            // 异步处理广告图片
                            launch { checkAdsImage(config) }
                            // 异步处理照片图片
                            launch { checkPhotoImage(config) }
                        } catch (e: Exception) {
                            Logger.logInternal("SplashViewModel", "imageHostHandler: ${e.message}")
                        }
                    }
                } else {
                    loadFailed.value = true
                }
            }, catchBlock = { loadFailed.value = true }
        )
    }

    /**
     * Reuses the cached ad host if it was saved less than cacheDuration ago and still answers.
     * Otherwise it pings every config.ad_domain entry and keeps the best one. This check and
     * checkPhotoImage read and write the same cache_timestamp key, so a refresh by either one
     * renews the age for both.
     */
    private suspend fun checkAdsImage(config: AppConfigBean) {
        val cachedAdUrl = UserSession2.storage.decodeString("ad_url") ?: ""
        val lastAdUrlTime = UserSession2.storage.decodeLong("cache_timestamp")
        val isCacheValid =
            cachedAdUrl.isNotEmpty() && System.currentTimeMillis() - lastAdUrlTime < cacheDuration

        if (isCacheValid) {
            val result = DohPinger.pingImageUrl(cachedAdUrl)
            if (result.isReachable) {
                UserSession.adHost = result.url
                showStartAd(config)
                return
            }
        }

        // The fast callback is ignored, so the choice waits for all results. minWithOrNull takes
        // the first element in this order: not lost before lost, then more successes, then lower
        // latency. Example: A(success 3, 80 ms) beats B(success 3, 120 ms), and both beat
        // C(success 5) if C is lost.
        DohPinger.pingMultiple(config.ad_domain, true,
            onFastReachable = { },
            onAllChecked = { results ->
                val validResults =
                    results.filter { pingResult -> pingResult != null && pingResult.isReachable }
                if (validResults.isNotEmpty()) {
                    // 质量：无丢包、成功次数多、最低平均延迟
                    validResults.minWithOrNull(
                        compareByDescending<PingResult> { !it.isLost }
                            .thenByDescending { it.successCount }
                            .thenBy { it.latency }
                    )?.url?.let { url ->
                        UserSession.adHost = url
                        UserSession2.storage.encode("ad_url",url)
                        UserSession2.storage.encode("cache_timestamp",System.currentTimeMillis())
                    }
                    // On a non-empty list minWithOrNull returns an element, so a host is stored
                    // before the ad is shown.
                    showStartAd(config)
                } else {
                    // With no reachable ad host, the user only sees a toast: loadFailed stays
                    // unset and no countdown starts.
                    Toaster.show("获取广告图片失败，请稍后重试")
                    return@pingMultiple
                }
            }
        )
    }

    /**
     * Works the same way as checkAdsImage, using photo_domain and image_url, but stores
     * UserSession.imageHost and shows nothing.
     */
    private suspend fun checkPhotoImage(config: AppConfigBean) {
        val cachedImageUrl = UserSession2.storage.decodeString("image_url") ?: ""
        val lastImageUrlTime = UserSession2.storage.decodeLong("cache_timestamp")
        val isCacheValid =
            cachedImageUrl.isNotEmpty() && System.currentTimeMillis() - lastImageUrlTime < cacheDuration
        if (isCacheValid) {
            val result = DohPinger.pingImageUrl(cachedImageUrl)
            if (result.isReachable) {
                UserSession.imageHost = result.url
                return
            }
        }
        DohPinger.pingMultiple(config.photo_domain, true,
            onFastReachable = { },
            onAllChecked = { results ->
                val validResults =
                    results.filter { pingResult -> pingResult != null && pingResult.isReachable }
                if (validResults.isNotEmpty()) {
                    // 质量：无丢包、成功次数多、最低平均延迟
                    validResults.minWithOrNull(
                        compareByDescending<PingResult> { !it.isLost }
                            .thenByDescending { it.successCount }
                            .thenBy { it.latency }
                    )?.url?.let { url ->
                        UserSession.imageHost = url
                        UserSession2.storage.encode("image_url",url)
                        UserSession2.storage.encode("cache_timestamp",System.currentTimeMillis())
                    }
                } else {
                    Toaster.show("获取照片图片失败，请稍后重试")
                    return@pingMultiple
                }
            }
        )

    }

    /**
     * postValue is used because checkAdsImage calls this from a Dispatchers.IO coroutine.
     */
    fun showStartAd(config: AppConfigBean) {
        Logger.logInternal("avg","--------load adImage-----VISIBLE")
        // Stops an earlier countdown so two of them can't post ticks to handler at the same time.
        cancelCountDown()
        val adShowTime = config.start_ad_show_time
        // 显示广告
        adVisibility.postValue(View.VISIBLE)
        val adUrl = config.start_ad.file
        startAdFile.postValue(adUrl)
        // Each tick and the finish event go through handler, so they are handled on the main
        // thread; onStop clears queued messages so a pending tick or finish does not fire after a
        // stop.
        countDownJob = countDown(
            this,
            adShowTime,
            onTick = { this.handler.obtainMessage(Constants.AD_COUNT_DOWN, it, 0).sendToTarget() },
            onFinish = { this.handler.sendEmptyMessage(Constants.AD_COUNT_FINISH_OR_SKIP) },
            onStop = { this.handler.removeCallbacksAndMessages(null) })
    }

}
