/*
 * Base class for the Robolectric page tests. setUp starts a new StubServer and passes its two
 * host-list URLs to the app through system properties. It then resets the stored keys, the play
 * history and the static session fields, so no test sees another's login or hosts; tearDown closes
 * the shared dialog, stops the server and clears what setUp set. Tests drive the app through these
 * helpers: waitFor turns the paused main looper until a condition holds, advance moves the app
 * clock in 10 ms steps, press sends remote keys, and startSplash and startMainPage walk from
 * launch to a focused home page.
 */
package com.example.movietv

import android.content.Intent
import android.view.WindowManagerGlobal
import com.example.movietv.main.MainActivity
import com.example.movietv.my.PlayHistoryStore
import com.example.movietv.my.UserSession
import com.example.movietv.my.UserSession2
import com.example.movietv.view.LoadingHelper
import host.Remote
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

/** What the app's page tests share: the stand-in server as the host list's address, a clean start, the waits. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
abstract class AppTest {
    /**
     * Usable only after setUp has run.
     */
    protected lateinit var server: StubServer
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    open fun setUp() {
        server = StubServer.start(0)
        // The backup list is what SplashActivityTest uses when the first list is empty.
        System.setProperty("host.list.url", server.baseUrl() + "hosts.txt")
        System.setProperty("host.list.url.backup", server.baseUrl() + "hosts2.txt")
        // Kotlin objects and static fields outlive a test in Robolectric's sandbox: start clean and signed out.
        listOf("base_url", "ad_url", "image_url", "cache_timestamp", "device_id", "token", "userInfo")
            .forEach { UserSession2.storage.encode(it, null as String?) }
        PlayHistoryStore.store.encode(PlayHistoryStore.historyKey, null as String?) // the instance the app reads
        // isLogin is stored as a Boolean, so it is reset to false rather than null.
        UserSession2.storage.encode("isLogin", false)
        UserSession2.deviceId = ""
        UserSession2.token = ""
        UserSession2.userInfo = null
        UserSession.imageHost = ""
        UserSession.adHost = ""
        UserSession.headerInfo = null
        // Cleared so that hosts collected by one test do not carry over into the next.
        UserSession.unreachableUrls.clear()
    }

    @After
    open fun tearDown() {
        LoadingHelper.LoadingDialog.dismiss() // a static dialog: gone before this test's looper goes
        server.stop()
        System.clearProperty("host.list.url")
        System.clearProperty("host.list.url.backup")
        UserSession.channel = "" // the next App.onCreate must set it again
    }

    /** Idles the paused main looper while the IO threads work, until [done] holds. */
    protected fun waitFor(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
        // The deadline uses wall-clock time because the IO threads run in real time, while the
        // looper's clock moves only through advance.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // Each turn moves the app clock 50 ms, as five 10 ms idles, then sleeps 10 ms so
            // background threads can post their results.
            advance(50)
            Thread.sleep(10)
        }
    }

    /**
     * Lets [ms] of the app's clock pass in 10 ms steps. With the choreographer paused a frame comes only when the
     * clock moves, so a longer step would put the next frame (15 ms) after a task due later, unlike on a device.
     */
    protected fun advance(ms: Long) = repeat((ms / 10).toInt()) { ShadowLooper.idleMainLooper(10, MILLISECONDS) }

    /** Remote keys, through the top window's input pipeline (host.Remote, as the start command sends them). */
    protected fun press(vararg keys: Int) = keys.forEach { Remote.press(it); advance(200) }

    /** Launcher -> splash, until it starts the main page: the splash and the main page's intent. */
    protected fun startSplash(): Pair<ActivityController<SplashActivity>, Intent> {
        // setup() runs create, start, resume and visible, so the splash begins its work at once.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in started the first
        // time it is not null.
        waitFor("main page") { started = shadowOf(app).nextStartedActivity; started != null }
        return splash to started!!
    }

    /** Launcher -> splash -> main page (focus in the home page), the ended splash's window removed. */
    protected fun startMainPage(): MainActivity {
        val (splash, started) = startSplash()
        // Paused and stopped before the main page is set up, matching the order Android uses when
        // one activity starts another.
        splash.pause().stop()
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        splash.destroy()
        val wm = WindowManagerGlobal.getInstance() // Android removes the ended splash's window
        // Removes root views that belong to the splash, either by context or by its decor view;
        // otherwise its window would stay on top, and press sends keys to the top window.
        wm.viewRootNames.map { wm.getRootView(it) }.filter { it.context === splash.get() || it.rootView === splash.get().window.decorView }
            .forEach { wm.removeView(it, true) }
        // Remote.front() runs on every turn before the focus check.
        waitFor("home focused") { Remote.front(); main.homeHotFragment.view?.findFocus() != null }
        return main
    }
}
