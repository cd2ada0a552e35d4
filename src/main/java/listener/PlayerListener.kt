package listener

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener

/** 播放器内核回调：即 GSY 的 [GSYMediaPlayerListener] */
typealias PlayerListener = GSYMediaPlayerListener
