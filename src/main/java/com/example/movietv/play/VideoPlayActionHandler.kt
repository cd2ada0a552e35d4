/*
 * Runs one of seven actions, fixed by actionCase at construction, that apply an untyped payload to
 * the activity's player, episode and source adapters, or collect button. Each branch casts param
 * to the type it expects, so a wrong payload throws ClassCastException. Cases 0 and 1 read the
 * resolution and playUrl from the view model as they stand at call time.
 */
package com.example.movietv.play

import android.view.View
import com.example.movietv.my.UserSession2
import com.example.movietv.net.entity.BarrageItem
import com.example.movietv.net.entity.VideoPlayer
import com.example.movietv.net.entity.Watermark
import com.example.movietv.net.entity.WatermarkHandler
import app.logging.Logger

/**
 * 视频播放操作处理函数
 * 统一处理视频播放控制相关的操作
 */
internal class VideoPlayActionHandler(private val activity: VideoPlayActivity, private val actionCase: Int) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        when (actionCase) {
            0 -> {
                // 剧集切换统一处理
                val selectedItem = param as Int
                
                // 从ViewModel中获取当前选中的数据
                val currentResolution = activity.viewModel.getCurrentResolution()
                val playUrl = activity.viewModel.playUrl
                // ep_name comes from the episode at epIndex in the current player's list; with no
                // player or list it becomes empty, leaving a trailing space after the title.
                val title = "${activity.viewModel.titleData.value} ${activity.viewModel.currentPlayer?.ep_list?.get(activity.viewModel.epIndex)?.ep_name ?: ""}"
                // Switching is offered only with two or more resolutions; a null list counts as
                // zero.
                val hasMultipleResolutions = (activity.viewModel.resolutionList?.size ?: 0) > 1
                // With 5 episodes, epIndex 3 gives 3 < 4, true; epIndex 4 gives false. With no
                // list, the bound is -1, so the next button hides for any non-negative index.
                val hasNext = activity.viewModel.epIndex < (activity.viewModel.currentPlayer?.ep_list?.size ?: 0) - 1
                
                // 设置播放器数据
                activity.binding.videoPlayer.apply {
                    val player = currentPlayer as TvVideoPlayer
                    player.originUrl = playUrl
                    player.videoType = currentResolution
                    player.canSwitchType = hasMultipleResolutions
                    player.hideUi = true
                    player.iv_next.visibility = if (hasNext) View.VISIBLE else View.GONE
                    
                    // 根据分辨率设置显示文本
                    when (currentResolution) {
                        "hd" -> player.tv_switch_type.text = "清晰度:超清"
                        "sd" -> player.tv_switch_type.text = "清晰度:高清"
                    }
                    
                    // Clears the previous episode's barrages before the new source is set up.
                    player.barrageManager?.clear()
                    
                    // setUp has to come before startPlayLogic so playback starts on the new url
                    // and title.
                    player.setUp(playUrl, false, title)
                    player.startPlayLogic()
                }
                
                // 更新当前集数
                activity.epId = activity.viewModel.getCurrentEpId()
                
                // 更新适配器中的选中项
                activity.epAdapter.apply {
                    selectedEpId = activity.epId
                    // A full refresh redraws both the old and the newly selected episode item.
                    notifyDataSetChanged()
                }
            }
            1 -> {
                // 分辨率切换
                param as Boolean
                // The view model already holds the new resolution and its url; switchSource
                // receives both.
                val currentResolution = activity.viewModel.getCurrentResolution()
                val playUrl = activity.viewModel.playUrl
                
                Logger.d("avg", "VideoPlayActivity switchResolution: ${currentResolution}, url: ${playUrl}")
                
                // 使用播放器切换源
                activity.getVideoPlayer().switchSource(playUrl, currentResolution)
            }
            2 -> {
                // 水印数据
                val handlers = param as List<WatermarkHandler>
                activity.getVideoPlayer().filterWatermarks(handlers)
            }
            3 -> {
                // 水印广告，仅对非VIP用户设置
                val watermarkAd = param as ArrayList<Watermark>
                // VIP users skip this branch, so their player keeps whatever watermarks it had.
                if (!UserSession2.isVip()) {
                    val player = activity.getVideoPlayer()
                    player.watermarks = watermarkAd
                    (player.currentPlayer as TvVideoPlayer).fl_watermark_adv.removeAllViews()
                }
            }
            4 -> {
                // 播放列表更新
                val playerList = param as ArrayList<VideoPlayer>
                // Follow the line the model chose (playerIndex), for the grid and later episode picks.
                activity.sourceIndex = activity.viewModel.playerIndex
                activity.sourceAdapter.selectedIndex = activity.sourceIndex
                activity.sourceAdapter.submitList(playerList)
                // Indexing by sourceIndex throws IndexOutOfBoundsException if playerIndex is
                // outside playerList.
                activity.epAdapter.submitList(playerList[activity.sourceIndex].ep_list)
            }
            5 -> {
                // 弹幕数据
                val barrageItems = param as ArrayList<BarrageItem>
                val player = activity.getVideoPlayer()
                player.barrageItems = barrageItems
                // The items are stored on the player even when barrageManager is null, in which
                // case no update is pushed.
                player.barrageManager?.updateBarrages(barrageItems)
            }
            else -> {
                // 收藏状态更新
                val isCollected = param as Boolean
                // This else branch handles every actionCase other than 0 to 5.
                if (isCollected) {
                    activity.binding.tvCollectBtn.text = "已收藏"
                } else {
                    activity.binding.tvCollectBtn.text = "收藏"
                }
            }
        }
    }
}
