/*
 * Retrofit interface of the app's content endpoints. Each suspend method sends one POST whose body
 * is the given map, serialised by the converter factory on the Retrofit instance, and resumes with
 * the parsed BaseModel envelope. Paths carry no leading slash, so they resolve under the base
 * URL's path, which must end in a slash. Transport and parsing errors surface as exceptions at the
 * call site rather than inside the envelope.
 */
package api

import com.example.movietv.net.bean.BaseModel
import com.example.movietv.net.entity.AppConfigBean
import com.example.movietv.net.entity.BarrageBean
import com.example.movietv.net.entity.CaptchaBean
import com.example.movietv.net.entity.ClassifyListBean
import com.example.movietv.net.entity.CollectVideoBean
import com.example.movietv.net.entity.EpListBean
import com.example.movietv.net.entity.FilterBean
import com.example.movietv.net.entity.FilterVideoBean
import com.example.movietv.net.entity.HeaderBean
import com.example.movietv.net.entity.HomeBodyBean
import com.example.movietv.net.entity.LianBoCodeBean
import com.example.movietv.net.entity.PlayBean
import com.example.movietv.net.entity.PushVideoBean
import com.example.movietv.net.entity.RankBean
import com.example.movietv.net.entity.SearchVideoBean
import com.example.movietv.net.entity.UpdateInfoBean
import com.example.movietv.net.entity.UserInfoBean
import com.example.movietv.net.entity.VideoInfoBean
import com.example.movietv.net.entity.VideoNewHistoryBean
import com.example.movietv.net.entity.WatermarkBean
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The content API: every call POSTs its parameter map (ApiRequests.buildCommonParams plus the
 * call's own keys) as a JSON body to a path relative to the base URL; the answer is a BaseModel.
 */
interface HomePageService {
    /**
     * The answer carries the support and official URLs, the ad and photo domain lists, and the
     * start ad with its show time.
     */
    @POST("getAppConfig")
    suspend fun getAppConfig(@Body params: MutableMap<String, Any?>): BaseModel<AppConfigBean>

    /**
     * These are suspend methods, so they must be called from a coroutine, and the HTTP call is
     * cancelled together with the calling coroutine.
     */
    @POST("getHeaderInfo")
    suspend fun getHeaderInfo(@Body params: MutableMap<String, Any?>): BaseModel<HeaderBean>

    @POST("fetchHomePage")
    suspend fun fetchHomePage(@Body params: MutableMap<String, Any?>): BaseModel<HomeBodyBean>

    @POST("getClassifyList")
    suspend fun getClassifyList(@Body params: MutableMap<String, Any?>): BaseModel<ClassifyListBean>

    @POST("getFilterTags")
    suspend fun getFilterTags(@Body params: MutableMap<String, Any?>): BaseModel<FilterBean>

    @POST("getPageData")
    suspend fun getPageData(@Body params: MutableMap<String, Any?>): BaseModel<FilterVideoBean>

    @POST("getRankList")
    suspend fun getRankList(@Body params: MutableMap<String, Any?>): BaseModel<RankBean>

    @POST("searchVideo")
    suspend fun searchVideo(@Body params: MutableMap<String, Any?>): BaseModel<SearchVideoBean>

    @POST("checkUpdate")
    suspend fun checkUpdate(@Body params: MutableMap<String, Any?>): BaseModel<UpdateInfoBean>

    /**
     * reportStayTime and the other calls typed Any read data without a bean, so Gson yields maps,
     * lists, strings, Double or Boolean.
     */
    @POST("reportStayTime")
    suspend fun reportStayTime(@Body params: MutableMap<String, Any?>): BaseModel<Any>

    @POST("getChannelStream")
    suspend fun getChannelStream(@Body params: MutableMap<String, Any?>): BaseModel<Any>

    @POST("createLianboCode")
    suspend fun createLianboCode(@Body params: MutableMap<String, Any?>): BaseModel<LianBoCodeBean>

    /**
     * The data type is nullable, so the envelope's data may be absent or JSON null without
     * breaking the Kotlin type.
     */
    @POST("getPushVideo")
    suspend fun getPushVideo(@Body params: MutableMap<String, Any?>): BaseModel<PushVideoBean?>

    @POST("getCaptcha")
    suspend fun getCaptcha(@Body params: MutableMap<String, Any?>): BaseModel<CaptchaBean>

    @POST("getSms")
    suspend fun getSms(@Body params: MutableMap<String, Any?>): BaseModel<Any>

    @POST("phoneRegisterLogin")
    suspend fun phoneRegisterLogin(@Body params: MutableMap<String, Any?>): BaseModel<UserInfoBean>

    @POST("getUserInfo")
    suspend fun getUserInfo(@Body params: MutableMap<String, Any?>): BaseModel<UserInfoBean>

    @POST("getVideoHistory")
    suspend fun getVideoHistory(@Body params: MutableMap<String, Any?>): BaseModel<VideoNewHistoryBean>

    @POST("uploadPlayHistory")
    suspend fun uploadPlayHistory(@Body params: MutableMap<String, Any?>): BaseModel<Any>

    @POST("getCollectList")
    suspend fun getCollectList(@Body params: MutableMap<String, Any?>): BaseModel<CollectVideoBean>

    @POST("fetchVideoInfo")
    suspend fun fetchVideoInfo(@Body params: MutableMap<String, Any?>): BaseModel<VideoInfoBean>

    @POST("fetchBarrageList")
    suspend fun fetchBarrageList(@Body params: MutableMap<String, Any?>): BaseModel<BarrageBean>

    @POST("fetchEpList")
    suspend fun fetchEpList(@Body params: MutableMap<String, Any?>): BaseModel<EpListBean>

    @POST("getPlayUrl")
    suspend fun getPlayUrl(@Body params: MutableMap<String, Any?>): BaseModel<PlayBean>

    @POST("fetchWatermarks")
    suspend fun fetchWatermarks(@Body params: MutableMap<String, Any?>): BaseModel<WatermarkBean>

    /**
     * collectVideo and collectVipVideo share the untyped data of the Any calls above.
     */
    @POST("collectVideo")
    suspend fun collectVideo(@Body params: MutableMap<String, Any?>): BaseModel<Any>

    @POST("collectVipVideo")
    suspend fun collectVipVideo(@Body params: MutableMap<String, Any?>): BaseModel<Any>
}
