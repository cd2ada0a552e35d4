/*
 * Loads one video's details, picks the player line and episode to play, then fetches the episode's
 * resolution list and a play URL, publishing everything through LiveData fields. loadVideo is the
 * entry point: it records its arguments, reads the saved history under the store's lock, then in a
 * coroutine fetches video info, chooses currentPlayer, playerIndex and epIndex by one of three
 * rules, and requests barrages, episode details and the play URL in turn. Once the URL arrives it
 * starts a history collector and, for non-VIP users, a watermark collector, both fed by
 * startSaveProgressTask. selectPlayer and both switchResolutionUrl methods reuse the chosen line,
 * episode and resolution state to fetch new URLs.
 */
package com.example.movietv.play

import android.view.View
import androidx.lifecycle.viewModelScope
import app.logging.Logger
import com.example.movietv.base.BaseViewModel
import com.example.movietv.base.SafeMutableLiveData
import com.example.movietv.my.UserSession2
import com.example.movietv.my.PlayHistoryStore
import com.example.movietv.net.ApiRequests
import com.example.movietv.net.ServiceLocator
import com.example.movietv.net.bean.BaseModel
import com.example.movietv.net.entity.EpInfoBean
import com.example.movietv.net.entity.PlayBean
import com.example.movietv.net.entity.VideoPlaybackInfo
import com.example.movietv.net.entity.VideoPlayer
import com.example.movietv.net.entity.Watermark
import com.example.movietv.util.http
import com.example.movietv.util.safeLaunch
import com.google.gson.Gson
import com.hjq.toast.Toaster
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class VideoPlayViewModel : BaseViewModel() {

    /**
     * Set by loadVideo; when true, the episode in epId is looked for in every player line before
     * any default is used, and saved history is not consulted.
     */
    private var isResumePlay = false

    /**
     * Player lines from the last video-info response; playerIndex and selectPlayer's position
     * index into this list.
     */
    var playerList: ArrayList<VideoPlayer>? = null

    var currentPlayer: VideoPlayer? = null

    var resolutionList: ArrayList<EpInfoBean>? = null

    /**
     * Index of currentPlayer in playerList.
     */
    var playerIndex: Int = 0//切换片源时使用

    /**
     * Index into currentPlayer.ep_list; getCurrentEpId reads the episode id at this position.
     */
    var epIndex: Int = 0     //切换片源时使用

    var videoId: Int = -1

    val titleData = SafeMutableLiveData<String>()

    val coverData = SafeMutableLiveData<String>()

    val scoreData = SafeMutableLiveData<String>()

    val tagsData = SafeMutableLiveData<String>()
    val introData = SafeMutableLiveData<String>()
    val isCollectedData = SafeMutableLiveData<Boolean>()

    /**
     * Set to View.VISIBLE only when the video info reports is_finished == 0, otherwise View.GONE.
     */
    val finishedVisibility = SafeMutableLiveData(View.GONE)

    val actorsData = SafeMutableLiveData<String>()

    val directorsData = SafeMutableLiveData<String>()


    /**
     * Posted only after the line and episode have been chosen.
     */
    val playerListData = SafeMutableLiveData<ArrayList<VideoPlayer>?>()


    val barrageListData = SafeMutableLiveData<Any>()


    var playUrl: String = ""


    /**
     * -1 before loadVideo; afterwards taken from getCurrentEpId, which also gives -1 when no
     * player is chosen.
     */
    var epId: Int = -1

    /**
     * -1 means no resolution chosen yet; getCurrentResolution picks one on first use and keeps it
     * until switchResolutionUrl(type) sets another index.
     */
    private var resolutionIndex = -1

    /**
     * Copied from currentPlayer.play_line_id, 0 when there is none, and sent with every play-URL
     * request.
     */
    private var playLineId: Int = -1

    /**
     * Receives the episode position once playUrl holds that episode's URL.
     */
    val playPositionData = SafeMutableLiveData<Int>()


    val loadingData = SafeMutableLiveData<Boolean>()
    val emptyData = SafeMutableLiveData<Boolean>()
    /** 完整水印列表（VideoPlayActivity 交给 VideoPlayActionHandler 3） */
    val watermarksData = SafeMutableLiveData<ArrayList<Watermark>>()

    /**
     * Ids of the watermarks to show now; written only by the watermark collector, and an empty
     * list for a VIP user.
     */
    val watermarkListData = SafeMutableLiveData<ArrayList<Int>>()

    /**
     * Fed by startSaveProgressTask with (progress, duration) in milliseconds and read by the
     * watermark collector.
     */
    val watermarkProgressFlow = MutableSharedFlow<Pair<Long, Long>>()
    var startPosition: Long = -1L

    /**
     * Same pairs as watermarkProgressFlow, read by the history collector; with no replay, a pair
     * emitted while no collector is active is lost.
     */
    val progressFlow = MutableSharedFlow<Pair<Long, Long>>()

    /**
     * Emptied at the start of each loadVideo; the watermark collector keeps the handlers whose
     * interval contains the current progress.
     */
    val watermarkHandlers = arrayListOf<com.example.movietv.net.entity.WatermarkHandler>()

    /**
     * Last id list sent to watermarkListData; each new result is compared with it so an unchanged
     * list is not posted again.
     */
    private val cachedWatermarks = arrayListOf<Int>()

    /** 本次 loadVideo 启动的进度收集与水印收集，再次 loadVideo 时先取消 */
    private var progressJob: Job? = null
    private var watermarkJob: Job? = null

    /**
     * Saved entry for the current video, read at the start of loadVideo; null when none exists.
     */
    var historyInfo: VideoPlaybackInfo? = null

    /**
     * Assigns the state first, then reads history synchronously, then launches the info coroutine;
     * the watermark request at the end starts without waiting for it.
     */
    fun loadVideo(videoId: Int, epId: Int, startPosition: Long, isResumePlay: Boolean) {
        this.isResumePlay = isResumePlay
        this.videoId = videoId
        this.epId = epId
        this.startPosition = startPosition
        watermarkHandlers.clear()
        // 同步读取历史记录
        val history = PlayHistoryStore.lock.writeLock().withLock {
            PlayHistoryStore.loadHistory().find { it.videoId == videoId }
        }
        this.historyInfo = history
        safeLaunch(viewModelScope, {
            val params = ApiRequests.buildCommonParams()
            params["video_id"] = this@VideoPlayViewModel.videoId
            val response = ServiceLocator.getHomePageService().fetchVideoInfo(params)
            // Any code other than 200 only shows the failure toast and sets dataState.
            when (response.code) {
                200 -> {
                    val video = response.data
                    titleData.value = video.video_name
                    coverData.value = video.vertical_url
                    scoreData.value = video.score
                    introData.value = video.introduction
                    finishedVisibility.value = if (video.is_finished == 0) View.VISIBLE else View.GONE
                    // Example: year y, area a and tags t1, t2 give "y | a | t1 | t2".
                    tagsData.value = listOf(
                        video.year,
                        video.area_name,
                        *video.tag_list.map { it.tag_name }.toTypedArray()
                    ).joinToString(" | ")
                    actorsData.value = video.actor_list?.joinToString(" | ") { it.name } ?: ""
                    directorsData.value =
                        video.director_list?.joinToString(" | ") { it.name } ?: ""
                    playerList = video.player_list
                    // With a null or empty line list only emptyData is set: no barrage, episode
                    // list, URL or collector is started.
                    if (playerList.isNullOrEmpty()) {
                        emptyData.value = true
                        return@safeLaunch
                    }
                    if (isResumePlay) {

                        // 继续播放逻辑
                        run matchLoop@{
                            (if (UserSession2.isVip()) playerList?.sortedByDescending { it.is_vip }
                                ?: emptyList()
                            else playerList ?: emptyList()).forEachIndexed { candidateIndex, candidate ->
                                val epIdIndex =
                                    candidate.ep_list.indexOfFirst { it.ep_id == this@VideoPlayViewModel.epId }
                                if (epIdIndex != -1) {
                                    // The loop walks a VIP-first sorted copy for VIP users, so
                                    // candidateIndex is a position in that copy; indexOf maps the match
                                    // back to its position in playerList.
                                    playerIndex = playerList?.indexOf(candidate) ?: candidateIndex
                                    currentPlayer = candidate
                                    epIndex = epIdIndex
                                    this@VideoPlayViewModel.epId = getCurrentEpId()
                                    // Leaves the run block at the first line holding the episode,
                                    // so later lines are not checked.
                                    return@matchLoop
                                }
                            }
                        }
                        // No player has the pushed episode: the default choice of a fresh start.
                        if (currentPlayer == null) {
                            epIndex = 0
                            // coerceAtLeast(0) turns indexOfFirst's -1 into the first line.
                            // Example: lines [free, VIP, VIP] give 1 for a VIP user and 0 for
                            // others.
                            playerIndex = if (UserSession2.isVip()) video.player_list.indexOfFirst { it.is_vip == 1 }.coerceAtLeast(0) else 0
                            currentPlayer = video.player_list[playerIndex]
                            this@VideoPlayViewModel.epId = getCurrentEpId()
                        }

                    } else if (historyInfo != null) {
                        run matchLoop@{
                            playerList?.forEachIndexed { candidateIndex, candidate ->
                                val epIdIndex =
                                    candidate.ep_list.indexOfFirst { it.ep_id == historyInfo?.epId }
                                if (epIdIndex != -1) {
                                    playerIndex = candidateIndex
                                    currentPlayer = candidate
                                    epIndex = epIdIndex
                                    this@VideoPlayViewModel.epId = getCurrentEpId()
                                    return@matchLoop
                                }
                            }
                        }

                        if (currentPlayer == null) {
                            epIndex = 0
                            if (UserSession2.isVip()) {
                                playerIndex =
                                    video.player_list.indexOfFirst { it.is_vip == 1 }
                                if (playerIndex == -1) {
                                    playerIndex = 0
                                }
                            } else {
                                playerIndex = 0
                            }
                            currentPlayer = video.player_list[playerIndex]
                            this.epId = getCurrentEpId()
                        }

                    } else {
                        epIndex = 0

                        if (UserSession2.isVip()) {
                            playerIndex =
                                video.player_list.indexOfFirst { it.is_vip == 1 }
                            if (playerIndex == -1) {
                                playerIndex = 0
                            }
                        } else {
                            playerIndex = 0
                        }

                        currentPlayer = video.player_list[playerIndex]
                        this.epId = getCurrentEpId()

                    }
                    // Posted once the line is chosen, so the episode grid shows playerIndex's line.
                    playerListData.value = playerList
                    // Runs through http in its own coroutine with handler code 0 and is not
                    // awaited, so the episode-list request below proceeds at once.
                    http(viewModelScope, requestCall = {
                        val barrageParams = ApiRequests.buildCommonParams()
                        barrageParams["episode_id"] = this@VideoPlayViewModel.epId
                        ServiceLocator.getHomePageService()
                            .fetchBarrageList(barrageParams)
                    }, callback = VideoPlayEventHandler(this@VideoPlayViewModel, 0))

                    playLineId = currentPlayer?.play_line_id ?: 0

                    val epListParam = ApiRequests.buildCommonParams()
                    epListParam["ep_id"] = this@VideoPlayViewModel.epId

                    val epListResponse =
                        ServiceLocator.getHomePageService()
                            .fetchEpList(epListParam)
                    // A failed episode-list request ends the load with the failure toast and
                    // dataState set.
                    if (epListResponse.code == 200) {
                        resolutionList = epListResponse.data.ep_detail_list
                        // 清晰度列表下，这集的播放链接
                        val result = ApiRequests.fetchPlayUrl(
                            this@VideoPlayViewModel.epId,
                            playLineId,
                            getCurrentResolution()
                        )
                        if (result.code == 200) {
                            // The only place isPlayUrlReady becomes true; selectPlayer sets it
                            // back to false.
                            isPlayUrlReady = true
                            playUrl = result.data.play_url
                            playPositionData.value = epIndex
                            // Cancelling the previous collector keeps a single history writer when
                            // loadVideo runs again on the same view model.
                            progressJob?.cancel()
                            progressJob = viewModelScope.launch {
                                progressFlow
                                    .collect { (progress, duration) ->


                                        if (duration < 30 * 1000L || progress < 5 * 1000L) return@collect


                                        // Only pairs with a duration of at least 30 s and progress
                                        // of at least 5 s get here, so short clips and the first
                                        // seconds of playback are never saved. The episode is read
                                        // here, on the main thread that changes it.
                                        val playingEpId = this@VideoPlayViewModel.epId
                                        val playingEpTitle = currentPlayer?.ep_list?.get(epIndex)?.ep_name ?: ""
                                        viewModelScope.launch(Dispatchers.IO) {
                                            val info = VideoPlaybackInfo().apply {
                                                this.videoId = this@VideoPlayViewModel.videoId
                                                this.epId = playingEpId
                                                // Milliseconds become whole seconds: 90500 ms is
                                                // saved as 90.
                                                lastPlayTime = progress / 1000
                                                this.duration = duration / 1000
                                                videoCoverUrl = coverData.value ?: ""
                                                videoTitle = titleData.value ?: ""
                                                epTitle = playingEpTitle
                                            }

                                            // Load, change and save happen under one write lock,
                                            // so two saves cannot interleave and drop each other's
                                            // change.
                                            PlayHistoryStore.lock.writeLock().withLock {
                                                val currentHistory =
                                                    PlayHistoryStore.loadHistory()

                                                // 查找现有记录
                                                val existingEntry =
                                                    currentHistory.find { it.videoId == videoId }

                                                // An existing entry for this video is updated in
                                                // place and moved to index 0, so the list size does
                                                // not change.
                                                existingEntry?.let {
                                                    // 已存在则更新并移到首位
                                                    it.epId = playingEpId
                                                    it.duration = duration / 1000
                                                    it.lastPlayTime = progress / 1000
                                                    it.epTitle = playingEpTitle
                                                    it.videoCoverUrl =
                                                        coverData.value ?: ""
                                                    currentHistory.remove(it)
                                                    currentHistory.add(0, it) // 移到首位
                                                }
                                                    ?: run {
                                                        // 不存在则添加新记录
                                                        // 如果已有20条，移除最后一条
                                                        if (currentHistory.size >= 20)
                                                            currentHistory.removeAt(currentHistory.size - 1)
                                                        currentHistory.add(
                                                            0,
                                                            info
                                                        ) // 添加到首位
                                                    }

                                                // 保存到 MMKV
                                                PlayHistoryStore.store.encode(
                                                    PlayHistoryStore.historyKey,
                                                    PlayHistoryStore.gson.toJson(currentHistory)
                                                )
                                            }
                                        }
                                    }
                            }
                            // Cancelled before the VIP check, so a VIP user is left with no
                            // watermark collector from an earlier load.
                            watermarkJob?.cancel()
                            // The collector starts only for non-VIP users; its own VIP check sends
                            // an empty list if the user becomes VIP while it runs.
                            if (!UserSession2.isVip()) {
                                watermarkJob = viewModelScope.launch {
                                    watermarkProgressFlow
                                        .collect { (progress, duration) ->
                                            if (UserSession2.isVip()) {
                                                watermarkListData.value = arrayListOf()
                                            } else {
                                                val shouldShowIds =
                                                    watermarkHandlers.filter { progress in it.interval }
                                                        .flatMap { it.watermarkList }
                                            // List equality compares elements in order, so the
                                            // same ids in another order count as a change.
                                            if (shouldShowIds != cachedWatermarks) {//去重
                                                cachedWatermarks.clear()
                                                cachedWatermarks.addAll(shouldShowIds)
                                                watermarkListData.value = cachedWatermarks
                                                Logger.d(
                                                    "avg",
                                                    "更新水印--------" + "duration:$duration" + "---" + "progress$progress" + "--ids" + shouldShowIds
                                                )
                                            } else {
                                                Logger.d(
                                                    "avg",
                                                    "没有变化--------" + "duration:$duration" + "---" + "progress$progress" + "--ids" + shouldShowIds
                                                )
                                            }

                                            }
                                        }

                                }
                            }


                        } else {
                            // The play-URL request failed: the toast is shown, dataState is set
                            // and no collector is started.
                            Toaster.show("视频加载失败")
                            dataState.value = true
                            return@safeLaunch
                        }
                    } else {
                        Toaster.show("视频加载失败")
                        dataState.value = true
                        return@safeLaunch
                    }
                }

                else -> {
                    Toaster.show("视频加载失败")
                    dataState.value = true
                }
            }
        }, defaultErrorBlock = VideoPlayEventHandler(this, 4)
        )
        // Started as soon as safeLaunch returns, so watermark data loads alongside the video info
        // and is handled by handler code 2.
        http(viewModelScope, requestCall = {
            val watermarksParam = ApiRequests.buildCommonParams()
            watermarksParam["video_id"] = this@VideoPlayViewModel.videoId
            ServiceLocator.getHomePageService().fetchWatermarks(watermarksParam)
        }, callback = VideoPlayEventHandler(this@VideoPlayViewModel, 2))

    }

    // 获取当前集数ID
    fun getCurrentEpId(): Int {
        // Returns -1 when no player is chosen or its episode list is null.
        return currentPlayer?.ep_list?.get(epIndex)?.ep_id ?: -1
    }

    // 获取当前清晰度
    fun getCurrentResolution(): String {
        // A null or empty list returns "" without touching resolutionIndex, so a later non-empty
        // list still gets a choice.
        if ((resolutionList?.size ?: 0) > 0) {
            if (resolutionIndex == -1) {
                // VIP users take the first "hd" entry and fall back to the default_select entry;
                // others take the default_select entry. Example: [sd marked default, hd] gives
                // index 1 for VIP and 0 for others.
                if (UserSession2.isVip()) {
                    resolutionIndex =
                        resolutionList?.indexOfFirst { it.resolution == "hd" } ?: -1
                    if (resolutionIndex == -1) {
                        resolutionIndex =
                            resolutionList?.indexOfFirst { it.default_select == true } ?: 0
                    }
                } else {
                    resolutionIndex =
                        resolutionList?.indexOfFirst { it.default_select == true } ?: 0
                }

            }

            // indexOfFirst gives -1 when no entry matches: fall back to the first resolution.
            if (resolutionIndex == -1) resolutionIndex = 0
            return resolutionList?.get(resolutionIndex)?.resolution ?: ""
        } else {
            return ""
        }
    }

    /**
     * Read outside this class; true only once loadVideo has stored a play URL.
     */
    var isPlayUrlReady = false


    // 切换播放源
    fun selectPlayer(position: Int, epPosition: Int) {
        // The episode position is always applied; the line changes only when position differs from
        // playerIndex.
        epIndex = epPosition
        isPlayUrlReady = false
        if (playerIndex != position) {
            playerIndex = position
            // position must lie within playerList, as get throws otherwise.
            currentPlayer = playerList?.get(position)
            playLineId = currentPlayer?.play_line_id ?: 0
        }
        safeLaunch(viewModelScope, {
            // 当前番剧的分集信息
            epId = getCurrentEpId()

            // Barrages for the new episode are requested with handler code 0 and not awaited.
            http(viewModelScope, requestCall = {
                val barrageParams = ApiRequests.buildCommonParams()
                barrageParams["episode_id"] = this@VideoPlayViewModel.epId

                ServiceLocator.getHomePageService()
                    .fetchBarrageList(barrageParams)

            }, callback = VideoPlayEventHandler(this@VideoPlayViewModel, 0))

            val epListParam = ApiRequests.buildCommonParams()
            epListParam["ep_id"] = this@VideoPlayViewModel.epId

            val epListResponse =
                ServiceLocator.getHomePageService()
                    .fetchEpList(epListParam)
            // A failed episode-list or play-URL request leaves playUrl and playPositionData
            // unchanged, with nothing shown to the user.
            if (epListResponse.code == 200) {
                resolutionList = epListResponse.data.ep_detail_list
                // 当前清晰度下，这集的播放链接
                val result = ApiRequests.fetchPlayUrl(
                    epId,
                    playLineId,
                    getCurrentResolution()
                )
                if (result.code == 200) {
                    playUrl = result.data.play_url
                    // Posts epPosition, the value just stored in epIndex.
                    playPositionData.value = epPosition
                }
            }
        }
        )
    }


    // 收藏视频
    suspend fun collectVideo(): BaseModel<Any> {
        // Example: videoId 42 is sent as the JSON array "[42]".
        val params = ApiRequests.buildCommonParams()
        params["video_ids"] = Gson().toJson(listOf(videoId))

        // A null isCollectedData counts as not collected.
        return (if (isCollectedData.value == true) {
                // The current collected state chooses the endpoint; isCollectedData itself is not
                // changed here, and the caller receives the response.
                ServiceLocator.getHomePageService().collectVipVideo(params)
            } else {
                ServiceLocator.getHomePageService().collectVideo(params)
            })
    }

    // 切换清晰度
    suspend fun switchResolutionUrl(): BaseModel<PlayBean> {
        // Uses resolutionIndex as last set by switchResolutionUrl(type); the episode id is derived
        // again from epIndex before the request.
        val resolution = getCurrentResolution()
        epId = getCurrentEpId()
        return ApiRequests.fetchPlayUrl(epId, playLineId, resolution)
    }

    /**
     * 切换到清晰度 type（"hd"/"sd"）：取该清晰度下本集的播放地址，成功后经 loadingData 让播放器换源
     */
    fun switchResolutionUrl(type: String) {
        // A type missing from the list gives -1, so getCurrentResolution chooses again by the VIP
        // and default rules.
        resolutionIndex = resolutionList?.indexOfFirst { it.resolution == type } ?: -1
        // The play-URL response is handed to handler code 3.
        http(viewModelScope, requestCall = { switchResolutionUrl() }, callback = VideoPlayEventHandler(this, 3))
    }

    // 发送当前播放进度
    fun startSaveProgressTask(progress: Long, duration: Long) {
        // Both emits run in one coroutine with the history flow first; these flows have no buffer,
        // so each emit waits for any active collector to take the pair.
        viewModelScope.launch {
            progressFlow.emit(progress to duration)
            watermarkProgressFlow.emit(progress to duration)
        }
    }
}
