/*
 * Robolectric tests of the app's start: App.onCreate, then SplashActivity's line check against the
 * StubServer's host lists, the config and header requests, the failure popup with its retry, and
 * the choice and caching of the ad and photo hosts. Each test prepares the server's catalogue or
 * host lists and starts a splash with start(). It then waits on results it can observe: values in
 * UserSession2.storage, UserSession fields, requests the server recorded, the loader dialog and
 * the splash's views. Request counts show how often each call was made.
 */
package com.example.movietv

import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.logging.Logger
import com.example.movietv.main.MainActivity
import com.example.movietv.my.UserSession
import com.example.movietv.my.UserSession2
import com.example.movietv.view.ConfirmPopup
import com.google.gson.JsonArray
import com.hjq.toast.Toaster
import com.tencent.mmkv.MMKV
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** J1-J4: the app's start (App.onCreate, then SplashActivity) against the stand-in server. */
class SplashActivityTest : AppTest() {
    private val storage get() = UserSession2.storage
    /** The server's address without the trailing "/" (as the catalogue's hosts are written). */
    private val host get() = server.baseUrl().trimEnd('/')
    /**
     * One day in milliseconds: 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L

    /**
     * Returns the resumed activity while its work goes on in other threads, so callers must use
     * waitFor for results.
     */
    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Looks only at the direct children of the content frame and returns the first ConfirmPopup,
     * or null when none is shown.
     */
    private fun SplashActivity.popup(): ConfirmPopup? =
        findViewById<ViewGroup>(android.R.id.content).let { c ->
            (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<ConfirmPopup>().firstOrNull()
        }

    /**
     * Checks the whole failure state at once: loader hidden, failure tip shown, and a popup with
     * cancel and retry. Returns the popup so the caller can click its buttons.
     */
    private fun SplashActivity.awaitFailurePopup(): ConfirmPopup {
        waitFor("failure popup") { popup() != null }
        assertFalse("loader gone", ShadowDialog.getLatestDialog().isShowing)
        assertEquals("线路检测失败，请稍后10分钟重试", binding.tvLoadingTip.text.toString())
        val p = popup()!!
        assertEquals("取消", p.findViewById<TextView>(R.id.tv_cancel).text.toString())
        assertEquals("重试", p.findViewById<TextView>(R.id.tv_confirm).text.toString())
        return p
    }

    /**
     * Changes the server's catalogue in place, so answers after this carry one ad domain and one
     * photo domain; call it before start().
     */
    private fun setDomains(ad: String, photo: String) {
        val config = server.catalogue().getAsJsonObject("config")
        config.add("ad_domain", JsonArray().apply { add(ad) })
        config.add("photo_domain", JsonArray().apply { add(photo) })
    }

    @Test
    fun j1_appStartUp() {
        // App.instance is the Robolectric application, so App.onCreate has run before the test
        // body.
        assertSame(app, App.instance)
        // A stored value can be read back, so MMKV is initialized at start.
        MMKV.defaultMMKV().encode("j1", "stored")
        assertEquals("stored", MMKV.defaultMMKV().decodeString("j1"))
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        // The channel in the manifest's meta-data must equal the one App.onCreate stored in
        // UserSession.channel.
        assertEquals("guanfang", meta.getString("UMENG_CHANNEL"))
        assertEquals("guanfang", UserSession.channel)
        // both log trees are on the chain: android.util.Log and the log file
        Logger.logTagged("J1", "hello trees")
        // ShadowLog captures what ConsoleLogTree writes through Log.d.
        assertTrue(ShadowLog.getLogsForTag("J1").any { it.msg == "hello trees" })
        // After the timestamp, FileLogTree writes the tag, a colon and the message.
        assertTrue(File(app.filesDir, "movietv.log").readText().contains("J1: hello trees"))
        Toaster.show("toast ok")
        // Toaster posts to the main looper, so the looper must be idled before the toast exists.
        ShadowLooper.idleMainLooper()
        assertEquals("toast ok", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j2_lineCheckStoresBaseUrlFetchesConfigAndHeader_thenReusesCachedBaseUrl() {
        // two hosts answer (the first found is taken, once); written without "/": Retrofit needs one
        val other = host.replace("127.0.0.1", "localhost")
        server.setHostList("{\"url\":[\"$host\",\"$other\"]}")
        val splash = start()
        // Both conditions are needed; the header info alone could come before the ad is shown.
        waitFor("header info, then the ad") { UserSession.headerInfo != null && splash.viewModel.adVisibility.value == View.VISIBLE }
        // Either host can be stored, since both answer.
        assertTrue(storage.decodeString("base_url") in listOf(host, other))
        val deviceId = storage.decodeString("device_id")
        // The first start generated and stored a device id.
        assertTrue(!deviceId.isNullOrEmpty())
        val config = server.requests("getAppConfig")
        assertEquals(1, config.size)
        // The config request sends the stored device id as uuid.
        assertEquals(deviceId, config[0].get("uuid").asString)
        assertEquals(1, server.requests("getHeaderInfo").size)
        val names = server.catalogue().getAsJsonArray("classifylist").map { it.asJsonObject.get("classifyname").asString }
        // The header's categories match the catalogue's classifylist names, in the same order.
        assertEquals(names, UserSession.headerInfo!!.classifylist.map { it.classifyname })
        assertEquals(host + "/page/service.html", storage.decodeString("customer_service_url"))

        // next start: no host list can be had, the stored base URL still answers
        server.setHostList(null)
        server.setHostListBackup(null)
        // Cleared so the wait below sees the second start's header.
        UserSession.headerInfo = null
        val second = start()
        waitFor("header info again") { UserSession.headerInfo != null }
        // No failure popup, even though no host list could be read.
        assertNull(second.popup())
        // The header is requested again, 2 requests in total.
        assertEquals(2, server.requests("getHeaderInfo").size)
        // The device id is kept across starts and sent again as uuid.
        assertEquals(deviceId, storage.decodeString("device_id"))
        assertEquals(deviceId, server.requests("getAppConfig")[1].get("uuid").asString)
    }

    @Test
    fun j2_emptyHostListFallsBackToSecondUrl() {
        // An empty first list makes the app read the backup list.
        server.setHostList("")
        server.setHostListBackup("{\"url\":[\"$host\"]}")
        start()
        waitFor("header info") { UserSession.headerInfo != null }
        // The backup list's only host becomes the base URL.
        assertEquals(host, storage.decodeString("base_url"))
        assertEquals(1, server.requests("getAppConfig").size)
    }

    @Test
    fun j3_unparsableHostListShowsFailurePopup_quitFinishes() {
        // The list URL answers with HTML where JSON is expected.
        server.setHostList("<html>no list</html>")
        val splash = start()
        val popup = splash.awaitFailurePopup()
        // Besides the popup, a toast reports that the base URL could not be parsed.
        assertEquals("解析基础URL失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        // The start stops before any config request.
        assertTrue(server.requests("getAppConfig").isEmpty())
        // Cancel finishes the splash without starting the main page.
        popup.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun j3_allHostsDownRetriesThenFails_retryRunsLineCheckAgain() {
        // With every request failing, each check of the line fails.
        server.setDown(true)
        val splash = start()
        val popup = splash.awaitFailurePopup()
        // A retryCount above 2 means at least three retries before the popup appeared.
        assertTrue("retried", splash.viewModel.retryCount > 2)
        // Nothing is stored as base URL after the failure.
        assertNull(storage.decodeString("base_url"))
        assertTrue(server.requests("getAppConfig").isEmpty())

        // The server is back up before the retry, so the retried check can succeed.
        server.setDown(false)
        popup.findViewById<TextView>(R.id.tv_confirm).performClick()
        // Confirm removes the popup, resets the tip to the checking text and shows the loader
        // again.
        assertNull(splash.popup())
        assertEquals("线路检测中，请稍等...", splash.binding.tvLoadingTip.text.toString())
        assertTrue("loader shown again", ShadowDialog.getLatestDialog().isShowing)
        waitFor("header info") { UserSession.headerInfo != null }
        assertEquals(host, storage.decodeString("base_url"))
        // After a successful retry the splash stays open.
        assertFalse(splash.isFinishing)
    }

    @Test
    fun j3_configAnswerUnreadableShowsFailurePopup() {
        // config becomes a plain string where an object is expected, so the config answer cannot
        // be read.
        server.catalogue().addProperty("config", "no config")
        start().awaitFailurePopup()
    }

    @Test
    fun j4_adAndPhotoHostsChosen_adShownWithCountdown_thenMainPage() {
        // Different ad and photo hosts, so the test can tell which host the ad image uses.
        val adHost = host.replace("127.0.0.1", "localhost")
        setDomains(ad = adHost, photo = host)
        // Lower bound for the cache timestamp written during this start.
        val before = System.currentTimeMillis()
        val splash = start()
        val image = splash.binding.ivImage
        // The first child of the skip box holds the countdown text.
        val skipText = (splash.binding.llJump.getChildAt(0) as TextView)
        val seen = mutableListOf<String>()
        var started: android.content.Intent? = null
        waitFor("main page") {
            // Each new non-empty text is recorded once, since waitFor sees the same text over many
            // turns.
            skipText.text.toString().let { if (it.isNotEmpty() && seen.lastOrNull() != it) seen += it }
            // The first intent found is kept, because nextStartedActivity removes it.
            started = started ?: shadowOf(app).nextStartedActivity
            started != null
        }
        assertEquals(adHost, UserSession.adHost)
        assertEquals(host, UserSession.imageHost)
        assertEquals(adHost, storage.decodeString("ad_url"))
        assertEquals(host, storage.decodeString("image_url"))
        // The timestamp was written during this start.
        assertTrue(storage.decodeLong("cache_timestamp") >= before)
        // the ad image is asked of the ad host, not the photo host
        val request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        // Glide keeps its request as a tag on the view, and the request's text names the model
        // URL.
        assertNotNull(request)
        assertTrue(request.toString(), request.toString().contains("[model=$adHost/img/start_ad.png"))
        assertEquals(View.VISIBLE, image.visibility)
        assertEquals(View.VISIBLE, splash.binding.llJump.visibility)
        // The countdown showed 3, 2 and 1 in that order, with no other text.
        assertEquals(listOf("3", "2", "1"), seen)
        // When the countdown ends, the main page starts and the splash finishes.
        assertEquals(MainActivity::class.java.name, started!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun j4_adCacheYoungerThanSevenDaysReused_olderRechosen() {
        // The cached hosts differ from the catalogue's, so the result shows whether the cache or a
        // fresh choice was used.
        val cached = host.replace("127.0.0.1", "localhost")
        setDomains(ad = host, photo = host)
        // Six days is under the seven-day limit and eight days is over it: the first pass must
        // keep cached, and the second must choose host again.
        for ((age, expectedAd) in listOf(6 * day to cached, 8 * day to host)) {
            // For the first pass, 6 * day is 518,400,000 ms before now.
            val stamp = System.currentTimeMillis() - age
            storage.encode("ad_url", cached)
            storage.encode("image_url", cached)
            storage.encode("cache_timestamp", stamp)
            // Cleared so that only this start can fill them.
            UserSession.adHost = ""
            UserSession.imageHost = ""
            val splash = start()
            waitFor("ad shown") { splash.viewModel.adVisibility.value == View.VISIBLE && UserSession.imageHost.isNotEmpty() }
            // For the young cache, this waits until image_url equals cached; for the old one,
            // until the fresh choice has replaced it.
            waitFor("photo host cached") { age < 7 * day == (storage.decodeString("image_url") == cached) }
            assertEquals(expectedAd, UserSession.adHost)
            assertEquals(expectedAd, UserSession.imageHost)
            assertEquals(expectedAd, storage.decodeString("ad_url"))
            // A reused cache keeps its stamp; a new choice writes a fresh stamp, which is about 8
            // days after the old one and so more than one day later.
            if (age < 7 * day) assertEquals(stamp, storage.decodeLong("cache_timestamp"))
            else assertTrue(storage.decodeLong("cache_timestamp") > stamp + day)
        }
    }
}
