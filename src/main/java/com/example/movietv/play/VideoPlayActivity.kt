package com.example.movietv.play

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger
import com.example.movietv.R
import com.example.movietv.base.BaseVDBActivity
import com.example.movietv.base.ViewModelCacheEntry
import com.example.movietv.databinding.ActivityVideoPlayBinding
import com.example.movietv.my.UserSession2
import com.example.movietv.my.PlayHistoryStore
import com.example.movietv.play.adapter.VideoEpAdapter
import com.example.movietv.play.adapter.VideoSourceAdapter
import com.example.movietv.util.Constant
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.requestFocusNow
import com.example.movietv.util.setKeyAction
import com.example.movietv.util.viewDpToPx
import com.hjq.toast.Toaster
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener

/**
 * Hosts a TV video player screen: init wires the player callbacks, source list and episode grid,
 * then loadData observes seven view-model LiveData streams, each through a VideoPlayActionHandler
 * told apart by a code from 0 to 6. Each playback progress tick is passed to the view model's
 * save-progress task.
 */
class VideoPlayActivity : BaseVDBActivity<VideoPlayViewModel, ActivityVideoPlayBinding>(),
    GSYVideoProgressListener {
    companion object {
        /**
         * @param context 上下文
         * @param videoId 视频ID
         * @param epId 集数ID
         * @param currentTime 播放时间
         */
        fun startActivity(context: Context, videoId: Int, epId: Int? = null, currentTime: Long? = -1, tvCode: String? = null) {
            // Each extra is added only when its argument is non-null, so currentTime is sent as -1
            // unless the caller passes null; init reads every missing extra back as -1, or as an
            // empty string for tvCode.
            val intent = Intent(context, VideoPlayActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("videoid", videoId)
            if (epId != null)
                bundle.putInt("epId", epId)
            if (currentTime != null)
                bundle.putLong("currentTime", currentTime)
            if (tvCode != null)
                bundle.putString("tvCode", tvCode)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Index of the source row last chosen with a select key; the episode grid pairs it with the
     * episode position when calling selectPlayer.
     */
    var sourceIndex = 0
    val sourceAdapter: VideoSourceAdapter by lazy {
        VideoSourceAdapter()
    }
    val epAdapter: VideoEpAdapter by lazy {
        VideoEpAdapter()
    }

    /**
     * ep_id of the episode last chosen in the grid, or 0 when the position has no item; the local
     * epId in init is a separate value.
     */
    var epId = 0

    override fun init() {
        // These defaults match what startActivity leaves out, so -1 reaches loadVideo as the value
        // for an id or time that was not given.
        val videoId = intent.getIntExtra("videoid", -1)
        val epId = intent.getIntExtra("epId", -1)
        val currentTime = intent.getLongExtra("currentTime", -1)
        val tvCode = intent.getStringExtra("tvCode") ?: ""
        // A non-empty tvCode fills this label.
        if (tvCode.isNotEmpty()) {
            binding.tvLianboCode.setText("APP联播码："+tvCode)
        }

        // Auto rotation, landscape locking and full-screen animation are turned off, and the
        // activity registers itself for progress callbacks.
        binding.videoPlayer.run {
            setRotateViewAuto(false)
            setLockLand(false)                // 是否锁屏横屏
            setNeedLockFull(false)
            setShowFullAnimation(false)
            setAutoFullWithSize(false)
            setGSYVideoProgressListener(this@VideoPlayActivity)
            showLoading()
            setOnVideoPlayerClickListener(object: TvVideoPlayer.OnVideoPlayerClickListener {
                // Steps forward only while epIndex is below the last index, with no wrap: with 10
                // episodes, epIndex 9 stays at 9 and nothing is selected.
                override fun nextPlay() {
                    viewModel.run {
                        val index = epIndex
                        val listSize = currentPlayer?.ep_list?.size?:0
                        if (index < listSize - 1) {
                            epIndex +=1
                            selectPlayer(playerIndex, epIndex)
                        }
                    }
                }

                // Seeks only once the play URL is ready and history exists. A positive
                // startPosition is used only if it is shorter than the duration; with
                // startPosition 5000 and duration 3000 the result stays 0 and does not fall back
                // to the history position. Values of 1000 or less never seek.
                override fun onPrepared() {
                    getVideoPlayer().run {
                        val totalDuration = duration
                        if (viewModel.isPlayUrlReady && viewModel.historyInfo != null) {
                            var replayDuration = 0L
                            if (viewModel.startPosition > 0) {
                                if (viewModel.startPosition < totalDuration) {
                                    replayDuration = viewModel.startPosition
                                }
                            } else {
                                replayDuration = viewModel.historyInfo?.getVideoPlayDuration()?:0
                            }
                            if (replayDuration > 1000) {
                                seekTo(replayDuration)
                            }
                        }
                    }
                }

                override fun playError(playTime: Long) {
                }

                override fun savePlayStatus(
                    playTime: Long,
                    duration: Long
                ) {
                }

                // The resolution label chosen in the player goes straight to the view model, which
                // switches the play URL.
                override fun switchType(type: String) {
                    Logger.logInternal("avg", "VideoPlayActivity switchType: $type")
                    viewModel.switchResolutionUrl(type)
                }

            })

        }
        // The full-screen button and the video frame share one key action class and differ only in
        // the trailing code, 1 here and 0 below.
        binding.tvFullBtn.setKeyAction(FullscreenSetupFunction(this, binding.tvFullBtn, 1))
        binding.flVideo.run {
            // The tip shows only while the video frame itself holds focus.
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    binding.tvVideoUiTip.setVisibility(if (hasFocus) View.VISIBLE else View.GONE)
                }
            }
            setKeyAction(FullscreenSetupFunction(
                this@VideoPlayActivity,
                binding.flVideo,
                0
            ))
        }
        // The collect button takes focus first, so the screen opens with focus outside the video
        // frame.
        binding.tvCollectBtn.requestFocusNow().setKeyAction(PlayerActionFunction(this, 15))

        binding.rvPlaySource.run {
            adapter = sourceAdapter
            sourceAdapter.setKeyListener(object: KeyEventListener {
                override fun onAdapterKeyEvent(
                    position: Int,
                    keyCode: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Only a key-down of a select key is handled; any other key returns false, so
                    // normal D-pad movement still works.
                    return if (event?.action == KeyEvent.ACTION_DOWN && keyCode in Constant.KeyCode.selectKeys) {
                        val item = sourceAdapter.items.getOrNull(position)
                        // A VIP-only source is refused for non-VIP users: a toast shows and
                        // sourceIndex, the highlight and the episode list all stay as they were.
                        if (item != null && item.is_vip == 1 && !UserSession2.isVip()) {
                            Toaster.show("VIP独享线路，请先开通VIP")
                            return false
                        }
                        // Choosing a source only records it and shows its episodes; playback
                        // changes when an episode is then selected, which reads sourceIndex.
                        sourceIndex = position
                        sourceAdapter.run {
                            selectedIndex = position
                            notifyDataSetChanged()
                        }
                        // A position with no item submits null here.
                        epAdapter.submitList(item?.ep_list)
                        return true
                    } else {
                        false
                    }
                }

            })
        }
        binding.rvPlayEpisode.run {
            adapter = epAdapter
            // Episodes are laid out in nine columns.
            setSpanCount(9)
            addItemDecoration(DpadGridSpacingDecoration.create(viewDpToPx(8)).apply {
                setSpacingLookup(object: DpadSpacingLookup {
                    override fun shouldApplySpacing(
                        viewHolder: RecyclerView.ViewHolder,
                        itemCount: Int,
                    ): Boolean {
                        // Spacing is skipped for holders whose adapter position is -1, such as
                        // items being removed.
                        return viewHolder.absoluteAdapterPosition >= 0
                    }

                })
            })
        }

        epAdapter.run {
            setKeyListener(object: KeyEventListener {
                override fun onAdapterKeyEvent(
                    position: Int,
                    keyCode: Int,
                    event: KeyEvent?
                ): Boolean {
                    return if (event?.action == KeyEvent.ACTION_DOWN && keyCode in Constant.KeyCode.selectKeys) {
                        // The highlight is keyed by ep_id rather than by position, so the same
                        // episode stays marked however the list is bound.
                        this@VideoPlayActivity.epId = epAdapter.items.getOrNull(position)?.ep_id?: 0
                        epAdapter.run {
                            selectedEpId = this@VideoPlayActivity.epId
                            notifyDataSetChanged()
                        }
                        // The row position is used as the episode index inside the current source.
                        viewModel.selectPlayer(sourceIndex, position)
                        return true
                    } else {
                        false
                    }
                }

            })
        }
        Logger.logInternal("avgggg", "-----------init----videoId:$videoId,epId:$epId,currentTime:$currentTime")
        // Only whether a tvCode exists reaches the view model, not the code itself.
        viewModel.loadVideo(videoId, epId, currentTime, tvCode.isNotEmpty())
    }

    override fun getLayoutInfo(): ViewModelCacheEntry {
        // Pairs the screen layout with this view model for the base activity.
        return ViewModelCacheEntry(R.layout.activity_video_play, viewModel)
    }

    fun getVideoPlayer(): TvVideoPlayer {
        // The cast throws if the current player is not a TvVideoPlayer.
        return binding.videoPlayer.currentPlayer as TvVideoPlayer
    }

    override fun loadData(): Unit = viewModel.run {
        // Each stream gets its own handler instance; the code tells the handler which kind of
        // update it receives.
        playPositionData.observe(this@VideoPlayActivity, VideoPlayActionHandler(this@VideoPlayActivity, 0))
        loadingData.observe(this@VideoPlayActivity, VideoPlayActionHandler(this@VideoPlayActivity, 1))
        watermarkListData.observe(this@VideoPlayActivity, VideoPlayActionHandler(this@VideoPlayActivity, 2))
        watermarksData.observe(this@VideoPlayActivity, VideoPlayActionHandler(this@VideoPlayActivity, 3))
        playerListData.observe(this@VideoPlayActivity, VideoPlayActionHandler(this@VideoPlayActivity, 4))
        barrageListData.observe(this@VideoPlayActivity, VideoPlayActionHandler(this@VideoPlayActivity, 5))
        isCollectedData.observe(this@VideoPlayActivity, VideoPlayActionHandler(this@VideoPlayActivity, 6))
    }

    /**
     * 启动保存播放进度的协程任务
     */
    fun startSaveProgressTask(progress: Long, duration: Long) {
        viewModel.startSaveProgressTask(progress, duration)
    }

    /**
     * 播放进度回调（每次进度刷新）：把当前位置和总时长交给保存进度的任务
     */
    override fun onProgress(progress: Long, secProgress: Long, currentPosition: Long, duration: Long) {
        // Forwards currentPosition, not the progress argument, together with the total duration on
        // every refresh.
        startSaveProgressTask(currentPosition, duration)
    }

    /**
     * Progress is synced only for logged-in users and only when both ids were set; -1 means unset.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The player is released before the progress sync runs.
        binding.videoPlayer.currentPlayer.release()
        viewModel.run {
            if (epId != -1 && videoId != -1 && UserSession2.isLoggedIn()) {
                PlayHistoryStore.syncPlayProgress()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.logInternal("avg", "VideoPlayActivity onKeyDown keyCode: $keyCode")
        // Every key reaches the player first, even keys the activity then consumes.
        binding.videoPlayer.currentPlayer.onKeyDown(keyCode, event)
        if (keyCode in Constant.KeyCode.backKeys) {
            // When backFromWindowFull(this) holds, back restores focus to lastView and keeps the activity open.
            // Otherwise it finishes.
            if (GSYVideoManager.backFromWindowFull(this)) {
                (binding.root as ViewGroup).descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                // After leaving window full-screen, the root lets focus enter its children again
                // while flVideo keeps focus on itself, then focus returns to lastView if one was
                // stored.
                binding.flVideo.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                lastView?.requestFocusNow()
                Logger.logInternal("avg", "onKeyDown: back")
                return true
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * View to refocus after leaving window full-screen; null leaves focus where it lands.
     */
    var lastView: View? = null

    /**
     * A request for the video already loaded is ignored. The tvCode flag comes from the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val videoId = intent.getIntExtra("videoid", -1)
        val epId = intent.getIntExtra("epId", -1)
        val currentTime = intent.getLongExtra("currentTime", -1)
        Logger.logInternal("avg", "-----------onNewIntent----videoId:$videoId")
        viewModel.run {
            if (this.videoId == videoId) {
                return
            }
            // As in init, only the presence of a tvCode is passed on.
            val tvCode = !intent.getStringExtra("tvCode").isNullOrEmpty()
            loadVideo(videoId, epId, currentTime, tvCode)
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses with the activity and resumes in onResume.
        binding.videoPlayer.currentPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        binding.videoPlayer.currentPlayer.onVideoResume()
    }
}
