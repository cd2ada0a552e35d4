/*
 * Drives MainActivity's search page with remote keys under Robolectric and checks the searchVideo
 * and getRankList requests the server receives and what the page shows. Each test must call
 * openSearch first, because it sets main, and the page, text, results, focusText and emptyImage
 * getters all read through it. key() goes through Remote, the full window pipeline, so unhandled
 * D-pad keys move focus. dk(), ok() and press() hand events straight to the decor view, so only
 * the views' own key handling acts. The server's request log grows over a whole test, so
 * searchRequests() lists every search of that test in order.
 */
package com.example.movietv.search

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.example.movietv.AppTest
import com.example.movietv.R
import com.example.movietv.main.MainActivity
import com.example.movietv.my.UserSession2
import com.example.movietv.play.VideoPlayActivity
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import host.Remote

/** J12: the search page, opened from the main menu (搜索) after the app's start, against the stand-in server. */
class SearchFragmentTest : AppTest() {
    private lateinit var main: MainActivity
    /**
     * The cast throws ClassCastException if the current fragment is not the search page, for
     * instance when the menu has not opened it yet.
     */
    private val page get() = main.getCurrentFragment() as SearchFragment
    private val text get() = page.binding.etSearch.text.toString()
    private val results get() = page.binding.rvResult.adapter!!.itemCount
    /**
     * Null when nothing is focused or when the focused view is not a TextView.
     */
    private val focusText get() = (main.window.decorView.findFocus() as? TextView)?.text?.toString()
    /**
     * Assumes the empty-result image is the second child of the result list's parent, so a change
     * in that layout's child order makes this read a different view.
     */
    private val emptyImage get() = (page.binding.rvResult.parent as ViewGroup).getChildAt(1)

    @Before
    override fun setUp() {
        super.setUp()
        // Outside touch mode, requestFocus works on views that are focusable only without touch,
        // and ok() asserts that requestFocus succeeded.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false) // a TV has no touch screen
    }

    /** A remote key, through the top window's input pipeline (host.Remote, as the start command sends it). */
    private fun key(code: Int, times: Int = 1) = repeat(times) {
        Remote.press(code)
        // Three rounds of 50 ms of main-looper time with 10 ms real sleeps let background network
        // replies arrive and be posted between idles. That is about 150 ms of app time per press.
        repeat(3) { ShadowLooper.idleMainLooper(50, MILLISECONDS); Thread.sleep(10) }
    }

    /** A key handed to the window's views as its key dispatch does (no focus moves of the input pipeline). */
    private fun dk(code: Int) {
        // Down then up on the decor view skips ViewRootImpl, so a D-pad key no view consumes does
        // not move focus here.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { main.window.decorView.dispatchKeyEvent(KeyEvent(it, code)) }
        ShadowLooper.idleMainLooper(100, MILLISECONDS)
    }

    /** OK on [view], focused first, handed to the window as its key dispatch does. */
    private fun ok(view: View) {
        assertTrue(view.requestFocus())
        dk(KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** Presses a button of the page, at most once a second as the page takes them. */
    private fun press(view: View) {
        // The wait is real time. The keys test shows that ok() on the same button without this
        // wait leaves the text unchanged.
        Thread.sleep(1000)
        ok(view)
    }

    /**
     * Looks only at the keyboard's laid-out children, and single() throws if the key is not on
     * screen or appears twice.
     */
    private fun keyView(name: String): View =
        (0 until page.binding.rvInputSearch.childCount).map { page.binding.rvInputSearch.getChildAt(it).findViewById<TextView>(R.id.tv_search_name) }
            .single { it.text.toString() == name }

    /**
     * Each character is one key view; for example, "AB" focuses and presses A, then B.
     */
    private fun type(keys: String) = keys.forEach { ok(keyView(it.toString())) }

    /** Launcher -> splash -> main page; in the menu DOWN x3 to 搜索, OK. */
    private fun openSearch(waitForHotList: Boolean = true, beforeOk: () -> Unit = {}) {
        main = startMainPage()
        // From the start focus, LEFT must land on menu tab 0, and DOWN three times must reach tab
        // 3, which must be the search entry.
        key(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(0, main.binding.rvMenuTab.indexOfChild(main.window.decorView.findFocus()))
        key(KeyEvent.KEYCODE_DPAD_DOWN, 3)
        assertEquals("搜索", main.menuNameTabAdapter.items[3].classifyname)
        assertEquals(3, main.binding.rvMenuTab.indexOfChild(main.window.decorView.findFocus()))
        // Runs with focus on the search tab but before it is opened, so the errors test can stop
        // the server before the page asks for its hot list.
        beforeOk()
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor("search page") { page.view != null }
        if (waitForHotList) waitFor("hot list") { page.binding.hotList.childCount > 0 }
    }

    /**
     * next_value is null for a first page and carries the page token for later pages.
     */
    private fun searchRequests() = server.requests("searchVideo").map { it.get("keyword").asString to it.get("next_value")?.asString }

    // ---- the job ----

    @Test
    fun j12_searchFromMenu_hotListKeyboardResultsAndOkOpensVideo() {
        openSearch()
        // The hot list is asked for once, with classify_id 0.
        assertEquals(0, server.requests("getRankList").single().get("classify_id").asInt)
        assertEquals(6, page.binding.hotList.adapter!!.itemCount)
        // 36 keys in rows of 6. Starting from A at index 0, DOWN three times reaches row 3 (S to
        // X), and RIGHT five times reaches column 5, index 23, which is X.
        assertEquals(36, page.binding.rvInputSearch.adapter!!.itemCount)
        assertEquals("A", focusText) // focus on the keyboard's first key
        // X is the 4th row's last key: the keyboard types the titles' initials
        key(KeyEvent.KEYCODE_DPAD_DOWN, 3)
        key(KeyEvent.KEYCODE_DPAD_RIGHT, 5)
        assertEquals("X", focusText)
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("X", text)
        key(KeyEvent.KEYCODE_DPAD_DOWN, 3) // 3, 9, then the search button below
        assertEquals("搜索", focusText)
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor("results") { results > 0 }
        assertEquals(listOf("X" to null), searchRequests())
        assertEquals(View.GONE, emptyImage.visibility)
        // RIGHT to the hot list, UP into the results: the first selected result already asks for the next page; focus stays on it
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        key(KeyEvent.KEYCODE_DPAD_UP)
        // At two results per page, four children mean the second page has been appended.
        waitFor("second page") { page.binding.rvResult.childCount == 4 }
        assertEquals(listOf("X" to null, "X" to "2"), searchRequests())
        assertEquals(0, page.binding.rvResult.getChildAdapterPosition(page.binding.rvResult.focusedChild))
        assertEquals(R.id.iv_cover, main.window.decorView.findFocus()?.id)
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        // nextStartedActivity consumes the recorded intent, so the hot-list check below sees only
        // the start that follows it.
        val play = shadowOf(app).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, play.component!!.className)
        assertEquals(1001, play.getIntExtra("videoid", 0))
        // OK on a hot item opens its video too
        page.binding.hotList.requestFocus()
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(1004, shadowOf(app).nextStartedActivity.getIntExtra("videoid", 0))
    }

    // ---- keys and buttons ----

    @Test
    fun keys_spaceBackspaceClear_backspaceOnEmptyText_leftLeavesForMenu() {
        openSearch()
        val b = page.binding
        // Backspace on empty text leaves it empty instead of failing.
        press(b.tvSearchDelete) // backspace on empty text
        assertEquals("", text)
        type("AB")
        press(b.tvSearchEmpty) // space
        type("1")
        assertEquals("AB 1", text)
        press(b.tvSearchDelete)
        press(b.tvSearchDelete)
        assertEquals("AB", text)
        // a second press within the second does nothing
        ok(b.tvSearchDelete)
        assertEquals("AB", text)
        press(b.tvSearchClear) // clear
        assertEquals("", text)
        press(b.tvSearch) // search with nothing typed asks nothing
        assertTrue(server.requests("searchVideo").isEmpty())
        // LEFT on clear and on a first-column key returns to the menu (名称 column shown)
        for (v in listOf(b.tvSearchClear, keyView("G"))) {
            v.requestFocus()
            // Hidden first, so the next assertion proves that LEFT showed the column again.
            main.binding.llMenuName.visibility = View.GONE
            dk(KeyEvent.KEYCODE_DPAD_LEFT)
            assertTrue(main.binding.rvMenuTab.hasFocus())
            assertEquals(View.VISIBLE, main.binding.llMenuName.visibility)
            // Hands the page RIGHT so the next loop round starts with focus back on the page.
            dk(KeyEvent.KEYCODE_DPAD_RIGHT)
        }
    }

    // ---- results: no match, paging, errors ----

    @Test
    fun noMatch_showsEmptyImageAndToast() {
        openSearch()
        // Q matches no title in the server's catalogue, and SH below matches exactly one.
        type("Q")
        press(page.binding.tvSearch)
        waitFor("answer") { ShadowToast.getTextOfLatestToast() == "没有搜索到相关内容" }
        assertEquals(0, results)
        assertEquals(View.VISIBLE, emptyImage.visibility)
        // a later match hides it again
        press(page.binding.tvSearchClear)
        type("SH")
        press(page.binding.tvSearch)
        waitFor("results") { results == 1 }
        assertEquals(View.GONE, emptyImage.visibility)
    }

    @Test
    fun paging_nextValueUntilLastPage_oneRequestAtATime_emptyPageToast() {
        openSearch()
        // typed as the host's text input would: 星 is in 3 titles, 2 a page
        page.binding.etSearch.setText("星")
        press(page.binding.tvSearch)
        waitFor("results") { results == 2 }
        val list = page.binding.rvResult
        list.requestFocus()
        // Selecting again while page 2 is loading must not send a second page-2 request, and the
        // assertion below allows only two requests.
        list.getChildAt(1).findViewById<View>(R.id.iv_cover).requestFocus() // a second selection while the page is on its way
        waitFor("last page") { results == 3 }
        assertEquals(listOf("星" to null, "星" to "2"), searchRequests())
        assertTrue(page.viewModel.isLastPage)
        waitFor("third shown") { list.childCount == 3 }
        assertEquals("the appended page keeps focus on the selected result", 1, list.getChildAdapterPosition(list.focusedChild))
        // After the last page, selecting near the end sends nothing, even after 500 ms.
        list.getChildAt(2).findViewById<View>(R.id.iv_cover).requestFocus() // near the end, but no page is left
        ShadowLooper.idleMainLooper(500, MILLISECONDS)
        assertEquals(2, searchRequests().size)

        // a new search starts at page 1; the catalogue loses titles before page 2: an empty page
        page.binding.etSearch.setText("X")
        press(page.binding.tvSearch)
        waitFor("new results") { searchRequests().size == 3 && results == 2 }
        assertEquals("X" to null, searchRequests()[2])
        assertEquals(listOf(1001, 1005), page.binding.rvResult.let { l -> (l.adapter as ItemHorizontalAdapter).items.map { it.videoid } })
        val videos = server.catalogue().getAsJsonArray("videos")
        // Removing 1007 and 1005 from the server's catalogue after page 1 leaves page 2 of X
        // empty. Focusing the list then asks for it, gets nothing, shows the toast and keeps the
        // two results.
        listOf(1007, 1005).forEach { id -> videos.remove(videos.first { it.asJsonObject.get("id").asInt == id }) }
        list.requestFocus()
        waitFor("empty page") { ShadowToast.getTextOfLatestToast() == "没有更多数据" }
        assertEquals("X" to "2", searchRequests()[3])
        assertEquals(2, results)
    }

    @Test
    fun errors_hotListAndNextPageFailuresToast() {
        openSearch(waitForHotList = false) { server.stop() }
        waitFor("hot list error") { ShadowToast.getTextOfLatestToast() == "获取热搜数据失败" }
        assertEquals(0, page.binding.hotList.adapter!!.itemCount)
        // a failed next page may be asked again
        val vm = page.viewModel
        // Sets up the paging state by hand, because no search could succeed with the server
        // stopped.
        vm.keyword = "X"
        vm.nextValue = "2"
        vm.loadMore()
        waitFor("more error") { ShadowToast.getTextOfLatestToast() == "加载更多失败" }
        // loading is cleared on failure, so loadMore can be called again, and no result is
        // published.
        assertFalse(vm.loading)
        assertNull(vm.loadMoreResult.value)
    }
}
