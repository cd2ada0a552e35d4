/*
 * Drives VideoPlayActivity as a remote user would, on top of a main page that setUp starts the
 * app's way. open() closes the previous player page or stops the main page, starts a new page with
 * startActivity's intent and waits for playback. key() sends remote keys through the top window
 * and then lets over a second of real time pass, because the page ignores a key action repeated
 * within a second. GSYVideoManager's shared player supplies the position and is released after
 * each test, while the server's catalogue and request log set up and check each case.
 */
package com.example.movietv.play

import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.example.movietv.AppTest
import com.example.movietv.main.MainActivity
import com.example.movietv.my.PlayHistoryStore
import com.example.movietv.my.UserSession2
import com.example.movietv.R
import com.example.movietv.net.entity.VideoPlaybackInfo
import com.example.movietv.net.entity.UserInfoBean
import com.google.gson.Gson
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_AUTO_COMPLETE
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PAUSE
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING
import host.Remote
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

/** J19-J22: the player page opened as the app opens it, after the splash set the line up. */
class VideoPlayActivityTest : AppTest() {
    /**
     * The main page stays alive through the whole test, and player pages are started from its
     * activity.
     */
    private lateinit var mainPage: ActivityController<MainActivity>
    private val main get() = mainPage.get()
    /**
     * The current player page, or null before the first open().
     */
    private var page: ActivityController<VideoPlayActivity>? = null

    @Before
    override fun setUp() {
        super.setUp()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        ShadowChoreographer.setPaused(true) // animations take their time on the clock, as on a device
        // the splash sets the line up (base URL, API client), then the main page starts
        val (splash, intent) = startSplash()
        splash.pause().stop().destroy() // finished: keys go to the started activities' windows only
        mainPage = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        waitFor("main page loaded") { WindowManagerGlobal.getInstance().viewRootNames.size == 1 } // its loading dialog gone
    }

    @After
    override fun tearDown() {
        page?.pause()?.stop()?.destroy()
        // GSYVideoManager hands out a single shared instance, so its player is released here and
        // the next test does not start with it.
        GSYVideoManager.instance().releaseMediaPlayer()
        super.tearDown()
    }

    /** Opens the player page with the intent VideoPlayActivity.startActivity builds; waits until it plays. */
    private fun open(videoId: Int, epId: Int? = null, time: Long? = -1, tvCode: String? = null, play: Boolean = true): VideoPlayActivity {
        // An open page is destroyed. The main page is paused and stopped only before the first
        // page, because destroy() returns the controller and so the elvis branch does not run.
        page?.pause()?.stop()?.destroy() ?: mainPage.pause().stop()
        VideoPlayActivity.startActivity(main, videoId, epId, time, tvCode)
        // Picks up the intent that startActivity has just queued on the shadow application.
        page = Robolectric.buildActivity(VideoPlayActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val a = page!!.get()
        // Passing play = false skips the wait, for a video that is not meant to play.
        if (play) waitFor("playing") { a.player().currentState == CURRENT_STATE_PLAYING }
        return a
    }

    /** A remote key (down, up) through the top window's input pipeline, as the device sends it. */
    private fun key(code: Int) {
        Remote.press(code)
        // Eleven rounds of 100 ms on the app clock plus 100 ms of sleep come to about 1.1 s of
        // each.
        repeat(11) { idle(); Thread.sleep(100) } // past the key actions' once-a-second guard (real time)
    }

    /** Focuses [view], then presses OK on it. */
    private fun ok(view: View) { view.requestFocus(); idle(); key(KEYCODE_DPAD_CENTER) }
    /**
     * Moves the app clock forward, by 100 ms unless told otherwise.
     */
    private fun idle(ms: Long = 100) = advance(ms)
    /**
     * Makes the session VIP by setting userInfo directly, without signing in.
     */
    private fun vip() { UserSession2.userInfo = Gson().fromJson("{\"vip\":1}", UserInfoBean::class.java) }
    private fun VideoPlayActivity.player() = getVideoPlayer()
    private fun VideoPlayActivity.focus() = window.decorView.findFocus()
    /**
     * Returns null when the page is not in fullscreen.
     */
    private fun VideoPlayActivity.full() = findViewById<View>(GSYVideoManager.FULLSCREEN_ID) as TvVideoPlayer?
    private fun TvVideoPlayer.title() = findViewById<TextView>(R.id.title).text.toString()
    /**
     * The shared player's position in ms, whichever view is showing it.
     */
    private fun pos() = GSYVideoManager.instance().currentPosition
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    /** Waits until the player plays [ep] (its playlist URL). */
    private fun VideoPlayActivity.awaitEp(ep: Int) = waitFor("episode $ep") {
        // Both conditions must hold, so the previous episode still playing does not count.
        player().currentState == CURRENT_STATE_PLAYING && viewModel.playUrl.contains("/hls/$ep/")
    }

    @Test
    fun j19_detailPage_infoLinesAndEpisodes() {
        val a = open(1004)
        assertEquals("山海之间", a.binding.tvTitle.text.toString())
        assertEquals("8.8", a.binding.tvScore.text.toString())
        // The third child beside the score holds the year, the region and the genres.
        assertEquals("2024 | 中国大陆 | 古装 | 爱情", ((a.binding.tvScore.parent as ViewGroup).getChildAt(2) as TextView).text.toString())
        assertEquals("苏晚 | 顾川", a.binding.tvActor.text.toString())
        assertEquals("山村少女与守山人的半生情缘。", a.binding.tvPlot.text.toString())
        // No pairing code was given, so this label is empty.
        assertEquals("", a.binding.tvLianboCode.text.toString())
        assertEquals(listOf("普通线路", "VIP线路"), a.sourceAdapter.items.map { it.player_name })
        assertEquals(listOf("第1集", "第2集", "第3集", "第4集"), a.epAdapter.items.map { it.ep_name })
        // The episode grid has nine columns.
        assertEquals(9, a.binding.rvPlayEpisode.spanCount)
        assertEquals(100411, a.epAdapter.selectedEpId)
        // There was one play-URL request, in sd, for the first episode.
        assertEquals(listOf("sd"), server.requests("getPlayUrl").map { it.get("resolution").asString })
    }

    @Test
    fun j19_episodeChoice_pushedThenHistoryThenVipLineThenLine0_resumePoint() {
        // the local history's episode and point (120 s)
        val seen = VideoPlaybackInfo().apply { videoId = 1004; epId = 100413; lastPlayTime = 120; duration = 600 }
        // Writes the history straight to the store, where the page finds it when it opens.
        PlayHistoryStore.store.encode(PlayHistoryStore.historyKey, Gson().toJson(listOf(seen)))
        var a = open(1004)
        a.awaitEp(100413)
        // History points are in seconds and positions in ms, so 120 s resumes at 120 000.
        waitFor("history point") { pos() >= 120_000 }
        // a pushed episode (from a pairing code) wins over the history, with its own point
        a = open(1004, 100412, 200_000, "654321")
        a.awaitEp(100412)
        // The page shows the code that was given to startActivity.
        assertEquals("APP联播码：654321", a.binding.tvLianboCode.text.toString())
        // The pushed point is in ms, so 200 000 is 200 s.
        waitFor("pushed point") { pos() >= 200_000 }
        // no history: a VIP user starts on episode 0 of the first VIP line, in hd
        PlayHistoryStore.store.encode(PlayHistoryStore.historyKey, null as String?)
        vip()
        a = open(1005)
        a.awaitEp(100521)
        // The VIP line is at adapter index 1.
        assertEquals(1, a.sourceAdapter.selectedIndex)
        assertEquals("清晰度:超清", a.player().tv_switch_type.text.toString())
        // a user who is not VIP starts on line 0, in the default resolution sd
        UserSession2.userInfo = null
        a = open(1005)
        a.awaitEp(100511)
        assertEquals("清晰度:高清", a.player().tv_switch_type.text.toString())
        // With no history and nothing pushed, play starts near 0.
        assertTrue(pos() < 5_000)
        // a pushed episode that no line holds: the first episode of line 0, as on a fresh start
        open(1005, 100599, -1, "654321").awaitEp(100511)
    }

    @Test
    fun j19_loadFailures_toast() {
        // Video 9999 is not in the catalogue, so nothing plays and only a toast shows.
        open(9999, play = false)
        waitFor("failure toast") { toast() == "视频加载失败" }
        // no resolution marked default and a user who is not VIP: the first one serves (no index -1)
        server.catalogue().getAsJsonArray("resolutions").forEach { it.asJsonObject.addProperty("default_select", false) }
        val a = open(1004)
        // The first resolution in the list is hd, so its URL is used.
        assertTrue(a.viewModel.playUrl.endsWith("/hls/100411/hd.m3u8"))
    }

    @Test
    fun j20_playEpisode_switchEpisodeAndLine_autoNext() {
        val a = open(1004)
        val p = a.player()
        assertEquals("山海之间 第1集", p.title())
        // The next icon shows because episode 1 is not the last episode.
        assertEquals(View.VISIBLE, p.iv_next.visibility)
        assertEquals("清晰度:高清", p.tv_switch_type.text.toString())
        // 600 000 ms is the 600 s episode length in the catalogue.
        assertEquals(600_000, p.duration)
        waitFor("the clock") { pos() >= 2_000 }
        // OK on episode 3 of the grid plays it
        ok(a.binding.rvPlayEpisode.findViewHolderForAdapterPosition(2)!!.itemView)
        a.awaitEp(100413)
        assertEquals("山海之间 第3集", p.title())
        assertEquals(100413, a.epAdapter.selectedEpId)
        // the VIP line is refused to a user who is not VIP
        ok(a.binding.rvPlaySource.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.tv_score_name))
        assertEquals("VIP独享线路，请先开通VIP", toast())
        // The line stays at 0 after the refusal.
        assertEquals(0, a.sourceIndex)
        // at the end of episode 3 episode 4 follows; it is the last: no next icon, no further play
        p.seekTo(p.duration - 500)
        a.awaitEp(100414)
        assertEquals("山海之间 第4集", p.title())
        assertEquals(View.GONE, p.iv_next.visibility)
        p.seekTo(p.duration - 500)
        waitFor("end of the last episode") { p.currentState == CURRENT_STATE_AUTO_COMPLETE }
        // Lets 2 s more pass so any further switch would have time to start; none does.
        idle(2000)
        // epIndex counts from 0, so 3 is episode 4, the last.
        assertEquals(3, a.viewModel.epIndex)
        // There are three URL requests in all, for episodes 1, 3 and 4, because the refused line
        // asked for none.
        assertEquals(3, server.requests("getPlayUrl").size)
    }

    @Test
    fun j20_vipUserSwitchesLine() {
        vip()
        val a = open(1004)
        // A VIP user starts on the first episode of the VIP line.
        a.awaitEp(100421)
        ok(a.binding.rvPlaySource.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.tv_score_name))
        ok(a.binding.rvPlayEpisode.findViewHolderForAdapterPosition(1)!!.itemView)
        a.awaitEp(100412)
        assertEquals("山海之间 第2集", a.player().title())
    }

    @Test
    fun j21_fullscreen_seekKeys_pause_back() {
        val a = open(1004)
        waitFor("the clock") { pos() >= 1_000 }
        // OK on the small video enters fullscreen.
        ok(a.binding.flVideo)
        val full = a.full()
        assertNotNull(full)
        assertTrue(full!!.isIfCurrentIsFullscreen)
        // While the page is in fullscreen, getVideoPlayer returns the fullscreen copy.
        assertSame(full, a.player())
        // the controls hide after 5 s; then RIGHT / LEFT seek 60 s
        idle(5500)
        assertTrue(full.hideUi)
        var before = pos()
        key(KEYCODE_DPAD_RIGHT)
        // The seek is 60 s forward plus the roughly 1.1 s that key() lets pass, and the 63 s top
        // of the range leaves room for that.
        assertTrue("${pos()}", pos() in before + 60_000..before + 63_000)
        idle(5500)
        before = pos()
        key(KEYCODE_DPAD_LEFT)
        // The seek is 60 s back, with up to 3 s of clock passing during key().
        assertTrue("${pos()}", pos() in before - 60_000..before - 57_000)
        // another key shows the controls; OK on start pauses, again resumes
        idle(5500)
        key(KEYCODE_DPAD_DOWN)
        // The down key only brings the controls back.
        assertFalse(full.hideUi)
        assertEquals(View.VISIBLE, full.findViewById<View>(R.id.layout_bottom).visibility)
        // OK on the start button toggles between pause and play.
        ok(full.findViewById(R.id.start))
        assertEquals(CURRENT_STATE_PAUSE, full.currentState)
        ok(full.findViewById(R.id.start))
        assertEquals(CURRENT_STATE_PLAYING, full.currentState)
        // back leaves fullscreen with the focus on the video; back again closes the page
        key(KEYCODE_BACK)
        // The first back leaves fullscreen and puts focus on the small video.
        assertNull(a.full())
        assertSame(a.binding.flVideo, a.focus())
        assertFalse(a.isFinishing)
        key(KEYCODE_BACK)
        // Only the second back finishes the page.
        assertTrue(a.isFinishing)
    }

    @Test
    fun j21_seekClamps_rewindFastReplayProgressBar() {
        val a = open(1004)
        ok(a.binding.tvFullBtn) // the full-screen button
        val full = a.full()!!
        waitFor("the clock") { pos() >= 2_000 }
        ok(full.tv_rewind) // 60 s back from ~2 s: 0 (then the key's second passes)
        assertTrue("${pos()}", pos() <= 2_000)
        // Seeks to 30 s before the end.
        full.seekTo(full.duration - 30_000); idle()
        ok(full.tv_fast) // 60 s on from 30 s before the end: the end, so episode 2 follows
        a.awaitEp(100412)
        // Seeks to 90 s before the end of episode 2, and replay then restarts it from 0.
        full.seekTo(full.duration - 90_000); idle()
        ok(full.tv_replay)
        assertTrue("${pos()}", pos() <= 2_000)
        full.seekTo(30_000); idle()
        // With focus on the progress bar, LEFT seeks 60 s back, so from 30 s it stops at 0.
        full.progressBar.requestFocus(); idle()
        key(KEYCODE_DPAD_LEFT)
        assertTrue("${pos()}", pos() <= 2_000)
        idle(5500) // controls hidden: LEFT near the start stops at 0
        key(KEYCODE_DPAD_LEFT)
        assertTrue("${pos()}", pos() <= 2_000)
    }

    @Test
    fun j22_resolutionSwitch_andSpeed() {
        val a = open(1004)
        ok(a.binding.tvFullBtn)
        val full = a.full()!!
        waitFor("the clock") { pos() >= 3_000 }
        // hd, whose stream fails to load: sd plays on, with its label, URL and progress
        val video = server.catalogue().getAsJsonArray("videos").first { it.asJsonObject.get("id").asInt == 1004 }.asJsonObject
        // A length of 0 makes the hd stream fail to load.
        video.addProperty("ep_length", 0)
        ok(full.tv_switch_type)
        ok(full.tv_type_hd)
        // hd was asked for, yet the label and the URL stay on sd.
        assertEquals("hd", server.requests("getPlayUrl").last().get("resolution").asString)
        assertEquals("清晰度:高清", full.tv_switch_type.text.toString())
        assertTrue(full.originUrl.endsWith("/hls/100411/sd.m3u8"))
        val shown = full.findViewById<TextView>(R.id.current).text.toString()
        idle(2000)
        // The time shown changes over 2 s, so sd is still playing.
        assertNotEquals(shown, full.findViewById<TextView>(R.id.current).text.toString())
        // hd again, now served
        video.addProperty("ep_length", 600)
        ok(full.tv_switch_type)
        assertEquals(View.VISIBLE, full.ll_type_layout.visibility)
        // The resolution menu opens with focus on sd.
        assertSame(full.tv_type_sd, a.focus())
        val at = pos()
        ok(full.tv_type_hd)
        waitFor("hd") { full.tv_switch_type.text.toString() == "清晰度:超清" }
        assertTrue(a.viewModel.playUrl.endsWith("/hls/100411/hd.m3u8"))
        // hd resumes within 4 s of the point where sd left off.
        assertTrue("${pos()} vs $at", pos() in at..at + 4_000)
        assertEquals(CURRENT_STATE_PLAYING, full.currentState)
        // speed: the menu, 2x, its label; the clock runs twice as fast
        ok(full.tv_speed)
        assertEquals(View.VISIBLE, full.speed_layout.visibility)
        // The speed menu opens with focus on 1x.
        assertSame(full.tv_speed_1, a.focus())
        ok(full.tv_speed_2)
        assertEquals("倍速2.0X", full.tv_speed.text.toString())
        assertEquals(View.GONE, full.speed_layout.visibility)
        val t = pos()
        idle(3000)
        // 3 s of clock at 2x moves the position about 6 s, so anything from 5 to 7 s is accepted.
        assertTrue("${pos() - t}", pos() - t in 5_000..7_000)
    }

    @Test
    fun j22_singleResolution_refused() {
        // Removing the first resolution leaves only one, so there is nothing to switch to.
        server.catalogue().getAsJsonArray("resolutions").remove(0)
        val a = open(1004)
        ok(a.binding.tvFullBtn)
        ok(a.full()!!.tv_switch_type)
        assertEquals("没有可切换的清晰度", toast())
        // The resolution menu stays hidden.
        assertEquals(View.GONE, a.full()!!.ll_type_layout.visibility)
    }
}
