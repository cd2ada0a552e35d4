/*
 * Drives the main screen end to end with remote-control key presses under Robolectric, checking
 * focus, visibility and the requests the server recorded. Each test enters through the splash into
 * MainActivity and waits until the home rows are laid out and focused before pressing keys. The
 * helpers find the focused view through the window's view tree, turn it into adapter positions
 * across nested RecyclerViews, and pick popups out of the content view's direct children. Tests
 * that change the server catalogue do so before start, so the first loads already see the change.
 * Where the app times things with the wall clock, the tests sleep for real; scheduled work is run
 * by idling the main looper.
 */
package com.example.movietv.main

import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.azhon.appupdate.view.NumberProgressBar
import com.example.movietv.AppTest
import com.example.movietv.R
import com.example.movietv.category.CategoryFragment
import com.example.movietv.hot.HomeHotFragment
import com.example.movietv.my.UserSession2
import com.example.movietv.net.entity.SubjectList
import com.example.movietv.net.entity.UpdateInfoBean
import com.example.movietv.play.VideoPlayActivity
import com.example.movietv.view.DownApkPopup
import com.example.movietv.view.LoadingHelper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.security.Permission
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.MINUTES
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** J5-J9: the main screen, reached from the app's start (splash, then MainActivity) with the remote's keys. */
class MainActivityTest : AppTest() {
    /** Launcher -> splash -> the main page as the splash starts it, with its home rows focused. */
    private fun start(focused: Int = R.id.iv_cover): MainActivity {
        // The second element of startSplash's result is the Intent handed to buildActivity, so
        // MainActivity is created from what the splash launched rather than from a bare intent.
        val intent = startSplash().second
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Waits until the hot list has at least one row child and focus rests on the wanted id.
        // The entry name only labels the wait. The default is iv_cover; the update test passes
        // btn_update because its popup takes focus first.
        waitFor("home rows shown, focus on ${app.resources.getResourceEntryName(focused)}") {
            main.hot().rvHot.childCount > 0 && main.focus()?.id == focused }
        return main
    }

    /**
     * Searches the whole decor view, so focus inside fragments and added popup views is found too.
     */
    private fun MainActivity.focus(): View? = window.decorView.findFocus()

    /** The adapter positions of the focused view in its lists, outermost first (e.g. [row, video]). */
    private fun MainActivity.focusPath(): List<Int> {
        // Built from the innermost list outward: each RecyclerView ancestor's position is inserted
        // at index 0. For example, a cover at position 3 of the row at position 1 gives [3] first
        // and then [1, 3].
        val path = ArrayList<Int>()
        var v: View? = focus()
        while (v != null) {
            val p = v.parent
            if (p is RecyclerView) path.add(0, p.getChildAdapterPosition(v))
            // The root view's parent is not a View, so the safe cast gives null and ends the walk.
            v = p as? View
        }
        return path
    }

    /**
     * Null unless the focused view is a direct child of rvMenuTab, which separates menu focus from
     * focus on the page.
     */
    private fun MainActivity.menuTab(): Int? =
        focus()?.takeIf { it.parent === binding.rvMenuTab }?.let { binding.rvMenuTab.getChildAdapterPosition(it) }

    private fun MainActivity.hot() = homeHotFragment.binding

    /**
     * Only direct children of android.R.id.content are checked; the result is null when no
     * DownApkPopup is attached.
     */
    private fun MainActivity.apkPopup(): DownApkPopup? = findViewById<ViewGroup>(android.R.id.content).let { c ->
        (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<DownApkPopup>().firstOrNull()
    }

    @Test
    fun j5_menu_leftOpensWrapsBothEnds_rightReturns_okSwitchesPage() {
        val main = start()
        // The expected tab order: index 7 is the last tab, and index 4 (电影) is the one the final
        // OK opens.
        val names = listOf("推荐", "电视联播", "筛选", "搜索", "电影", "电视剧", "动漫", "我的")
        assertEquals(names, main.menuNameTabAdapter.items.map { it.classifyname })
        assertEquals(View.GONE, main.binding.llMenuName.visibility)

        // From the home page, LEFT moves focus into the menu at tab 0 and makes the name column
        // visible.
        press(KEYCODE_DPAD_LEFT)
        assertEquals(0, main.menuTab())
        assertEquals(View.VISIBLE, main.binding.llMenuName.visibility)
        press(KEYCODE_DPAD_UP)
        assertEquals("up on the first wraps to the last", 7, main.menuTab())
        // Moving between tabs also moves the adapter's selectedPosition.
        assertEquals(7, main.menuNameTabAdapter.selectedPosition)
        press(KEYCODE_DPAD_DOWN)
        assertEquals("down on the last wraps to the first", 0, main.menuTab())
        press(KEYCODE_DPAD_DOWN)
        assertEquals(1, main.menuTab())

        // RIGHT from tab 1 returns to the home page at [0, 0]. Because no OK confirmed tab 1,
        // selectedPosition goes back to 0, the page still shown.
        press(KEYCODE_DPAD_RIGHT)
        assertEquals(listOf(0, 0), main.focusPath())
        assertEquals(View.GONE, main.binding.llMenuName.visibility)
        assertEquals(0, main.menuNameTabAdapter.selectedPosition)

        press(KEYCODE_DPAD_DOWN) // the page's rows move on; OK on 推荐 keeps the home page and goes into it
        // LEFT reopens the menu at tab 0. OK there keeps the same fragment, and focus returns to
        // row 1, where it was before.
        press(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER)
        assertTrue(main.getCurrentFragment() is HomeHotFragment)
        assertEquals(listOf(1, 0), main.focusPath())
        // Four DOWNs from tab 0 reach tab 4.
        press(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN)
        assertEquals(4, main.menuTab())
        press(KEYCODE_DPAD_CENTER)
        // OK on tab 4 replaces the page with CategoryFragment, which asks for the classify list.
        // The assertions below check that request's classify_id and that the name column is hidden
        // again.
        waitFor("category page of 电影") { server.requests("getClassifyList").isNotEmpty() }
        assertTrue(main.getCurrentFragment() is CategoryFragment)
        assertEquals("1", server.requests("getClassifyList")[0].get("classify_id").asString)
        assertEquals(View.GONE, main.binding.llMenuName.visibility)

    }

    @Test
    fun j6_home_hotRowFirst_headerFollowsFocus_okOpensVideo() {
        // Blanks the score and HD mark of video 1001 in the catalogue before start, so the
        // header's no-score case can be checked on it.
        val hot = server.catalogue().getAsJsonArray("videos").first { it.asJsonObject.get("id").asInt == 1001 }.asJsonObject
        hot.addProperty("score", "")
        hot.addProperty("hdvideomark", "")
        val main = start()
        // Reads the private "dialog" field of LoadingHelper.LoadingDialog by reflection; a null
        // value means the loading dialog has been dismissed.
        assertFalse("loading dialog gone", LoadingHelper.LoadingDialog.run {
            javaClass.getDeclaredField("dialog").apply { isAccessible = true }.get(this) != null })
        @Suppress("UNCHECKED_CAST")
        val rows = main.homeHotFragment.viewModel.hotData.value as List<SubjectList>
        assertEquals("热播排行", rows[0].name)
        // Every row after the ranking row must carry videos; row 0 is the ranking row named
        // "热播排行".
        assertTrue(rows.size > 1 && rows.drop(1).all { it.video_list.isNotEmpty() })
        val row0 = main.hot().rvHot.getChildAt(0)
        assertEquals("热播排行", row0.findViewById<TextView>(R.id.tv_video_type).text.toString())
        val first = (row0.findViewById<RecyclerView>(R.id.rv_video)).getChildAt(0)
        // The ranking row numbers its items from 1.
        assertEquals("1", first.findViewById<TextView>(R.id.tv_hot_sort).text.toString())
        assertEquals(rows[0].video_list[0].views, first.findViewById<TextView>(R.id.tv_views).text.toString())

        // header of the focused cover: title, rating = score / 2, score, HD mark, tag, description
        val b = main.hot()
        val v0 = rows[0].video_list[0]
        assertEquals(listOf(0, 0), main.focusPath())
        assertEquals(v0.title, b.tvVideoName.text.toString())
        // The rating bar shows half the score. A score of "8.6" gives 4.3 stars, checked within
        // 0.01.
        assertEquals(v0.score.toFloat() / 2, b.ratingBar.rating, 0.01f)
        assertEquals(v0.score, b.tvScore.text.toString())
        assertEquals(View.VISIBLE, b.tvVideoHd.visibility)
        assertEquals(v0.tag, b.tvFlag.text.toString())
        assertEquals(v0.description, b.tvIntroduction.text.toString())

        // Index of video 1001 in the ranking row; pressing RIGHT that many times moves focus onto
        // it, and the header follows.
        val i = rows[0].video_list.indexOfFirst { it.videoid == 1001 }
        repeat(i) { press(KEYCODE_DPAD_RIGHT) }
        assertEquals(listOf(0, i), main.focusPath())
        assertEquals("星际远航", b.tvVideoName.text.toString())
        // With the score blank, the score text falls back to "暂无评分", the bar shows 0 and the HD
        // mark is hidden.
        assertEquals("暂无评分", b.tvScore.text.toString())
        assertEquals(0f, b.ratingBar.rating, 0f)
        assertEquals(View.GONE, b.tvVideoHd.visibility)

        // DOWN moves to row 1. The column focus lands on is read back from focusPath instead of
        // being assumed.
        press(KEYCODE_DPAD_DOWN)
        assertEquals(1, main.focusPath()[0])
        assertEquals(rows[1].video_list[main.focusPath()[1]].title, b.tvVideoName.text.toString())
        press(KEYCODE_DPAD_CENTER)
        // nextStartedActivity takes the intent off the queue, so it can be read only once.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, started.component!!.className)
        // Checks that the video id is present as the value of some extra, without depending on the
        // extra's key name.
        assertTrue(started.extras!!.keySet().any { started.extras!!.get(it) == rows[1].video_list[main.focusPath()[1]].videoid })
    }

    @Test
    fun j5_menuLongerThanTheScreen_wrapsAndReturnsToTabsOffScreen() {
        // Ten classes with ids 4 to 13 are added, so the menu grows from 8 to 18 tabs and the last
        // index becomes 17, longer than the screen.
        val classes = server.catalogue().getAsJsonArray("classifylist")
        (4..13).forEach { classes.add(JsonParser.parseString("{\"classifyid\": $it, \"classifyname\": \"分类$it\"}")) }
        val main = start()
        press(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP)
        assertEquals("up on the first wraps to the last, scrolled to", 17, main.menuTab())
        press(KEYCODE_DPAD_DOWN)
        assertEquals("down on the last wraps to the first", 0, main.menuTab())
        // UP from tab 0 wraps to tab 17 (我的), and OK opens that page.
        press(KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER) // 我的, then back to the menu from its page
        // focusCurrentMenuTab is called directly. advance(200) then runs the posted work that
        // scrolls the off-screen tab into view and focuses it.
        main.focusCurrentMenuTab()
        advance(200)
        assertEquals(17, main.menuTab())
    }

    @Test
    fun j7_newerVersion_popupDownloadsApk_closeReturnsFocus() {
        // A version above the installed 1.3.0 makes the update popup appear at start and take
        // focus on btn_update.
        server.catalogue().getAsJsonObject("update").add("version", JsonPrimitive("1.4.0"))
        val main = start(focused = R.id.btn_update)
        val popup = main.apkPopup()!!
        assertEquals("发现新版本 1.4.0 可以下载", popup.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(server.catalogue().getAsJsonObject("update").get("update_desc").asString,
            popup.findViewById<TextView>(R.id.tv_description).text.toString())
        // OK on the update button starts the download, and the progress bar reaches 100 when it
        // completes.
        press(KEYCODE_DPAD_CENTER)
        val bar = popup.findViewById<NumberProgressBar>(R.id.np_bar)
        waitFor("download done") { bar.progress == 100 }
        // The APK lands in the external cache directory, or the internal one when there is none.
        // single() requires exactly one file there, and it is deleted afterwards so later runs
        // find only their own.
        val apk = (app.externalCacheDir ?: app.cacheDir).listFiles()!!.single { it.name.endsWith(".apk") }
        assertTrue(apk.length() > 0)
        apk.delete()

        // close: the popup goes and the page takes focus again (a second start, close at once)
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("second popup") { second.apkPopup() != null && second.focus()?.id == R.id.btn_update }
        // LEFT moves from the update button to the close button.
        press(KEYCODE_DPAD_LEFT)
        assertEquals(R.id.btn_close, second.focus()?.id)
        press(KEYCODE_DPAD_CENTER)
        waitFor("popup closed") { second.apkPopup() == null }
        waitFor("page focused") { second.focus()?.id == R.id.iv_cover }
    }

    @Test
    fun j7_versionComparison_newerOnlyAcrossPartCounts() {
        val vm = MainBaseViewModel()
        val current = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertEquals("1.3.0", current)
        for ((version, newer) in listOf("1.3.1" to true, "2.0" to true, "1.4" to true, "1.3.0.1" to true,
            "1.3.0" to false, "1.3" to false, "1.3.0.0" to false, "1.2.9" to false, "1.2.10.5" to false, "0.9" to false)) {
            // Cleared before each case, so an earlier case's message cannot count for this one.
            vm.pushMessage.value = null
            MainCallbackHandler(vm, 2)(UpdateInfoBean(version, "", 0, ""))
            assertEquals(version, newer, vm.pushMessage.value != null)
        }
        // Gson leaves the version field null when the JSON has no such key.
        MainCallbackHandler(vm, 2)(Gson().fromJson("{}", UpdateInfoBean::class.java)) // no version: no update
        assertNull(vm.pushMessage.value)
        // at start an equal version shows nothing
        val main = start()
        waitFor("update checked") { server.requests("checkUpdate").isNotEmpty() }
        // Alternates looper idling with real sleeps, so the network answer arrives and its posted
        // callback runs before the popup check.
        repeat(10) { ShadowLooper.idleMainLooper(50, MILLISECONDS); Thread.sleep(20) }
        assertNull(main.apkPopup())
    }

    @Test
    fun j8_secondBackWithinTwoSecondsExits() {
        val main = start()
        // Collects every exit status that System.exit (which exitProcess calls) tries to use.
        val exits = ArrayList<Int>()
        val before = System.getSecurityManager()
        // Allows every permission, but records an exit and throws, so the JVM running the tests
        // keeps going.
        System.setSecurityManager(object : SecurityManager() { // exitProcess must not end the test run
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) { exits += status; throw SecurityException("exit $status") }
        })
        try {
            press(KEYCODE_BACK)
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
            ShadowToast.reset()
            Thread.sleep(2100) // the app times the presses with the wall clock
            // The first BACK armed the exit and the second came more than 2 s later, so it only
            // asks again.
            press(KEYCODE_BACK)
            assertEquals("more than 2 s later it asks again", "再按一次退出程序", ShadowToast.getTextOfLatestToast())
            assertEquals(emptyList<Int>(), exits)
            // This third press comes within 2 s of the second and calls exit; runCatching swallows
            // the SecurityException the manager throws.
            runCatching { press(KEYCODE_BACK) }
        } finally {
            // Restores the previous security manager, even when an assertion fails.
            System.setSecurityManager(before)
        }
        // Exactly one exit with status 0, while the activity itself was never finished.
        assertEquals(listOf(0), exits)
        assertFalse(main.isFinishing)
    }

    @Test
    fun j9_channelReportAfter2s_stayTimeEvery5Minutes() {
        start()
        // The channel report carries the channel code and this device's id, and the assertion
        // below requires it to be sent exactly once.
        waitFor("channel report") { server.requests("getChannelStream").isNotEmpty() }
        val channel = server.requests("getChannelStream").single()
        assertEquals("guanfang", channel.get("channel_code").asString)
        assertEquals(UserSession2.deviceId, channel.get("device_id").asString)
        waitFor("stay-time report") { server.requests("reportStayTime").isNotEmpty() }
        val stay = server.requests("reportStayTime")
        assertEquals(1, stay.size)
        // The first stay-time report gives 300 seconds, one 5-minute period.
        assertEquals(300, stay[0].get("stay_time").asInt)
        assertEquals(UserSession2.deviceId, stay[0].get("device_id").asString)
        assertTrue(UserSession2.deviceId.isNotEmpty())

        // While the server is down, the next 5-minute report fails. The sleep and the extra idle
        // let that failure finish before the server comes back.
        server.setDown(true) // a failed report is skipped, the timer goes on
        ShadowLooper.idleMainLooper(5, MINUTES)
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        server.setDown(false)
        // Another 5 minutes with the server up yields the second stay-time report, so the timer
        // survived the failure.
        ShadowLooper.idleMainLooper(5, MINUTES)
        waitFor("next stay-time report") { server.requests("reportStayTime").size >= 2 }
        assertSame(1, server.requests("getChannelStream").size)
    }
}
