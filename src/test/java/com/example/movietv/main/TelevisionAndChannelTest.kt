/*
 * Robolectric tests for the TV pairing-code page, reached through the main menu, and for the
 * channel info activity. openTelevision goes from splash to main to menu tab 1 and returns only
 * after the page shows the code the server last issued. poll moves the looper clock in 5-second
 * steps and waits for each getPushVideo request, so tests can count polls exactly. The QR image is
 * decoded with ZXing to check what it holds. The channel test drives the activity's JavaScript
 * bridge directly.
 */
package com.example.movietv.main

import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import androidx.test.platform.app.InstrumentationRegistry
import com.example.movietv.AppTest
import com.example.movietv.R
import com.example.movietv.databinding.FragmentTelevisionBindingImpl
import com.example.movietv.play.VideoPlayActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** J13 TV pairing code page and J14 channel info page, from the app's start against the stand-in server. */
class TelevisionAndChannelTest : AppTest() {
    @Before
    override fun setUp() {
        super.setUp()
        // Key navigation needs non-touch mode: in touch mode, views that are not focusable in
        // touch mode cannot take focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
    }

    /** Lets [seconds] of the app's clock pass in 5 s polling steps, each poll's answer awaited. */
    private fun poll(seconds: Int) = repeat(seconds / 5) {
        // Integer division sets the number of polls: poll(15) makes three and poll(4) none. Each
        // step records the request count, idles 5 s to fire the next poll, and waits until the
        // count rises.
        val before = server.requests("getPushVideo").size
        ShadowLooper.idleMainLooper(5, SECONDS)
        waitFor("a poll") { server.requests("getPushVideo").size > before }
        // Short idles with real sleeps let the poll's answer be handled on the main thread before
        // the next step.
        repeat(3) { ShadowLooper.idleMainLooper(10, MILLISECONDS); Thread.sleep(20) }
    }

    /** Splash -> main page; LEFT into the menu, DOWN to 电视联播, OK: the code made and shown. */
    private fun openTelevision(): Pair<MainActivity, TelevisionFragment> {
        val main = startMainPage()
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("电视联播", main.menuNameTabAdapter.items[1].classifyname)
        // The focused view is the child at index 1 of the menu list, the 电视联播 tab.
        assertEquals(1, main.binding.rvMenuTab.indexOfChild(main.window.decorView.findFocus()))
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        val tv = main.getCurrentFragment() as TelevisionFragment
        // Both conditions are needed: the server must have issued a code and the page must show
        // that same code.
        waitFor("code shown") { server.lastLianboCode() != null && tv.binding.codeText.text.toString() == server.lastLianboCode() }
        assertEquals(R.id.tv_create_code, main.window.decorView.findFocus()?.id)
        return main to tv
    }

    private fun qrText(tv: TelevisionFragment): String {
        // The cast requires the QR view to hold a BitmapDrawable; its pixels are copied row by row
        // into an ARGB array for the ZXing source.
        val bitmap = (tv.binding.qrCodeImage.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // decode throws NotFoundException when no QR code can be found in the image.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun j13_codeAndQrShown_pushedVideoOpensPlayer() {
        val (_, tv) = openTelevision()
        val code = server.lastLianboCode()
        // The device name sent when the code is created is Build.BOARD and Build.MODEL joined by a
        // space.
        assertEquals("${Build.BOARD} ${Build.MODEL}", server.requests("createLianboCode").single().get("device_name").asString)
        assertEquals("vodapp://lianbo?code=$code", qrText(tv))

        poll(5) // nothing pushed: no player
        assertNull(shadowOf(app).nextStartedActivity)
        // push returns true when the server accepts a push for that code: video 1004, episode
        // 100412, starting at 120.
        assertTrue(server.push(code, 1004, 100412, 120))
        poll(5)
        waitFor("player started") { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, intent.component!!.className)
        assertEquals(1004, intent.getIntExtra("videoid", 0))
        assertEquals(100412, intent.getIntExtra("epId", 0))
        assertEquals(120L, intent.getLongExtra("currentTime", 0))
        assertEquals(code, intent.getStringExtra("tvCode"))

        // a poll that fails ends the polling once, as a failure
        val ends = ArrayList<Boolean>()
        server.stop()
        // runBlocking returns only after the polling coroutine ends, so reaching the assertion
        // shows that the failed request ended the polling, with true passed to the end callback
        // exactly once.
        runBlocking { PushVideoRequestManager(this).startPolling(code, {}, { ends += it }) }
        assertEquals(listOf(true), ends)
    }

    @Test
    @Config(instrumentedPackages = ["com.example.movietv.main"]) // its System.currentTimeMillis follows the looper clock
    fun j13_okRecreatesCodeWithOnePoller_leftOpensMenu_expiresAfterAnHour() {
        val (main, tv) = openTelevision()
        val first = server.lastLianboCode()
        // OK on tv_create_code asks the server for a fresh code.
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor("new code") { server.lastLianboCode() != first && tv.binding.codeText.text.toString() == server.lastLianboCode() }
        val second = server.lastLianboCode()
        val before = server.requests("getPushVideo").size
        // All three polls use the new code; a poller still running for the first code would add
        // requests carrying it.
        poll(15)
        val polled = server.requests("getPushVideo").drop(before).map { it.get("broadcast_code").asString }
        assertEquals(listOf(second, second, second), polled)

        // visibilityView is a field of the generated binding class, so the binding is cast to
        // FragmentTelevisionBindingImpl to reach it.
        val expiry = (tv.binding as FragmentTelevisionBindingImpl).visibilityView
        assertEquals(View.GONE, expiry.visibility)
        // the hour passes: "已失效", the expiry notice shows, polling ends
        ShadowLooper.idleMainLooper(3600, SECONDS)
        waitFor("expired") { tv.binding.codeText.text.toString() == "已失效" }
        assertEquals(View.VISIBLE, expiry.visibility)
        val after = server.requests("getPushVideo").size
        // A further minute adds no getPushVideo requests, which shows that polling stopped at
        // expiry.
        ShadowLooper.idleMainLooper(60, SECONDS)
        Thread.sleep(200)
        assertEquals(after, server.requests("getPushVideo").size)

        // LEFT from the page moves focus into the menu list.
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue(main.binding.rvMenuTab.hasFocus())
    }

    @Test
    fun j14_channelPageLoadsInfoWithNativeBridge_showVersionFinishes() {
        val activity = Robolectric.buildActivity(AppChannelActivity::class.java).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.MyWebView))
        // The activity loads the bundled info.html asset into its WebView.
        assertEquals("file:///android_asset/info.html", web.lastLoadedUrl)
        assertTrue(app.assets.open("info.html").reader().readText().contains("native.showVersion("))
        // The page talks to the activity through the object registered under the name "native".
        val bridge = web.getJavascriptInterface("native") as JsBridge
        bridge.showScreen("960", "540")
        bridge.showGpu("gpu")
        assertTrue(!activity.isFinishing)
        // Only showVersion finishes the activity; showScreen and showGpu leave it open.
        bridge.showVersion("1.3.0")
        assertTrue(activity.isFinishing)
    }
}
