package com.example.movietv.filter

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.example.movietv.R
import com.example.movietv.SplashActivity
import com.example.movietv.category.CategoryFragment
import com.example.movietv.main.MainActivity
import com.example.movietv.my.UserSession
import com.example.movietv.my.UserSession2
import com.example.movietv.play.VideoPlayActivity
import com.example.movietv.view.LoadingHelper
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

/** J10 category pages and J11 filter page, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class CategoryAndFilterTest {
    private lateinit var server: StubServer
    private lateinit var main: MainActivity
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        System.setProperty("host.list.url", server.baseUrl() + "hosts.txt")
        System.setProperty("host.list.url.backup", server.baseUrl() + "hosts2.txt")
        listOf("base_url", "ad_url", "image_url", "cache_timestamp", "device_id")
            .forEach { UserSession2.storage.encode(it, null as String?) }
        UserSession.headerInfo = null
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
    }

    @After
    fun tearDown() {
        LoadingHelper.LoadingDialog.dismiss()
        server.stop()
        System.clearProperty("host.list.url")
        System.clearProperty("host.list.url.backup")
        UserSession.channel = ""
    }

    private fun waitFor(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(50, MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun pass(ms: Long = 600) = repeat((ms / 50).toInt()) { ShadowLooper.idleMainLooper(50, MILLISECONDS); Thread.sleep(10) }

    /** Launcher -> splash -> main page; the menu takes focus as LEFT from a page gives it. */
    private fun startMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        var intent: Intent? = null
        waitFor("main page") { intent = shadowOf(app).nextStartedActivity; intent != null }
        splash.pause().stop()
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().windowFocusChanged(true).get()
        splash.destroy()
        println("DBG wf0=${main.window.decorView.hasWindowFocus()} dialog=${ShadowDialog.getLatestDialog()?.isShowing}")
        pass(100)
        println("DBG wf1=${main.window.decorView.hasWindowFocus()} dialog=${ShadowDialog.getLatestDialog()?.isShowing}")
        waitFor("menu") { main.binding.rvMenuTab.childCount == 8 }
        pass()
        println("DBG wf2=${main.window.decorView.hasWindowFocus()} dialog=${ShadowDialog.getLatestDialog()?.isShowing}")
        if (focus?.parent != main.binding.rvMenuTab) main.focusCurrentMenuTab()
    }

    /** Remote keys as Android sends them: from another thread while the main thread runs. */
    private fun key(vararg codes: Int) = codes.forEach { code ->
        val sender = Thread { try { InstrumentationRegistry.getInstrumentation().sendKeyDownUpSync(code) } catch (t: Throwable) { println("DBG send failed $t"); t.printStackTrace(System.out) } }
        sender.start()
        while (sender.isAlive) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
        pass()
    }

    /** OK on menu tab [index]: by the keys while the menu holds focus, else by the menu's own OK path. */
    private fun openTab(index: Int) {
        val at = main.binding.rvMenuTab.indexOfChild(focus ?: main.window.decorView)
        if (at >= 0) {
            down(index - at)
            ok()
        } else {
            main.onAdapterKeyEvent(index, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
            pass()
        }
    }

    private fun down(n: Int = 1) = key(*IntArray(n) { KeyEvent.KEYCODE_DPAD_DOWN })
    private fun ok() = key(KeyEvent.KEYCODE_DPAD_CENTER)
    private val focus: View? get() = main.window.currentFocus
    private fun menuFocused() = focus?.parent == main.binding.rvMenuTab && main.binding.llMenuName.visibility == View.VISIBLE
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun dump(w: String) = println("DBG $w focus=${focus} parent=${focus?.parent} reqs=${server.requests("getClassifyList")} frags=${main.supportFragmentManager.fragments} dialog=${ShadowDialog.getLatestDialog()?.isShowing}")
    private fun row(list: DpadRecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
    private fun startedVideo() = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == VideoPlayActivity::class.java.name }
        ?.getIntExtra("videoid", 0)

    private val category get() = main.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().single()
    private val filter get() = main.supportFragmentManager.fragments.filterIsInstance<FilterFragment>().single()

    @Test
    fun j10_categoryTabLoadsRows_focusEntersFirstRow_okOpensVideo_leftOpensMenu_otherTabReloads() {
        startMain()
        println("DBG resumed=${androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)} started=${androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(androidx.test.runner.lifecycle.Stage.STARTED)}")
        run {
            val m = org.robolectric.shadows.ShadowUiAutomation::class.java.getDeclaredMethod("getViewRoots"); m.isAccessible = true
            println("DBG roots=${m.invoke(null)}")
        }
        run {
            val orig = main.window.callback
            main.window.callback = object : android.view.Window.Callback by orig {
                override fun dispatchKeyEvent(event: KeyEvent): Boolean { val r = orig.dispatchKeyEvent(event); println("DBG key $event -> $r"); return r }
            }
        }
        run {
            val ev = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
            var r: Any? = null
            val t = Thread { r = runCatching { android.hardware.input.InputManagerGlobal.getInstance().injectInputEvent(ev, 2) } }
            t.start(); while (t.isAlive) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
            println("DBG imgr=$r")
            val t2 = Thread { r = runCatching { org.robolectric.shadows.ShadowUiAutomation.injectInputEvent(ev) } }
            t2.start(); while (t2.isAlive) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
            println("DBG uia=$r")
        }
        println("DBG touch=${main.window.decorView.isInTouchMode}")
        key(KeyEvent.KEYCODE_BACK)
        println("DBG toast=${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}")
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        dump("down1")
        run { val wm = android.view.WindowManagerGlobal.getInstance(); wm.viewRootNames.forEach { println("DBG root $it ${wm.getRootView(it)} ${wm.getRootView(it).context} shown=${wm.getRootView(it).isShown}") } }
        openTab(4) // 推荐 电视联播 筛选 搜索 [电影]
        dump("ok")
        waitFor("电影 rows") { runCatching { category.binding.categoryList.childCount == 2 }.getOrDefault(false) }
        dump("rows")
        println("DBG req=" + category.binding.categoryList.requestFocus())
        dump("after req")
        run {
            val l = category.binding.categoryList
            println("DBG lf=${l.hasFocus()} ff=${l.findFocus()} decor=${main.window.decorView.hasFocus()} dff=${main.window.decorView.findFocus()} wf=${main.window.currentFocus} same=${main.window.decorView === l.rootView}")
            println("DBG cf=${main.currentFocus} acf=${(main as android.app.Activity).currentFocus} focus=$focus")
            var v: View? = null
            while (v != null) { println("DBG  ${v.javaClass.simpleName} hf=${v.hasFocus()} f=${v.isFocused}"); v = v.parent as? View }
        }
        ShadowLooper.idleMainLooper()
        dump("after idle")
        pass()
        dump("after pass")
        waitFor("电影 rows") { runCatching { category.binding.categoryList.childCount == 2 }.getOrDefault(false) }
        pass()
        assertEquals("1", server.requests("getClassifyList").last().get("classify_id").asString)
        assertTrue("loader shown then gone", ShadowDialog.getLatestDialog()?.isShowing == false)
        val rows = category.binding.categoryList
        assertEquals("最新电影", (row(rows, 0).findViewById<TextView>(R.id.tv_video_type)).text)
        assertEquals("高分电影", (row(rows, 1).findViewById<TextView>(R.id.tv_video_type)).text)
        val covers = row(rows, 0).findViewById<DpadRecyclerView>(R.id.rv_video)
        assertEquals(3, covers.adapter!!.itemCount)
        assertEquals(listOf("4K", "8.6", "HD", "星际远航"), texts(row(covers, 0)).filter { it.isNotBlank() })
        assertEquals(covers.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_cover), focus)

        ok()
        pass()
        assertEquals(1001, startedVideo())
        key(KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue("menu focused", menuFocused())

        openTab(5) // [电视剧]
        waitFor("电视剧 rows") { server.requests("getClassifyList").size == 2 && rows.childCount == 2 }
        pass()
        assertEquals("2", server.requests("getClassifyList").last().get("classify_id").asString)
        assertEquals("最新电视剧", (row(rows, 0).findViewById<TextView>(R.id.tv_video_type)).text)
    }
}
