/*
 * Runs the player page's extras end to end against the server from AppTest: barrages on a
 * timeline, watermark layers over the video, play history saved to PlayHistoryStore and uploaded,
 * and the favourite button. Each test goes through the real start: the splash, an optional phone
 * sign-in through MyViewModel, then VideoPlayActivity.startActivity, whose intent play() picks up
 * from the shadow application. Controllers opened this way are kept in opened so tearDown can
 * close them. The app's clock is paused, so pass and waitFor drive both the animations and the
 * player's position.
 */
package com.example.movietv.play

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.test.platform.app.InstrumentationRegistry
import com.example.movietv.AppTest
import com.example.movietv.SplashActivity
import com.example.movietv.main.MainActivity
import com.example.movietv.my.MyViewModel
import com.example.movietv.my.PlayHistoryStore
import com.example.movietv.my.UserSession2
import com.example.movietv.net.entity.VideoPlaybackInfo
import com.example.movietv.view.BarrageTextView
import com.example.movietv.view.LoadingHelper
import com.google.gson.JsonParser
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

/** J23-J26: barrage, watermarks, play-history save and upload, favourite toggle, on a video opened after the splash. */
class PlayerExtrasTest : AppTest() {
    /**
     * Holds every player page built by play(), in opening order. Tests that close a page
     * themselves remove it first, so it is not destroyed twice.
     */
    private val opened = ArrayList<ActivityController<out Activity>>()
    /**
     * These are the phone accounts. The VIP test signs in with vip and sees no watermarks, and
     * plain is the signed-in user who is not VIP.
     */
    private val vip = "13800000001"
    private val plain = "13800000002"

    @Before
    override fun setUp() {
        super.setUp()
        // Out of touch mode, key presses move and use focus as they do on a TV remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        ShadowChoreographer.setPaused(true) // animations (the barrages' run) take their time, as on a device
    }

    @After
    override fun tearDown() {
        // Closes the newest page first, each in runCatching, so one failing close does not stop
        // the rest or super.tearDown.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        super.tearDown()
    }

    /** Lets [ms] of the app's clock pass (the player's clock runs on it). */
    private fun pass(ms: Long) = repeat((ms / 50).toInt()) { advance(50); Thread.sleep(2) }

    /** The app's start: the splash sets up the base URL and the API client, then opens the main page. */
    private fun splash(): ActivityController<SplashActivity> = startSplash().let { (splash, started) ->
        assertEquals(MainActivity::class.java.name, started.component?.className)
        // The splash controller is returned still alive, because open() starts the player from its
        // activity before destroying it.
        splash
    }

    /** The app's sign-in: image code, SMS code (the server's plain stand-in), phone login. */
    private fun logIn(phone: String) {
        val my = MyViewModel()
        // Each step waits for the previous reply. The SMS request needs the code the server holds
        // for the captcha id, and the login needs the SMS code the server recorded for that phone.
        my.getCaptcha()
        waitFor("captcha") { my.captcha != null }
        my.getSms(phone, server.captchaCode(my.captcha!!.captchaId))
        waitFor("sms code") { server.smsCode(phone) != null }
        my.phoneRegisterLogin(phone, server.smsCode(phone))
        waitFor("login") { UserSession2.isLoggedIn() && UserSession2.userInfo != null }
    }

    /** After the splash (and a sign-in), opens the video with the app's own intent; waits until it plays. */
    private fun open(videoId: Int, phone: String? = null): VideoPlayActivity {
        val splash = splash()
        // Signs in before the page opens, so the page reads the session from the start.
        phone?.let { logIn(it) }
        VideoPlayActivity.startActivity(splash.get(), videoId)
        // The splash is closed only after it has started the player; play() then reads that
        // started intent from the shadow application.
        splash.pause().stop().destroy()
        LoadingHelper.LoadingDialog.dismiss() // the window the ended splash left, closed as the device does
        return play()
    }

    private fun play(): VideoPlayActivity {
        // This needs a startActivity call before it, because nextStartedActivity takes the oldest
        // started intent not yet read.
        val controller = Robolectric.buildActivity(VideoPlayActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        opened += controller
        val activity = controller.get()
        waitFor("playing") { activity.getVideoPlayer().currentState == CURRENT_STATE_PLAYING }
        return activity
    }

    /**
     * Sends only the down event, straight to the view, without going through the activity or the
     * focus.
     */
    private fun select(view: View) = view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))

    /** OK (down and up) through the activity to its focused view. */
    private fun ok(activity: Activity) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
    }

    /**
     * Every child of the barrage layer is taken as a TextView, and the texts are read fresh on
     * each call.
     */
    private fun TvVideoPlayer.barrageTexts() = fl_barrage.children.map { (it as TextView).text.toString() }.toList()
    /**
     * The watermark views sit in a FrameLayout that is the first child of fl_watermark_adv. With
     * no such layer the list is empty.
     */
    private fun TvVideoPlayer.watermarkViews(): List<BarrageTextView> =
        (fl_watermark_adv.children.firstOrNull() as? FrameLayout)?.children?.filterIsInstance<BarrageTextView>()?.toList() ?: emptyList()
    private fun history() = PlayHistoryStore.loadHistory()

    // ---- J23 barrage ----

    @Test
    fun j23_barragesShowAtTheirTimesAndLeave_toggleHidesThem_newEpisodeClears() {
        val activity = open(1004)
        val player = activity.getVideoPlayer()
        // Barrages start switched on, and the label says so.
        assertEquals("弹幕:开", player.tv_barrage.text.toString())
        waitFor("first barrage") { "前排占座" in player.barrageTexts() }
        // Checked right after the first barrage appears, before 8 s of play.
        assertTrue("not yet due", "前方高能" !in player.barrageTexts())
        waitFor("barrage at 8 s") { "前方高能" in player.barrageTexts() }
        waitFor("first barrage ran off") { "前排占座" !in player.barrageTexts() }

        // Toggling off hides the whole barrage layer, not just its label.
        select(player.tv_barrage)
        assertEquals("弹幕:关", player.tv_barrage.text.toString())
        assertEquals(View.GONE, player.fl_barrage.visibility)
        Thread.sleep(1000) // a key action runs at most once a second (wall clock)
        select(player.tv_barrage)
        assertEquals("弹幕:开", player.tv_barrage.text.toString())
        assertEquals(View.VISIBLE, player.fl_barrage.visibility)

        // episode 2 of the line: the old barrages go, the new episode's come from its own list
        waitFor("a barrage on screen") { player.barrageTexts().isNotEmpty() }
        // Adapter position 1 is episode 2 on the current line. It is sent as a centre key to the
        // episode adapter's listener.
        activity.epAdapter.mKeyListener!!.onAdapterKeyEvent(1, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        // The switch is done only when the view model holds episode 100412 and the old barrages
        // are gone.
        waitFor("episode 2") { activity.viewModel.epId == 100412 && player.barrageTexts().isEmpty() }
        // The last barrage request names the new episode.
        assertEquals(100412, server.requests("fetchBarrageList").last().get("episode_id").asInt)
        waitFor("episode 2 barrage") { "前排占座" in player.barrageTexts() }

        // off in fullscreen, then back: the small player's barrages are hidden too, as its label says
        select(activity.binding.tvFullBtn)
        Thread.sleep(1000)
        // The fullscreen copy of the player is found by GSYVideoManager's fixed view id, and its
        // own toggle is pressed.
        select(activity.findViewById<TvVideoPlayer>(GSYVideoManager.FULLSCREEN_ID).tv_barrage)
        // Back leaves fullscreen, and the small player then shows the state that was set in
        // fullscreen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("弹幕:关", player.tv_barrage.text.toString())
        assertEquals(View.GONE, player.fl_barrage.visibility)
    }

    // ---- J24 watermarks ----

    @Test
    fun j24_watermarksBuiltOverTheVideo_eachShownOnlyInItsTimeRange() {
        val player = open(1004).getVideoPlayer()
        // Waits for two marks on the layer; they are built even while hidden outside their time
        // ranges.
        waitFor("watermark layer") { player.watermarkViews().size == 2 }
        // The marks come in the order they were built: the ad text first, then the test mark.
        val (ad, test) = player.watermarkViews()
        assertEquals("影视TV 开通VIP免广告", ad.text.toString())
        assertEquals(android.text.TextUtils.TruncateAt.MARQUEE, ad.ellipsize) // scroll == 1
        assertEquals(null, test.ellipsize)
        // Reads the layer's height from its layout params. The ad's top margin is 0.6 of it,
        // truncated, so a 500-pixel layer puts the ad 300 pixels down.
        val layerHeight = (player.fl_watermark_adv.getChildAt(0).layoutParams as FrameLayout.LayoutParams).height
        assertTrue(layerHeight > 1)
        assertEquals((0.6f * layerHeight).toInt(), (ad.layoutParams as FrameLayout.LayoutParams).topMargin)
        // After 2 s of play, neither time range has started.
        pass(2000)
        assertEquals(listOf(View.GONE, View.GONE), listOf(ad.visibility, test.visibility)) // before 10 s
        // Each seek moves the position into one range, so the marks follow the player's position
        // rather than the time since the page opened.
        player.seekTo(12_000)
        waitFor("ad in 10..40 s") { ad.visibility == View.VISIBLE }
        assertEquals(View.GONE, test.visibility)
        player.seekTo(65_000)
        waitFor("test mark in 60..90 s") { test.visibility == View.VISIBLE && ad.visibility == View.GONE }
        player.seekTo(95_000)
        waitFor("none in 90..120 s") { test.visibility == View.GONE && ad.visibility == View.GONE }
    }

    @Test
    fun j24_vipUserGetsNoWatermarks() {
        val activity = open(1004, vip)
        val player = activity.getVideoPlayer()
        // Waits for the watermark request, so the empty result below is checked after the fetch
        // rather than before it.
        waitFor("watermarks fetched") { server.requests("fetchWatermarks").isNotEmpty() }
        player.seekTo(12_000)
        pass(3000)
        assertEquals(emptyList<BarrageTextView>(), player.watermarkViews())
        // The view model holds no watermark list for a VIP user, so no layer is built.
        assertEquals(null, activity.viewModel.watermarkListData.value)
    }

    // ---- J25 play history ----

    @Test
    fun j25_progressSavedLocallyFromFiveSeconds_uploadedOnLeaving() {
        val activity = open(1004, plain) // logged in, not VIP: the upload is for any logged-in user
        // After 3 s, the position is still under the 5 s threshold, so nothing is stored yet.
        pass(3000)
        assertTrue("nothing before 5 s", history().isEmpty())
        // Saving starts once the position reaches 5 s, and lastPlayTime is in seconds.
        waitFor("saved") { history().isNotEmpty() && history()[0].lastPlayTime >= 5 }
        history()[0].run {
            assertEquals(1004, videoId)
            assertEquals(100411, epId) // a non-VIP user starts on line 0
            assertEquals("第1集", epTitle)
            assertEquals("山海之间", videoTitle)
            // The duration is in seconds: 600 for the ten-minute episode.
            assertEquals(600L, duration)
        }
        // Closing the page sends the upload. The page is taken out of opened first, so tearDown
        // does not close it again.
        opened.removeLast().pause().stop().destroy()
        waitFor("upload") { server.requests("uploadPlayHistory").isNotEmpty() }
        // The info field is a string that holds JSON, so it is parsed a second time here.
        val info = server.requests("uploadPlayHistory")[0].get("info").asString
        val uploaded = JsonParser.parseString(info).asJsonArray // sent once encoded: a JSON array
        assertEquals(1004, uploaded[0].asJsonObject.get("videoId").asInt)
        assertTrue(activity.isDestroyed)
    }

    @Test
    fun j25_shortVideoNotSaved_historyCappedAtTwentyNewestFirst() {
        // a 20 s episode is never saved
        server.catalogue().getAsJsonArray("videos").first { it.asJsonObject.get("id").asInt == 1008 }.asJsonObject.addProperty("ep_length", 20)
        val short = open(1008)
        // 8 s of play passes the 5 s point, yet the 20 s episode stays out of the history.
        pass(8000)
        assertTrue(history().isEmpty())

        // Twenty saved entries, videos 1 to 20 with the newest first, are stored in the JSON form
        // the store reads.
        val old = (1..20).map { n -> VideoPlaybackInfo().apply { videoId = n; lastPlayTime = 10; duration = 100 } }
        PlayHistoryStore.store.encode(PlayHistoryStore.historyKey, PlayHistoryStore.gson.toJson(old))
        // Starts video 1004 from the short video's page. That page is then closed, so play() picks
        // up this intent.
        VideoPlayActivity.startActivity(short, 1004)
        opened.removeLast().pause().stop().destroy()
        play()
        waitFor("saved") { history()[0].videoId == 1004 }
        // The new entry goes to the front, and the cap of 20 drops the oldest entry, video 20,
        // which leaves 1004 and then 1 to 19.
        assertEquals(listOf(1004) + (1..19), history().map { it.videoId })
        // There is no upload because nobody signed in during this test.
        assertTrue(server.requests("uploadPlayHistory").isEmpty())
    }

    // ---- J26 favourite ----

    @Test
    fun j26_favouriteCollectsThenUncollects() {
        val activity = open(1004, plain)
        val button = activity.binding.tvCollectBtn
        // The favourite button has focus when the page opens, so OK sent through the activity
        // reaches it.
        assertTrue(button.isFocused)
        ok(activity)
        waitFor("collected") { ShadowToast.getTextOfLatestToast() == "收藏成功" && button.text.toString() == "已收藏" }
        // The video ids go as a JSON array inside a string, and single() also checks that the
        // request was sent once.
        assertEquals("[1004]", server.requests("collectVideo").single().get("video_ids").asString)
        Thread.sleep(1000) // a key action runs at most once a second (wall clock)
        ok(activity)
        waitFor("un-collected") { ShadowToast.getTextOfLatestToast() == "取消成功" && button.text.toString() == "收藏" }
        // The second press, which undoes the favourite, is recorded once under collectVipVideo.
        assertEquals(1, server.requests("collectVipVideo").size)
    }

    @Test
    fun j26_loggedOutFavouriteAsksForLogin() {
        val activity = open(1004)
        assertTrue(activity.binding.tvCollectBtn.isFocused)
        ok(activity)
        // Lets half a second pass so the toast can show.
        pass(500)
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        // While signed out, no request reaches the server and the label stays as it was.
        assertTrue(server.requests("collectVideo").isEmpty())
        assertEquals("收藏", activity.binding.tvCollectBtn.text.toString())
    }
}
