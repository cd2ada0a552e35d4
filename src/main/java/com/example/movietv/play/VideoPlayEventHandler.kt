/*
 * Turns network results into VideoPlayViewModel state, with eventCase choosing one of five
 * handlers at construction. Barrage lists, watermark lists and play urls are written into view
 * model fields; the collect toggle and the failure case also show a toast. The watermark case
 * groups watermark ids into WatermarkHandler objects keyed by millisecond time ranges.
 */
package com.example.movietv.play

import com.example.movietv.net.entity.BarrageBean
import com.example.movietv.net.entity.PlayBean
import com.example.movietv.net.entity.WatermarkBean
import com.example.movietv.net.entity.WatermarkHandler
import com.hjq.toast.Toaster

/**
 * 视频播放事件处理函数
 * 统一处理视频播放相关的事件回调
 */
internal class VideoPlayEventHandler(private val viewModel: VideoPlayViewModel, private val eventCase: Int) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        when (eventCase) {
            0 -> {
                // 弹幕列表加载
                val barrageBean = param as BarrageBean?
                viewModel.barrageListData.value = barrageBean?.list
            }
            1 -> {
                // 收藏状态变化
                val isCollected = viewModel.isCollectedData.value ?: false
                
                // A null collected state counts as not collected; the toast names the action just
                // taken and the flag is then inverted.
                if (isCollected) {
                   Toaster.show("取消成功")
                } else {
                   Toaster.show("收藏成功")
                }
                
                viewModel.isCollectedData.value = !isCollected
                
            }
            2 -> {
                // 水印列表加载
                val watermarkBean = param as WatermarkBean?
                watermarkBean?.list?.let {
                    viewModel.watermarksData.value = it
                    // 按时间区间把水印id归入对应的WatermarkHandler
                    for (bean in it) {
                        for (interval in bean.timeRanges) {
                            // Seconds become milliseconds, so 5 to 10 yields the inclusive range
                            // 5000..10000.
                            val range = IntRange(interval.start * 1000, interval.end * 1000)
                            // Watermarks with an equal range share one handler. loadVideo clears
                            // watermarkHandlers, so handlers of an earlier video are not kept.
                            var handler = viewModel.watermarkHandlers.find {
                                // IntRange equality compares first and last, so equal bounds find
                                // the same handler.
                                it.interval == range
                            }
                            if (handler == null) {
                                handler = WatermarkHandler(range).apply {
                                    watermarkList.add(bean.id)
                                }
                                viewModel.watermarkHandlers.add(handler)
                            } else {
                                handler.watermarkList.add(bean.id)
                            }
                        }
                    }
                }
            }
            3 -> {
                // 播放地址获取
                val playerBean = param as PlayBean?
                viewModel.playUrl = playerBean?.play_url ?: ""
                // playUrl is assigned before loadingData is set, so anything reacting to
                // loadingData reads the new url; a null play_url leaves an empty string.
                viewModel.loadingData.value = true
            }
            else -> {
                // 加载失败
                param as Throwable
                Toaster.show("视频加载失败")
                // Any eventCase other than 0 to 3 is treated as a load failure and raises
                // dataState.
                viewModel.dataState.value = true
            }
        }
    }
}
