/*
 * Tests the My page reached from the main menu: captcha and number-keyboard input, the SMS code
 * with its 60-second countdown, phone login and logout, play history and favourites. Each test
 * starts with startToMyPage, which clears the session's memory like a new process but keeps
 * UserSession2.storage, so a login survives a restart. The property getters look up the activity,
 * fragment, binding and view model again on every use, because each startToMyPage replaces the
 * activity. Captcha and SMS codes are read back from the server helper, and api() calls the
 * service directly to add server data between starts.
 */
package com.example.movietv.my

import android.view.KeyEvent.KEYCODE_BACK as BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER as OK
import android.view.KeyEvent.KEYCODE_DPAD_DOWN as DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT as LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT as RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP as UP
import android.view.ViewGroup
import android.widget.TextView
import com.example.movietv.AppTest
import com.example.movietv.R
import com.example.movietv.main.MainActivity
import com.example.movietv.net.ServiceLocator
import com.example.movietv.net.ApiRequests
import com.example.movietv.play.VideoPlayActivity
import com.example.movietv.view.NumberKeyboardPopup
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** J15-J18: the My page (menu 我的), from the app's start against the stand-in server. */
class MyFragmentTest : AppTest() {
    /**
     * Set by startToMyPage; reading main or anything after it before that throws.
     */
    private lateinit var mainPage: ActivityController<MainActivity>
    private val main get() = mainPage.get()
    /**
     * The cast fails unless the My page is the current fragment.
     */
    private val my get() = main.getCurrentFragment() as MyFragment
    private val b get() = my.binding
    private val vm get() = my.viewModel
    /**
     * Null when no toast has been shown yet.
     */
    private val toast get() = ShadowToast.getTextOfLatestToast()?.toString()
    /** Robolectric's Activity.getCurrentFocus answers only what a test set: ask the window. */
    private val focused get() = main.window.decorView.findFocus()
    /**
     * getResourceEntryName throws for a view without an id; runCatching turns that into null.
     */
    private val focusId get() = focused?.let { runCatching { app.resources.getResourceEntryName(it.id) }.getOrNull() }
    private val phone = "13800000002"

    private fun ok() = press(OK)

    /** App start (a new process: the session's memory cleared) -> main -> menu 我的 (OK) -> right into the page. */
    private fun startToMyPage() {
        // Only the in-memory session is cleared; the stored token stays, which is what the restart
        // checks rely on.
        UserSession2.token = ""
        UserSession2.userInfo = null
        val started = startSplash().second
        mainPage = Robolectric.buildActivity(MainActivity::class.java, started).setup()
        waitFor("home focused") { focused?.id == R.id.iv_cover }
        // UP from the first tab wraps to the last tab, 我的.
        press(LEFT, UP, OK) // to the menu; up on the first tab wraps to the last: 我的
        waitFor("my page") { (main.getCurrentFragment() as? MyFragment)?.isVisible == true }
        // RIGHT moves focus from the menu into the page, landing on fl_phone when logged out.
        press(RIGHT)
    }

    private fun keyboard(): NumberKeyboardPopup? = main.findViewById<ViewGroup>(android.R.id.content).let { c ->
        (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<NumberKeyboardPopup>().firstOrNull()
    }

    /** Presses keys of the number keyboard (1 2 3 / 4 5 6 / 7 8 9 / 删除 0 完成). */
    private fun typeOnKeyboard(vararg keys: String) = keys.forEach { k ->
        val grid = keyboard()!!.findViewById<ViewGroup>(R.id.rv_keyboard)
        // The keyboard always has 12 keys; single() fails if a label is missing or appears twice.
        assertEquals(12, grid.childCount)
        (0 until 12).map { grid.getChildAt(it).findViewById<TextView>(R.id.tv_key) }.single { it.text == k }.requestFocus()
        ok()
    }

    /**
     * All three fields are overwritten, and the SMS field is emptied unless a code is given.
     */
    private fun fillForm(phone: String, imageCode: String, smsCode: String = "") {
        b.edPhone.setText(phone)
        b.edImageCode.setText(imageCode)
        b.edPhoneCode.setText(smsCode)
    }

    /** The code drawn in the current captcha image (read from the stand-in server). */
    private fun captchaCode() = server.captchaCode(vm.captcha!!.captchaId)

    /** Logs in through the form: image code, SMS code (read from the stand-in server), 登录. */
    private fun login(): String {
        fillForm(phone, captchaCode())
        // Requesting the SMS code makes the server create it, and it is then read back by phone
        // number.
        b.tvBtnPhoneCode.performClick()
        waitFor("sms code") { server.smsCode(phone) != null }
        b.edPhoneCode.setText(server.smsCode(phone))
        b.tvLogin.performClick()
        // the login also syncs the play history, whose answer moves the focus: the page settles once both came
        waitFor("logged in") { b.ivHeadBg.isShown && vm.collectList.value != null && vm.playHistory.value != null }
        // Returns the SMS code used, so a test can try it again after logging out.
        return b.edPhoneCode.text.toString()
    }

    /**
     * Builds a JSON array of history items with epId = id * 100 + 11 and a duration of 1000. For
     * example, Triple(1004, "山海之间", 250L) gives epId 100411, and the page shows 25%.
     */
    private fun history(vararg items: Triple<Int, String, Long>) = items.joinToString(",", "[", "]") { (id, title, at) ->
        """{"videoId":$id,"videoTitle":"$title","videoCoverUrl":"img/v_$id.png","epId":${id * 100 + 11},"epTitle":"第1集","lastPlayTime":$at,"duration":1000}"""
    }

    /**
     * Calls the service with the common parameters plus the given pairs and returns the response
     * code. Any method name other than collectVideo uploads play history.
     */
    private fun api(method: String, vararg kv: Pair<String, Any?>) = runBlocking {
        val params = ApiRequests.buildCommonParams().apply { putAll(kv) }
        val s = ServiceLocator.getHomePageService()
        when (method) {
            "collectVideo" -> s.collectVideo(params)
            else -> s.uploadPlayHistory(params)
        }.code
    }

    @Test
    fun j15_captchaNumberKeyboardAndSmsCodeWithCountdown() {
        startToMyPage()
        assertTrue(b.clLoginLayout.isShown)
        assertFalse(b.ivHeadBg.isShown)
        // Logged out, focus starts on the phone field.
        assertEquals("fl_phone", focusId)
        waitFor("captcha") { vm.captcha != null }
        val captcha = vm.captcha!!
        assertEquals(1, server.requests("getCaptcha").size)
        // Glide keeps its load target under this tag; its text contains the captcha image value
        // the view model received.
        val image = b.ivVerifyCode.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()
        assertTrue(image, image.contains(captcha.captcha))

        ok() // the phone field: the keyboard opens at it
        assertTrue(keyboard()!!.isShown)
        // Ten digits give 1380000000, "5" makes 13800000005, 删除 removes that 5, and "2" completes
        // 13800000002. 完成 closes the keyboard and leaves focus on the phone field.
        typeOnKeyboard("1", "3", "8", "0", "0", "0", "0", "0", "0", "0", "5", "删除", "2", "完成")
        assertNull(keyboard())
        assertEquals(phone, b.edPhone.text.toString())
        assertEquals("fl_phone", focusId)
        // DOWN moves to the image-code field, and OK opens the keyboard there.
        press(DOWN, OK)
        typeOnKeyboard(*captchaCode().map { it.toString() }.toTypedArray(), "完成")
        assertEquals(captchaCode(), b.edImageCode.text.toString())
        // DOWN then RIGHT reaches the button that sends the SMS code.
        press(DOWN, RIGHT)
        assertEquals("tv_btn_phone_code", focusId)
        ok()
        waitFor("sms sent") { toast == "验证码已发送" }
        val sms = server.requests("getSms").single()
        assertEquals(listOf("86", phone, captchaCode(), captcha.captchaId),
            listOf("area_code", "phone", "captcha", "captcha_id").map { sms.get(it).asString })
        // After sending, the button counts down from 60 s and cannot be clicked; after 30 s it
        // reads "30s".
        assertEquals("60s", b.tvBtnPhoneCode.text.toString())
        assertFalse(b.tvBtnPhoneCode.isClickable)
        ShadowLooper.idleMainLooper(30, SECONDS)
        assertEquals("30s", b.tvBtnPhoneCode.text.toString())
        ShadowLooper.idleMainLooper(31, SECONDS) // countdown end: the button is back
        assertEquals("获取验证码", b.tvBtnPhoneCode.text.toString())
        assertTrue(b.tvBtnPhoneCode.isClickable)
    }

    @Test
    fun j15_smsChecks_emptyImageCode_phonePattern_serverFailureBringsNewCaptcha() {
        startToMyPage()
        waitFor("captcha") { vm.captcha != null }
        // With a valid phone but no image code, the empty-code message comes first.
        fillForm(phone, "")
        b.tvBtnPhoneCode.performClick()
        assertEquals("图形验证码不能为空", toast)
        // Rejected locally: a number starting with 12, ten digits, twelve digits, and letters in
        // front.
        for (wrong in listOf("12800000002", "1380000000", "138000000021", "abc13800000002")) {
            fillForm(wrong, "1234")
            b.tvBtnPhoneCode.performClick()
            assertEquals(wrong, "请输入正确的手机号", toast)
        }
        ShadowLooper.idleMainLooper()
        // None of the refused inputs reached the server.
        assertTrue(server.requests("getSms").isEmpty())
        // the pattern takes a country prefix; the stand-in server refuses it: a new captcha and its message
        val first = vm.captcha!!.captchaId
        // The local check lets the +86 prefix through, but the server refuses it. The failure
        // brings a new captcha, clears the image-code field, and leaves the button without a
        // countdown.
        fillForm("+86$phone", "1234")
        b.tvBtnPhoneCode.performClick()
        waitFor("new captcha") { vm.captcha!!.captchaId != first }
        assertEquals(1, server.requests("getSms").size)
        assertEquals("请输入正确的手机号", toast)
        assertEquals("", b.edImageCode.text.toString())
        assertEquals("获取验证码", b.tvBtnPhoneCode.text.toString())
    }

    @Test
    fun j16_phoneLogin_userInfo_survivesRestart_logout() {
        startToMyPage()
        waitFor("captcha") { vm.captcha != null }
        val sms = login()
        val token = server.requests("phoneRegisterLogin").single().let { UserSession2.token }
        assertTrue(token.startsWith("tk"))
        // The token and the login flag are written to storage, so a later start without the
        // in-memory session still counts as logged in.
        assertEquals(token, UserSession2.storage.decodeString("token"))
        assertTrue(UserSession2.storage.decodeBool("isLogin"))
        assertFalse(b.clLoginLayout.isShown)
        assertEquals(phone, b.tvUserPhone.text.toString())
        assertTrue(b.tvUserName.text.isNotEmpty())
        // The favourites list is requested from page 1 after login.
        assertEquals("1", server.requests("getCollectList").last().get("page").asString)
        assertTrue(server.requests("getVideoHistory").isNotEmpty())
        // With no play history, focus settles on the logout button.
        waitFor("empty history: focus on logout") { focusId == "tv_login_out" }
        assertFalse(b.rvHistory.isShown)

        // a restart: still logged in (a non-VIP user), user info fetched with the stored token and stored
        startToMyPage()
        assertTrue(b.ivHeadBg.isShown)
        assertFalse(b.clLoginLayout.isShown)
        waitFor("user info") { UserSession2.storage.decodeString("userInfo")?.contains(phone) == true }
        // The user info after a restart is fetched with the stored token.
        assertEquals(token, server.requests("getUserInfo").last().get("token").asString)
        assertEquals(phone, b.tvUserPhone.text.toString())
        assertEquals("tv_login_out", focusId)
        val settled = System.currentTimeMillis() + 1000 // the page's other user-info answers land first
        waitFor("answers in flight") { System.currentTimeMillis() > settled }

        val captchas = server.requests("getCaptcha").size
        // Focus is on the logout button, so OK logs out.
        ok() // 退出登录
        assertTrue(b.clLoginLayout.isShown)
        assertFalse(b.ivHeadBg.isShown)
        assertEquals("", UserSession2.token)
        assertFalse(UserSession2.storage.decodeBool("isLogin"))
        // Logout clears the stored token and flag as well as the session in memory.
        assertTrue(UserSession2.storage.decodeString("token").isNullOrEmpty())
        assertNull(UserSession2.userInfo)
        assertEquals("", b.edPhone.text.toString())
        // Logout requests exactly one new captcha.
        waitFor("new captcha") { server.requests("getCaptcha").size == captchas + 1 && vm.captcha != null }
        // The SMS code that already logged in once is rejected on the second use.
        fillForm(phone, captchaCode(), sms) // an SMS code is accepted once
        b.tvLogin.performClick()
        waitFor("the server's message") { toast == "验证码错误" }
        // After logout a restart still shows the login form, because nothing remains in storage.
        startToMyPage()
        assertTrue(b.clLoginLayout.isShown)
    }

    @Test
    fun j16_wrongSmsCodeShowsServerMessageAndNewCaptcha() {
        startToMyPage()
        waitFor("captcha") { vm.captcha != null }
        fillForm(phone, captchaCode())
        b.tvBtnPhoneCode.performClick()
        waitFor("sms sent") { toast == "验证码已发送" } // its toast first: a late one would cover the error's
        val first = vm.captcha!!.captchaId
        // Chooses a code that surely differs from the issued one: 111111 when the server's code is
        // 000000, otherwise 000000.
        b.edPhoneCode.setText(if (server.smsCode(phone) == "000000") "111111" else "000000")
        b.tvLogin.performClick()
        waitFor("the server's message") { toast == "验证码错误" }
        // A failed login also replaces the captcha.
        waitFor("new captcha") { vm.captcha!!.captchaId != first }
        assertTrue(b.clLoginLayout.isShown)
        assertTrue(UserSession2.token.isEmpty())
        assertFalse(UserSession2.storage.decodeBool("isLogin"))
    }

    @Test
    fun j17_watchHistory_localThenServer_okOpensVideo() {
        // Local history is written before start. The server holds none for the new user, so after
        // login the page shows these two items.
        PlayHistoryStore.store.encode(PlayHistoryStore.historyKey, history(Triple(1004, "山海之间", 250L), Triple(1002, "B", 500L)))
        startToMyPage()
        waitFor("captcha") { vm.captcha != null }
        login() // the server has no history for the user: the local one shows
        waitFor("history") { b.rvHistory.isShown && b.rvHistory.childCount == 2 }
        val first = b.rvHistory.getChildAt(0)
        assertEquals(listOf("山海之间", "第1集", "25%"), listOf(R.id.tv_video_name, R.id.tv_ep_name, R.id.tv_progress)
            .map { first.findViewById<TextView>(it).text.toString() })

        // the server's history (uploaded for the user) replaces the local one at the next start
        assertEquals(200, api("uploadPlayHistory", "info" to history(Triple(1003, "C", 100L))))
        startToMyPage()
        // At the next start the server's history replaces the list on the page and in
        // PlayHistoryStore.
        waitFor("server history") { b.rvHistory.childCount == 1 && my.historyAdapter.items[0].videoId == 1003 }
        assertTrue(PlayHistoryStore.loadHistory().single().videoId == 1003)
        // Focus may rest on the logout button; DOWN then moves it into the history list.
        if (focusId == "tv_login_out") press(DOWN)
        assertTrue(b.rvHistory.getChildAt(0).hasFocus())
        ok()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, open.component!!.className)
        assertEquals(1003, open.getIntExtra("videoid", -1))
    }

    @Test
    fun j18_favourites_page1_okOpensVideo() {
        startToMyPage()
        waitFor("captcha") { vm.captcha != null }
        login()
        assertFalse(b.rvCollect.isShown) // none yet
        // Collects 1001 and then 1004. The list puts 1004 first, which is the item focused by DOWN
        // and opened by OK.
        assertEquals(200, api("collectVideo", "video_ids" to "[1001]"))
        assertEquals(200, api("collectVideo", "video_ids" to "[1004]"))
        startToMyPage()
        waitFor("favourites") { b.rvCollect.isShown && b.rvCollect.childCount == 2 }
        assertEquals("1", server.requests("getCollectList").last().get("page").asString)
        val titles = (0 until 2).map { b.rvCollect.getChildAt(it).findViewById<TextView>(R.id.tv_video_name).text.toString() }
        assertEquals(listOf("山海之间", server.catalogue().getAsJsonArray("videos")[0].asJsonObject.get("title").asString), titles)
        press(DOWN)
        assertTrue(b.rvCollect.getChildAt(0).hasFocus())
        ok()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, open.component!!.className)
        assertEquals(1004, open.getIntExtra("videoid", -1))
    }

    @Test
    fun loggedIn_videoFromHome_backKeepsFocusOffTheHiddenMyPage() {
        startToMyPage()
        waitFor("captcha") { vm.captcha != null }
        login()
        val page = b.root
        // The menu opens at 我的, DOWN wraps to 推荐, and OK shows the home page and hides the My
        // page.
        press(LEFT, DOWN, OK) // the menu: 我的, down wraps to 推荐
        waitFor("home focused") { focused?.id == R.id.iv_cover && !page.isShown }
        ok()
        // The player is built from the intent that OK on the cover started, while the main page is
        // paused and stopped as it would be during real navigation.
        val player = Robolectric.buildActivity(VideoPlayActivity::class.java, shadowOf(app).nextStartedActivity)
        mainPage.pause().stop()
        player.setup()
        waitFor("history recorded") { PlayHistoryStore.loadHistory().isNotEmpty() }
        // BACK is pressed repeatedly until the player activity is finishing.
        waitFor("the player page ends") { press(BACK); Thread.sleep(300); player.get().isFinishing }
        player.pause().stop().destroy() // the main page comes back
        val syncs = server.requests("getVideoHistory").size
        // Bringing the main page back triggers a history sync, and its answer is what can move
        // focus.
        mainPage.restart().resume()
        waitFor("history synced") { server.requests("getVideoHistory").size > syncs }
        repeat(10) { ShadowLooper.idleMainLooper(50, MILLISECONDS); Thread.sleep(20) }
        // No ancestor of the focused view may be the hidden My page's root.
        assertFalse(generateSequence(focused) { it.parent as? android.view.View }.any { it === page })
        assertEquals(R.id.iv_cover, focused?.id)
    }
}
