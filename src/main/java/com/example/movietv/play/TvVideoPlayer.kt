/*
 * Extends the GSY standard video player into a D-pad driven TV player. Key actions bound in init
 * seek by a minute, toggle pause, replay, toggle a barrage layer and open speed and definition
 * lists, while touch input is ignored. In fullscreen, onKeyDown first reveals hidden controls
 * (tracked by hideUi) and otherwise passes keys on. Definition changes run through switchSource,
 * which prepares a second GSYVideoManager, seeks it to the current position, swaps it in from
 * onSeekComplete and records the new stream in applyStreamUrl. Each progress tick updates the
 * network speed label and feeds the playback second to the BarrageManager, and watermark text
 * views are rebuilt over the render view whenever its surface appears or resizes.
 */
package com.example.movietv.play

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.get
import app.logging.Logger
import com.example.movietv.R
import com.example.movietv.net.entity.BarrageItem
import com.example.movietv.net.entity.Watermark
import com.example.movietv.util.AdTextSpannableUtils
import com.example.movietv.util.Constant
import com.example.movietv.util.getScreenHeight
import com.example.movietv.util.getScreenWidth
import com.example.movietv.util.requestFocusNow
import com.example.movietv.util.setKeyAction
import com.example.movietv.view.BarrageTextView
import com.hjq.toast.Toaster
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

class TvVideoPlayer : StandardGSYVideoPlayer {

    lateinit var iv_next: ImageView
    lateinit var tv_rewind:TextView
    lateinit var tv_fast:TextView
    lateinit var tv_barrage: TextView
    lateinit var fl_barrage : FrameLayout
    /**
     * Replays the current video from the start; see its key action in init.
     */
    lateinit var tv_replay:TextView  /*重新播放*/
    lateinit var tv_net_speed:TextView
    lateinit var fl_play_error: LinearLayout
    var clickListener:OnVideoPlayerClickListener?  = null
    lateinit var progressBar:SeekBar
    lateinit var speed_layout: LinearLayout
    lateinit var tv_speed: TextView
    lateinit var tv_speed_1: TextView
    lateinit var tv_speed_1_5: TextView
    lateinit var tv_speed_2: TextView
    lateinit var tv_speed_2_5: TextView
    lateinit var tv_speed_3: TextView
    lateinit var loading_bg:ImageView
    lateinit var ll_type_layout:LinearLayout
    lateinit var tv_switch_type:TextView
    lateinit var tv_type_hd:TextView
    lateinit var tv_type_sd:TextView
    /**
     * Stream of record: set by applyStreamUrl once a stream is in use, copied to the fullscreen
     * player by cloneParams, and used by onError to restore the URL after a failed switch.
     */
    var originUrl = ""
    /**
     * Target URL of a switch in progress; set by switchSource and read in onSeekComplete when the
     * new stream takes over.
     */
    private var playUrl = ""
    private var playType = ""
    /**
     * Definition of the current stream; "hd" selects the hd entry and label, and any other value
     * is treated as sd.
     */
    var videoType = ""
    /**
     * Gates the definition list: when false, the switch button only shows a toast.
     */
    var canSwitchType = false
    lateinit var fl_watermark_adv:FrameLayout
    var watermarks:ArrayList<Watermark>?= null
    /**
     * Last id list passed to filterWatermarks, kept so addWatermarks can apply it again after the
     * watermark views are rebuilt.
     */
    private var watermarkIds:List<Any>? = null
    var barrageItems:ArrayList<BarrageItem>? = null
    /**
     * Read-only from outside except through setBarrageEnabled; the barrage key toggles it
     * directly.
     */
    var barrageEnabled:Boolean = true
        private set
    /**
     * True while the controls are hidden; onKeyDown uses it to decide whether a key should first
     * bring the controls back.
     */
    var hideUi = true
    var barrageManager: BarrageManager? = null
    /**
     * Temporary GSYVideoManager that prepares the new stream during switchSource; it is null
     * whenever no switch is pending.
     */
    private var preparingPlayer: GSYVideoManager? = null

    constructor(context: Context?):super(context)

    constructor(context: Context?,fullFlag:Boolean?):super(context,fullFlag)

    constructor(context: Context?, attrs: AttributeSet?):super(context,attrs)

    /**
     * Runs after the base constructor has inflated getLayoutId(), so every findViewById here
     * resolves against video_layout_tv.
     */
    init {
        setNeedOrientationUtils(false)
        setShowPauseCover(false)
        setDismissControlTime(5000)
        setIsTouchWigetFull(false)
        fl_watermark_adv = findViewById(R.id.fl_watermark_adv)
        fl_barrage = findViewById(R.id.fl_barrage)
        val actualScreenWidth = context?.getScreenWidth() ?: resources.displayMetrics.widthPixels
        val actualScreenHeight = context?.getScreenHeight() ?: resources.displayMetrics.heightPixels
        // A barrage manager is only built from a positive size; with a zero width or height the
        // build is retried once in a post.
        if(actualScreenWidth > 0 && actualScreenHeight > 0){
            barrageManager = BarrageManager(fl_barrage, actualScreenWidth, actualScreenHeight)
        }else{
            // the view has no size yet, retry once it is laid out
            post {
                val width = context?.getScreenWidth() ?: resources.displayMetrics.widthPixels
                val height = context?.getScreenHeight() ?: resources.displayMetrics.heightPixels
                if(width > 0 && height > 0){
                    barrageManager = BarrageManager(fl_barrage, width, height)
                }
            }
        }
        iv_next = findViewById<ImageView>(R.id.next)
        setKeyAction(iv_next){
            clickListener?.nextPlay()
        }
        tv_rewind =  findViewById<TextView>(R.id.rewind)
        setKeyAction(tv_rewind) {
            // Jumps back 60 s and clamps at 0; at 45000 ms the target is -15000, which
            // coerceAtLeast turns into 0.
            if(getCurrentPlayer().isInPlayingState) {
                seekTo((getCurrentPositionWhenPlaying() - 60*1000).coerceAtLeast(0))
            }
        }
        tv_fast =  findViewById<TextView>(R.id.fast)
        setKeyAction(tv_fast){
            if(getCurrentPlayer().isInPlayingState) {
                // Jumps forward 60 s and clamps at the duration; at 100000 ms of 150000 the target
                // 160000 becomes 150000.
                seekTo((getCurrentPositionWhenPlaying() + 60*1000).coerceAtMost(getDuration()))
            }
        }
        tv_barrage = findViewById<TextView>(R.id.tv_barrage)
        setKeyAction(tv_barrage){
            // Flips the state, refreshes the on/off label, then shows or hides the barrage
            // container so new barrages are hidden along with it.
            barrageEnabled = !barrageEnabled
            updateBarrageText()
            if(barrageEnabled){
                tv_barrage.isSelected = true
                barrageManager?.container?.visibility = VISIBLE
            }else{
                tv_barrage.isSelected = false
                barrageManager?.container?.visibility = GONE
            }
        }
        updateBarrageText()
        tv_replay =  findViewById<TextView>(R.id.replay)
        setKeyAction(tv_replay){
            // Acts on the current player, which is the fullscreen copy while fullscreen is shown,
            // so its own barrage manager and state are reset.
            val player = getCurrentPlayer() as TvVideoPlayer
            player.barrageManager?.clear()
            // Seeks to 1 ms instead of 0, then clears progress and time text; a paused player
            // resumes, an idle or finished one starts over, and a playing one just keeps going.
            player.seekTo(1)
            player.resetProgressAndTime()
            if(player.currentState == CURRENT_STATE_PAUSE) {
                player.onVideoResume()
            }else if(player.currentState != CURRENT_STATE_PLAYING){
                player.startPlayLogic()
            }
        }
        setKeyAction(mStartButton){
            // Only the playing and paused states toggle; in any other state the key does nothing.
            // The 50 ms delayed refocus puts focus back on the button after the state change.
            when(currentState){
                CURRENT_STATE_PLAYING->{
                    val pausePlayer = getCurrentPlayer() as TvVideoPlayer
                    pausePlayer.onVideoPause()
                    pausePlayer.mStartButton.postDelayed({ pausePlayer.mStartButton.requestFocusNow() },50)
                }
                CURRENT_STATE_PAUSE->{
                    val startPlayer = getCurrentPlayer() as TvVideoPlayer
                    startPlayer.onVideoResume()
                    startPlayer.mStartButton.postDelayed({ startPlayer.mStartButton.requestFocusNow() },50)
                }
            }
        }

        progressBar = findViewById<SeekBar>(R.id.progress)
        // Consumes the left and right keys so the SeekBar's own step handling never moves the bar;
        // each press seeks a whole minute instead.
        progressBar.setOnKeyListener { view, keyCode, keyEvent ->
            if(keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        val player = getCurrentPlayer()
                        if (player.isInPlayingState) {
                            val position = getCurrentPositionWhenPlaying()
                            val timePeriod = position - 60 * 1000
                            // A target of 0 or below seeks to 0, e.g. 30000 ms gives -30000 and so
                            // 0.
                            if (timePeriod > 0) {
                                seekTo(timePeriod)
                            } else {
                                seekTo(0)
                            }
                        }
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        val player = getCurrentPlayer()
                        if (player.isInPlayingState) {
                            val position = getCurrentPositionWhenPlaying()
                            val timePeriod = position + 60 * 1000
                            seekTo(timePeriod)
                        }
                        true
                    }
                    in Constant.KeyCode.selectKeys -> {
                        val player = getCurrentPlayer()
                        if (player.isInPlayingState) {
                            player.onVideoResume()
                        }
                        true
                    }
                    else -> {
                        // Keys that are not handled return false so normal focus movement still
                        // works.
                        false
                    }
                }
            }else{
                false
            }
        }

        tv_net_speed = findViewById<TextView>(R.id.tv_net_speed)
        speed_layout = findViewById(R.id.speed_layout)
        tv_speed = findViewById<TextView>(R.id.tv_speed)
        // Opens the speed list and focuses the entry matching getSpeed(). The tv_speed_* fields
        // are assigned further down in this block, which is fine because the lambda only runs on a
        // key press after construction.
        setKeyAction(tv_speed){
            speed_layout.visibility = VISIBLE
            tv_speed.isSelected = true
            when(getSpeed()){
                1.0f->{
                    tv_speed_1.isSelected = true
                    tv_speed_1.requestFocusNow()
                }
                1.5f->{
                    tv_speed_1_5.isSelected = true
                    tv_speed_1_5.requestFocusNow()
                }
                2.0f->{
                    tv_speed_2.isSelected = true
                    tv_speed_2.requestFocusNow()
                }
                2.5f->{
                    tv_speed_2_5.isSelected = true
                    tv_speed_2_5.requestFocusNow()
                }
                3.0f->{
                    tv_speed_3.isSelected = true
                    tv_speed_3.requestFocusNow()
                }
                else->{
                    tv_speed_1.isSelected = true
                    tv_speed_1.requestFocusNow()
                }
            }
            // Blocks focus from moving into the bottom bar while the list is open; applySpeed and
            // hideAllWidget restore FOCUS_AFTER_DESCENDANTS.
            mBottomContainer.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
        tv_speed_1 = findViewById<TextView>(R.id.tv_speed_1)
        setKeyAction(tv_speed_1){applySpeed(1.0f)}
        tv_speed_1_5 = findViewById<TextView>(R.id.tv_speed_1_5)
        setKeyAction(tv_speed_1_5){applySpeed(1.5f)}
        tv_speed_2 = findViewById<TextView>(R.id.tv_speed_2)
        setKeyAction(tv_speed_2){applySpeed(2.0f)}
        tv_speed_2_5 = findViewById<TextView>(R.id.tv_speed_2_5)
        setKeyAction(tv_speed_2_5){applySpeed(2.5f)}
        tv_speed_3 = findViewById(R.id.tv_speed_3)
        setKeyAction(tv_speed_3){applySpeed(3.0f)}

        loading_bg = findViewById(R.id.loading_bg)

        ll_type_layout = findViewById<LinearLayout>(R.id.ll_type_layout)
        tv_switch_type = findViewById(R.id.tv_switch_type)
        setKeyAction(tv_switch_type){
            // Like the speed list: tv_type_hd and tv_type_sd are assigned below and read only when
            // the key fires.
            if(canSwitchType) {
                ll_type_layout.visibility = VISIBLE
                tv_switch_type.isSelected = true
                when (videoType) {
                    "hd" -> {
                        tv_type_hd.isSelected = true
                        tv_type_hd.requestFocusNow()
                    }
                    "sd" -> {
                        tv_type_sd.isSelected = true
                        tv_type_sd.requestFocusNow()
                    }
                    else -> {
                        tv_type_sd.isSelected = true
                        tv_type_sd.requestFocusNow()
                    }
                }
                mBottomContainer.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }else{
                Toaster.show("没有可切换的清晰度")
            }
        }
        tv_type_hd = findViewById<TextView>(R.id.tv_type_hd)
        setKeyAction(tv_type_hd){applyType("hd")}
        tv_type_sd = findViewById<TextView>(R.id.tv_type_sd)
        setKeyAction(tv_type_sd){applyType("sd")}
    }

    /**
     * Handler built with the no-argument constructor, so it uses the looper of the thread that
     * creates the view; setTextAndProgress posts the speed text here and the label is set on that
     * thread.
     */
    private val netSpeedHandler =  @SuppressLint("HandlerLeak")
    object:Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val text = msg.obj.toString()
            tv_net_speed.text = text
        }
    }

    /**
     * Listener given only to the temporary manager made in switchSource; it drives the background
     * switch from prepare through seek to swap.
     */
    private val gsyMediaPlayerListener = object :GSYMediaPlayerListener{

        override fun onVideoSizeChanged() {

        }

        // Captures the old manager before changeManager makes preparingPlayer the global instance,
        // then moves both listeners and the display surface to the new one. Only after
        // applyStreamUrl has recorded the new URL is the old player released.
        override fun onSeekComplete() {
            val oldManager = GSYVideoManager.instance()
            GSYVideoManager.changeManager(preparingPlayer)
            preparingPlayer?.setLastListener(oldManager.lastListener())
            preparingPlayer?.setListener(oldManager.listener())
            // Detaches the surface from the old player before the new one takes it, so both never
            // render to mSurface at once.
            oldManager.setDisplay(null)
            preparingPlayer?.setDisplay(mSurface)
            changeUiToPlayingClear()
            applyStreamUrl(playUrl,playType)
            oldManager.releaseMediaPlayer()
        }

        override fun onAutoCompletion() {
        }

        override fun onCompletion() {
        }

        override fun onBackFullscreen() {
        }

        override fun onVideoPause() {
        }

        override fun onInfo(what: Int, extra: Int) {
        }

        // On a failed switch the temporary player is released and applyStreamUrl restores
        // originUrl and videoType, undoing the mUrl and mOriginUrl that switchSource had already
        // set to the new URL.
        override fun onError(what: Int, extra: Int) {
            preparingPlayer?.releaseMediaPlayer()
            post { applyStreamUrl(originUrl, videoType) }
        }

        override fun onVideoResume() {

        }

        override fun onVideoResume(seek: Boolean) {

        }

        // Starts the new stream and seeks it to the old stream's current position; the resulting
        // onSeekComplete performs the swap.
        override fun onPrepared() {
            preparingPlayer?.start()
            preparingPlayer?.seekTo(getCurrentPositionWhenPlaying())
        }

        override fun onBufferingUpdate(percent: Int) {

        }
    }

    override fun setTextAndProgress(secProgress: Int) {
        super.setTextAndProgress(secProgress)
        val msg = Message.obtain()
        msg.obj = getNetSpeedText()
        netSpeedHandler.sendMessage(msg)
        // Barrages go to the current player's manager, so in fullscreen the copy built in
        // startWindowFullscreen receives them.
        val player = getCurrentPlayer() as? TvVideoPlayer ?: return
        val position = player.getCurrentPositionWhenPlaying()
        var positionSec = position/1000.toDouble()
        player.barrageManager?.addBarrage(positionSec)
    }

    override fun getLayoutId(): Int {
        return R.layout.video_layout_tv
    }

    /**
     * Applies the speed and closes the list, giving focus back to the speed button with a label
     * such as 1.5X, and clearing every entry's selection so the next opening highlights only the
     * new speed.
     */
    fun applySpeed(speed:Float){
        setSpeed(speed)
        mBottomContainer.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        tv_speed.isSelected = false
        tv_speed.text="倍速${speed}X"
        tv_speed.requestFocusNow()
        tv_speed_1.isSelected = false
        tv_speed_1_5.isSelected = false
        tv_speed_2.isSelected = false
        tv_speed_2_5.isSelected = false
        tv_speed_3.isSelected = false
        speed_layout.visibility = GONE
    }

    /**
     * Sets up the fullscreen copy: focus on its start button, controls marked as visible, and a
     * new BarrageManager fed with this player's barrageItems and shown according to the copy's
     * barrageEnabled, which cloneParams has already set.
     */
    override fun startWindowFullscreen(context: Context?, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        val player = super.startWindowFullscreen(context, actionBar, statusBar)
        if(player is TvVideoPlayer) {
            player.mStartButton.requestFocusNow()
            player.hideUi = false
            if(player.fl_barrage.parent != null) {
                // Prefers the measured container size and falls back to the screen size when the
                // container has not been measured yet (width or height 0).
                val actualScreenWidth = player.fl_barrage.width.takeIf { it > 0 }
                    ?: (context?.getScreenWidth() ?: player.context.getScreenWidth())
                val actualScreenHeight = player.fl_barrage.height.takeIf { it > 0 }
                    ?: (context?.getScreenHeight() ?: player.context.getScreenHeight())
                player.barrageManager?.clear()
                player.barrageManager = BarrageManager(player.fl_barrage, actualScreenWidth, actualScreenHeight).apply {
                    this@TvVideoPlayer.barrageItems?.let { setBarrageData(it) }
                    container.visibility = if(player.barrageEnabled) VISIBLE else GONE
                }
                Logger.logInternal("avg", "全屏弹幕管理器初始化: width=$actualScreenWidth, height=$actualScreenHeight")
            } else {
                // barrage container not attached yet, set it up after layout
                player.fl_barrage.post {
                    val actualScreenWidth = player.fl_barrage.width.takeIf { it > 0 }
                        ?: (context?.getScreenWidth() ?: player.context.getScreenWidth())
                    val actualScreenHeight = player.fl_barrage.height.takeIf { it > 0 }
                        ?: (context?.getScreenHeight() ?: player.context.getScreenHeight())
                    player.barrageManager?.clear()
                    player.barrageManager = BarrageManager(player.fl_barrage, actualScreenWidth, actualScreenHeight).apply {
                        this@TvVideoPlayer.barrageItems?.let { setBarrageData(it) }
                        container.visibility = if(player.barrageEnabled) VISIBLE else GONE
                    }
                }
            }
        }
        return player
    }

    /**
     * Beyond the base hiding, closes both popup lists, clears the button selections and unblocks
     * bottom bar focus on the current player, and sets hideUi so the next key in onKeyDown reveals
     * the controls.
     */
    override fun hideAllWidget() {
        super.hideAllWidget()
        val player = getCurrentPlayer() as TvVideoPlayer
        player.cancelDismissControlViewTimer()
        player.hideUi = true
        player.speed_layout.visibility = GONE
        player.tv_speed.isSelected = false
        player.ll_type_layout.visibility = GONE
        player.tv_switch_type.isSelected = false
        player.tv_barrage.isSelected = false
        player.mBottomContainer.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    /**
     * Consumes every touch on the player, so none of the base class's touch gestures run; control
     * is by keys only.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }

    /**
     * Applies only when the start button is an ImageView: the pause icon while playing, the start
     * icon in every other state.
     */
    override fun updateStartImage() {
        val startBtn = mStartButton
        if(startBtn is ImageView){
            if(mCurrentState == CURRENT_STATE_PLAYING){
                startBtn.setImageResource(R.drawable.selector_video_pause)
            }else{
                startBtn.setImageResource(R.drawable.selector_video_start)
            }
        }
    }

    override fun prepareVideo() {
        super.prepareVideo()
        showLoading()
    }

    /**
     * Outside fullscreen every key is consumed here and nothing else happens. In fullscreen with
     * hidden controls, left and right seek a minute and put focus on the progress bar, and any
     * other key toggles the controls and focuses the start button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (mIfCurrentIsFullscreen) {
            val tvVideoPlayer = getCurrentPlayer() as TvVideoPlayer
            Logger.logInternal("avg","---onKeyDown---keyCode:${keyCode}---isHideUi:${tvVideoPlayer.hideUi}")
            if(tvVideoPlayer.hideUi) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        val player = getCurrentPlayer()
                        // When the player is not in a playing state the key is still consumed but
                        // the controls stay hidden.
                        if(player.isInPlayingState) {
                            val position = getCurrentPositionWhenPlaying()
                            val timePeriod = position -60*1000
                            if(timePeriod>0){
                                tvVideoPlayer.seekTo(timePeriod)
                            }else{
                                tvVideoPlayer.seekTo(0)
                            }
                            tvVideoPlayer.progressBar.postDelayed({ tvVideoPlayer.progressBar.requestFocusNow() },50)
                            tvVideoPlayer.hideUi = false
                            tvVideoPlayer.startDismissControlViewTimer()
                        }
                        // Returns early, so super.onKeyDown is skipped and the key does not move
                        // focus as well; the dismiss timer was already restarted above.
                        return true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        val player = getCurrentPlayer()
                        if(player.isInPlayingState) {
                            val position = getCurrentPositionWhenPlaying()
                            val timePeriod = position +60*1000
                            tvVideoPlayer.seekTo(timePeriod)
                            tvVideoPlayer.progressBar.postDelayed({ tvVideoPlayer.progressBar.requestFocusNow() },50)
                            tvVideoPlayer.hideUi = false
                            tvVideoPlayer.startDismissControlViewTimer()
                        }
                        return true
                    }
                    else ->{
                        tvVideoPlayer.onClickUiToggle(null)
                        tvVideoPlayer.mStartButton.postDelayed({ tvVideoPlayer.mStartButton.requestFocusNow() },50)
                        tvVideoPlayer.hideUi = false
                    }
                }
            }
            // Reached for every key that is not an early return, so each press while controls are
            // shown keeps them on screen for another 5 s.
            tvVideoPlayer.startDismissControlViewTimer()
            super.onKeyDown(keyCode, event)
        } else {
            true
        }
    }

    /**
     * Only a playing or paused stream can be switched; in other states the call is ignored. The
     * old stream keeps playing until onSeekComplete swaps in the prepared one.
     */
    fun switchSource(url:String,type:String){
        when(mCurrentState){
            CURRENT_STATE_PLAYING,CURRENT_STATE_PAUSE->{
            }
            else->{
                return
            }
        }
        playUrl = url
        playType = type
        // Progress updates stop during the switch and are restarted by applyStreamUrl once the new
        // stream plays.
        cancelProgressTimer()
        hideAllWidget()
        // Creates a separate manager bound to gsyMediaPlayerListener; the prepare call reuses the
        // current headers, looping, speed and cache settings.
        preparingPlayer = GSYVideoManager.tmpInstance(gsyMediaPlayerListener)
        preparingPlayer?.initContext(context.applicationContext)
        mOriginUrl = url
        mUrl = url
        preparingPlayer?.prepare(url,mMapHeadData,mLooping,mSpeed,mCache,mCachePath,null)
        changeUiToPlayingBufferingShow()
    }

    /**
     * Records a stream as the current one: clears preparingPlayer, sets the definition label ("hd"
     * picks the hd text, anything else the other), stores the URL and type, and restarts progress
     * updates.
     */
    fun applyStreamUrl(url:String,type:String){
        preparingPlayer = null
        tv_switch_type.text = when(type){
            "hd"->{
                "清晰度:超清"
            }
            else ->{
                "清晰度:高清"
            }
        }
        originUrl = url
        videoType = type
        mOriginUrl = url
        mUrl = url
        // switchSource stopped the progress updates; they go on with the stream that now plays.
        startProgressTimer()
    }

    /**
     * Closes the definition list and returns focus to its button; the actual switch is left to the
     * click listener's switchType.
     */
    fun applyType(type: String){
        mBottomContainer.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        tv_switch_type.isSelected = false
        tv_switch_type.requestFocusNow()
        tv_type_hd.isSelected = false
        tv_type_sd.isSelected = false
        ll_type_layout.visibility = GONE
        clickListener?.switchType(type)
    }

    override fun onPrepared() {
        super.onPrepared()
        clickListener?.onPrepared()
    }

    /**
     * A stream that plays to its end drops any pending switch and asks the listener for the next
     * item.
     */
    override fun onAutoCompletion() {
        super.onAutoCompletion()
        preparingPlayer?.releaseMediaPlayer()
        preparingPlayer = null
        clickListener?.nextPlay()
    }

    /**
     * Calls releaseNetWorkState before the base completion, then drops any pending switch and
     * clears the barrages on screen.
     */
    override fun onCompletion() {
        releaseNetWorkState()
        super.onCompletion()
        preparingPlayer?.releaseMediaPlayer()
        preparingPlayer = null
        barrageManager?.clear()
    }

    /**
     * Adds one hidden text view per watermark into contentView. Both a null and an empty list
     * return early: null gives null != false, empty gives true != false.
     */
    fun addWatermarks(contentView: FrameLayout,width:Int,height:Int) {
        if (watermarks?.isNullOrEmpty() != false) {
            return
        }
        var ratio: Float = width.toFloat() / context.getScreenHeight()
        Logger.logInternal("avgg", "--------ratioWidth:" + ratio)
        watermarks?.forEach { item ->
            var waterText = BarrageTextView(context,item.scroll == 1)
            var text = item.text
            // Watermarks with scroll == 1 are built as scrolling text and are not allowed to wrap
            // when a line is too long.
            val allowNewLineForLineExceed = item.scroll != 1
            val builder = AdTextSpannableUtils.parseAndBuildSpannable(text, allowNewLineForLineExceed)
            waterText.isFocusable = false
            waterText.setText(builder)
            // The watermark id becomes the view's tag, which filterWatermarks matches against its
            // id list.
            waterText.tag = item.id
            waterText.gravity = Gravity.CENTER

            waterText.visibility = GONE
            var params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            // item.height is treated as a percentage of the given height: 20 with a height of 1080
            // gives a top margin of 216 px.
            var topMargin = item.height/100f *height
            Logger.logInternal("avgg","-------水印广告高度:${topMargin}--" + builder +"-")
            params.topMargin = (topMargin).toInt()
            contentView.addView(waterText,params)
        }
        // Without a stored id list, every view added here stays GONE.
        filterWatermarks(watermarkIds?:return)
    }

    /**
     * Stores the ids for later rebuilds, then shows every child of the current player's watermark
     * layer whose tag is in ids and hides the rest. Matching uses equals, so the ids must have the
     * same type as the tags.
     */
    fun filterWatermarks(ids:List<Any>){
        watermarkIds = ids
        val player = getCurrentPlayer() as TvVideoPlayer
        if(player.fl_watermark_adv.childCount==0){
            return
        }
        var contentLayout = player.fl_watermark_adv[0] as FrameLayout
        contentLayout.children.forEach { textView ->
            if(ids.contains(textView.tag)) {
                textView.visibility = VISIBLE
                // Acts as a continue, so a shown view is not hidden by the line below.
                return@forEach
            }
            textView.visibility = GONE
        }
    }

    /**
     * A render width of 1 or less means the view is not laid out yet, and the layer is left alone.
     * Otherwise the watermark layer is rebuilt with a container the size of the render view,
     * centered.
     */
    override fun onSurfaceAvailable(surface: Surface?) {
        super.onSurfaceAvailable(surface)
        Logger.logInternal("avgg","-----onSurfaceAvailable---width:${renderProxy.width}----height:${renderProxy.height}")
        if(renderProxy.width <= 1){
            return
        }
        fl_watermark_adv.removeAllViews()
        val params = FrameLayout.LayoutParams(renderProxy.width, renderProxy.height)
        params.gravity = Gravity.CENTER
        val contentLayout = FrameLayout(context)
        fl_watermark_adv.addView(contentLayout, params)
        addWatermarks(contentLayout,renderProxy.width, renderProxy.height)

    }

    /**
     * Rebuilds the watermark layer like onSurfaceAvailable, but the top margins come from the new
     * surface size while the container takes the render view's size.
     */
    override fun onSurfaceSizeChanged(surface: Surface?, width: Int, height: Int) {
        super.onSurfaceSizeChanged(surface, width, height)
        Logger.logInternal("avgg","--onSurfaceSizeChanged---${width}-${height}---width:${renderProxy.width}----height:${renderProxy.height}")
        fl_watermark_adv.removeAllViews()
        val params = FrameLayout.LayoutParams(renderProxy.width, renderProxy.height)
        params.gravity = Gravity.CENTER
        val contentLayout = FrameLayout(context)
        fl_watermark_adv.addView(contentLayout, params)
        addWatermarks(contentLayout,width,height)
    }


    private fun updateBarrageText(){
        tv_barrage.text = if(barrageEnabled){
            "弹幕:开"
        } else {
            "弹幕:关"
        }
    }

    /**
     * Sets the flag and the container visibility only; the label is not updated here, which is why
     * cloneParams calls updateBarrageText afterwards.
     */
    fun setBarrageEnabled(enabled: Boolean){
        barrageEnabled = enabled
        if(enabled){
            barrageManager?.container?.visibility = VISIBLE
            return
        }
        barrageManager?.container?.visibility = GONE
    }

    fun setOnVideoPlayerClickListener(listener:OnVideoPlayerClickListener){
        clickListener = listener
    }

    interface OnVideoPlayerClickListener{
        fun nextPlay()
        fun playError(playTime:Long)
        fun savePlayStatus(playTime:Long,duration:Long)
        fun switchType(type:String)
        fun onPrepared()
    }

    /**
     * The spinner is only shown once the player has played before, while the loading background is
     * shown every time.
     */
    @SuppressLint("WrongConstant")
    fun showLoading(){
        if(mHadPlay) {
            setViewShowState(mLoadingProgressBar, VISIBLE)
        }
        loading_bg.visibility = VISIBLE
    }

    /**
     * Keeps the start button and the network speed label visible while buffering, including during
     * a switch.
     */
    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        Logger.logInternal("avg", "---------changeUiToPlayingBufferingShow------")
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(tv_net_speed, VISIBLE)
    }

    /**
     * Runs after the base class copies its own fields, and copies this class's state to the other
     * player, mainly the fullscreen copy. Both players must be TvVideoPlayer, or the casts throw.
     */
    override fun cloneParams(from: GSYBaseVideoPlayer?, to: GSYBaseVideoPlayer?) {
        super.cloneParams(from, to)
        val source = from as TvVideoPlayer
        val target = to as TvVideoPlayer
        target.originUrl = source.originUrl
        target.videoType = source.videoType
        target.canSwitchType = source.canSwitchType
        target.watermarks = source.watermarks
        target.watermarkIds = source.watermarkIds
        target.barrageItems = source.barrageItems
        target.setBarrageEnabled(source.barrageEnabled)
        target.clickListener = source.clickListener
        target.tv_switch_type.text = source.tv_switch_type.text
        target.iv_next.visibility = source.iv_next.visibility
        target.hideUi = source.hideUi
        target.updateBarrageText()
    }
}
