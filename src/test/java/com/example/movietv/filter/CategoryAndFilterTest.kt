/*
 * Robolectric page tests for the category and filter tabs. Each test goes from launch to the main
 * page, opens the menu with LEFT, moves to a tab with DOWN and opens it with OK. It then checks
 * the requests the StubServer recorded, the loaded rows and grid items, the selected tags and
 * where focus lands. Every key is followed by 600 ms of app time, so focus moves and animations
 * finish before the next assertion. With the choreographer paused, frames come only as that clock
 * moves.
 */
package com.example.movietv.filter

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.movietv.AppTest
import com.example.movietv.R
import com.example.movietv.category.CategoryFragment
import com.example.movietv.main.MainActivity
import com.example.movietv.my.UserSession2
import com.example.movietv.play.VideoPlayActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import host.Remote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/** J10 category pages and J11 the filter page, opened from the main menu after the app's start. */
class CategoryAndFilterTest : AppTest() {
    /**
     * Set by startMain, which every test calls first.
     */
    private lateinit var main: MainActivity
    /**
     * The focused view in the main window, or null.
     */
    private val focus: View? get() = main.window.decorView.findFocus()
    /**
     * The cast throws when another page is current.
     */
    private val category get() = main.getCurrentFragment() as CategoryFragment
    private val filter get() = main.getCurrentFragment() as FilterFragment
    private val tags get() = filter.binding.dpadFilterTag
    private val grid get() = filter.binding.dpadFilterResult

    @Before
    override fun setUp() {
        super.setUp()
        ShadowChoreographer.setPaused(true) // animations take their time on the clock, as in the host
    }

    /**
     * By default, twelve turns of 50 ms app time, each with 10 ms of real sleep, so server answers
     * can arrive between turns.
     */
    private fun pass(ms: Long = 600) = repeat((ms / 50).toInt()) { advance(50); Thread.sleep(10) }

    /** Remote keys, through the top window's input pipeline (host.Remote), then time passes. */
    private fun key(code: Int, times: Int = 1) = repeat(times) { Remote.press(code); pass() }

    /** Launcher -> splash -> main page (focus in the home page); LEFT opens the menu. */
    private fun startMain() {
        main = startMainPage()
        // LEFT from the home page moves focus into the menu.
        key(KEYCODE_DPAD_LEFT)
        assertTrue("menu focused", menuFocused())
    }

    /** From the menu's current tab, DOWN to tab [index] and OK. */
    private fun openTab(index: Int) {
        // The press count is the distance from the focused tab: from tab 0 to tab 4 it is four
        // DOWNs. A target above the focus gives a negative count, and repeat then presses nothing.
        key(KEYCODE_DPAD_DOWN, index - main.binding.rvMenuTab.indexOfChild(focus))
        key(KEYCODE_DPAD_CENTER)
    }

    /**
     * True only when focus is on a direct child of the tab list and the menu names are visible.
     */
    private fun menuFocused() = focus?.parent == main.binding.rvMenuTab && main.binding.llMenuName.visibility == View.VISIBLE
    /**
     * Throws when the position has no view holder, that is, when it is not laid out.
     */
    private fun item(list: DpadRecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Collects the visible, non-blank TextView texts depth-first in child order.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() && v.visibility == View.VISIBLE }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Removes the next started intent and returns its videoid extra only if it targets
     * VideoPlayActivity. The result is 0 when the extra is missing and null when there is no such
     * intent.
     */
    private fun startedVideo() = shadowOf(app).nextStartedActivity
        ?.takeIf { it.component?.className == VideoPlayActivity::class.java.name }?.getIntExtra("videoid", 0)

    /**
     * Null when the request lacks the parameter.
     */
    private fun JsonObject.param(name: String) = get(name)?.asString
    /**
     * All getPageData requests so far; last() is the newest.
     */
    private val pages get() = server.requests("getPageData")
    /**
     * Reads the adapter's items rather than the laid-out views, so items off screen count too.
     */
    private fun titles() = (0 until grid.adapter!!.itemCount).map { (grid.adapter as FilterResultAdapter).items[it].title }

    // ---- J10 ----

    @Test
    fun j10_categoryTabLoadsRows_focusInFirstRow_okOpensVideo_leftOpensMenu_otherTabReloads() {
        startMain()
        openTab(4) // 推荐 电视联播 筛选 搜索 [电影]
        // Two rows are laid out and some view has focus.
        waitFor("电影 rows") { category.binding.categoryList.childCount == 2 && focus != null }
        pass()
        // The same call FocusRestoreRunnable makes once the data is shown.
        category.blockDescendantFocus()
        // Exactly one classify request, for id 1.
        assertEquals("1", server.requests("getClassifyList").single().param("classify_id"))
        // The loader is gone once the rows are shown.
        assertFalse("loader gone", ShadowDialog.getLatestDialog().isShowing)
        val rows = category.binding.categoryList
        // The first text in each row is its title.
        assertEquals("最新电影", texts(item(rows, 0)).first())
        assertEquals("高分电影", texts(item(rows, 1)).first())
        val covers = item(rows, 0).findViewById<DpadRecyclerView>(R.id.rv_video)
        // Three covers in the first row.
        assertEquals(3, covers.adapter!!.itemCount)
        // All visible texts of the first cover, in view order.
        assertEquals(listOf("4K", "8.6", "HD", "星际远航"), texts(item(covers, 0)))
        // Focus starts on the first row's first cover image.
        assertEquals(item(covers, 0).findViewById<View>(R.id.iv_cover), focus)

        // RIGHT moves to the second cover; OK then opens its video, id 1002.
        key(KEYCODE_DPAD_RIGHT)
        key(KEYCODE_DPAD_CENTER)
        assertEquals(1002, startedVideo())
        // Two LEFTs: to the first cover, then into the menu.
        key(KEYCODE_DPAD_LEFT, 2)
        assertTrue("menu focused", menuFocused())

        openTab(5) // [电视剧]
        // A second classify request, and the rows are replaced by the new tab's two rows.
        waitFor("电视剧 rows") { server.requests("getClassifyList").size == 2 && rows.childCount == 2 }
        pass()
        // classify_id 2 for the second tab.
        assertEquals("2", server.requests("getClassifyList").last().param("classify_id"))
        assertEquals("最新电视剧", texts(item(rows, 0)).first())
        // Focus again lands on the first cover of the first row.
        assertEquals(item(item(rows, 0).findViewById(R.id.rv_video), 0).findViewById<View>(R.id.iv_cover), focus)
    }

    @Test
    fun j10_emptyCategoryShowsNoRows_loaderGoes_unknownCategoryErrorToo() {
        // A fourth category, id 4, so the menu gains a tab for it.
        server.catalogue().getAsJsonArray("classifylist")
            .add(JsonParser.parseString("{\"classifyid\": 4, \"classifyname\": \"纪录片\"}"))
        startMain()
        openTab(7) // ... 电影 电视剧 动漫 [纪录片]
        // Waits for the request; pass() then lets the answer be applied.
        waitFor("answer") { server.requests("getClassifyList").size == 1 }
        pass()
        // No rows for a category without subjects.
        assertEquals(0, category.binding.categoryList.childCount)
        assertFalse("loader gone", ShadowDialog.getLatestDialog().isShowing)
        category.viewModel.categoryList.value = null // an answer without a subject list
        // the category vanished from the server: an error answer, the loader goes too
        server.catalogue().getAsJsonArray("classifylist").remove(3)
        // Id 4 is no longer in the catalogue, so this load gets an error answer.
        category.loadClassify(4)
        waitFor("error answer") { server.requests("getClassifyList").size == 2 }
        pass()
        // The loader is dismissed after an error answer as well.
        assertFalse("loader gone", ShadowDialog.getLatestDialog().isShowing)
    }

    // ---- J11 ----

    private fun tag(row: Int, i: Int) = item(item(tags, row).findViewById(R.id.drv_filter_tag), i).findViewById<TextView>(R.id.tv_tag_name)
    /**
     * The grid's top margin, which the filter page changes as the tag rows hide and show.
     */
    private val gridTop get() = (grid.layoutParams as ViewGroup.MarginLayoutParams).topMargin
    /**
     * 10 dp in pixels at the test screen's density.
     */
    private val dp10 get() = (10 * app.resources.displayMetrics.density).toInt()

    @Test
    fun j11_filterTab_defaultTagsAndFirstPage_tagPicksRequery_gridFocusHidesTags_pagesToLast_upBringsTagsBack() {
        startMain()
        openTab(2) // 推荐 电视联播 [筛选]
        // runCatching treats a failed cast, while the filter page is not yet current, as not
        // ready.
        waitFor("tags and results") { runCatching { tags.childCount == 5 && grid.childCount == 4 }.getOrDefault(false) }
        pass()
        assertEquals(1, server.requests("getFilterTags").size)
        // The first page sorts by popularity, page 1.
        assertEquals(listOf("popularity", "1"), pages.single().let { listOf(it.param("filter_type"), it.param("page_num")) })
        // Six columns.
        assertEquals(6, grid.spanCount)
        assertEquals(listOf("山海之间", "星之子", "迷雾侦探", "星际远航"), titles())
        // Each of the 5 tag rows starts with its first tag selected.
        for (row in 0 until 5) assertEquals(listOf(true, false), listOf(tag(row, 0).isSelected, tag(row, 1).isSelected))
        // Focus starts on the first tag of the first row.
        assertEquals(tag(0, 0), focus)

        key(KEYCODE_DPAD_RIGHT) // 电影
        // Picking a tag sends a new page request.
        key(KEYCODE_DPAD_CENTER)
        waitFor("电影 page") { pages.size == 2 }
        pass()
        // classify 1 with page 1 and the same sort: a tag pick starts again from page 1 and keeps
        // the other filters.
        assertEquals(listOf("1", "1", "popularity"), pages.last().let { listOf(it.param("classify_id"), it.param("page_num"), it.param("filter_type")) })
        assertEquals(listOf("星际远航", "长安夜话", "极速追击"), titles())
        // The selection moved within the first row.
        assertEquals(listOf(false, true), listOf(tag(0, 0).isSelected, tag(0, 1).isSelected))
        key(KEYCODE_DPAD_LEFT) // 全部类型: an empty id drops the parameter
        key(KEYCODE_DPAD_CENTER)
        waitFor("all again") { pages.size == 3 }
        pass()
        // The parameter is missing entirely, not sent as an empty value.
        assertNull(pages.last().param("classify_id"))
        // Back to the four unfiltered results.
        assertEquals(4, grid.adapter!!.itemCount)

        // Four DOWNs pass the remaining tag rows, and the fifth enters the grid.
        key(KEYCODE_DPAD_DOWN, 5) // through the tag rows into the grid
        // Entering the grid focuses the first cover.
        assertEquals(item(grid, 0).findViewById<View>(R.id.iv_cover), focus)
        // Focus in the grid loads page 2, so the list doubles to 8.
        waitFor("page 2") { pages.size == 4 && grid.adapter!!.itemCount == 8 }
        pass()
        assertEquals("2", pages.last().param("page_num"))
        // The tags are INVISIBLE rather than GONE, and the grid moves up to a 10 dp top margin.
        assertEquals(View.INVISIBLE, tags.visibility)
        assertEquals(dp10, gridTop)
        // OK on the first cover opens video 1004.
        key(KEYCODE_DPAD_CENTER)
        assertEquals(1004, startedVideo())
        // DOWN in the grid sends no page request, since page 2 was the last.
        key(KEYCODE_DPAD_DOWN) // the last page is in: no more requests
        assertEquals(4, pages.size)

        // After the DOWN, focus is in the second grid row, so the first UP reaches the first row
        // and the second brings the tags back.
        key(KEYCODE_DPAD_UP, 2) // UP on the first row brings the tags back
        assertEquals(View.VISIBLE, tags.visibility)
        assertEquals(1f, tags.alpha)
        // scrollOffset is added back to the 10 dp base margin.
        assertEquals(dp10 + filter.scrollOffset, gridTop)
        assertTrue("tags focused", tags.hasFocus())
        // LEFT from the tags reaches the menu.
        key(KEYCODE_DPAD_LEFT)
        assertTrue("menu focused", menuFocused())
    }

    @Test
    fun j11_tagChangeRestartsAtPage1_noResultsIsLastPage_failedPageClearsLoading() {
        startMain()
        openTab(2)
        waitFor("tags and results") { runCatching { tags.childCount == 5 && grid.childCount == 4 }.getOrDefault(false) }
        // Into the grid, which loads page 2.
        key(KEYCODE_DPAD_DOWN, 5)
        waitFor("page 2") { pages.size == 2 && grid.adapter!!.itemCount == 8 }
        val vm = filter.viewModel
        // After page 2: currentPage is 2, the last page is reached, and nothing is loading.
        assertEquals(listOf(2, true, false), listOf(vm.currentPage, vm.isLastPage, vm.loading))
        key(KEYCODE_DPAD_UP) // into the last tag row (sort): 高分
        // RIGHT and OK pick the second sort tag.
        key(KEYCODE_DPAD_RIGHT)
        key(KEYCODE_DPAD_CENTER)
        waitFor("高分 page") { pages.size == 3 }
        pass()
        // Page 1 again, with filter_type score.
        assertEquals(listOf("1", "score"), pages.last().let { listOf(it.param("page_num"), it.param("filter_type")) })
        // The page counter is reset and the last-page flag is cleared.
        assertEquals(listOf(1, false), listOf(vm.currentPage, vm.isLastPage))
        assertEquals("星之子", titles().first())

        // no video matches: total_pages 0 is the last page
        vm.filterParams["classify_id"] = "1"
        // Set directly on the view model, then sent by filterVideo as a tag pick would send it.
        vm.filterParams["area"] = "kr"
        vm.filterVideo()
        waitFor("empty page") { pages.size == 4 }
        pass()
        // The grid is empty.
        assertEquals(0, grid.adapter!!.itemCount)
        assertTrue(vm.isLastPage)

        // a next page that fails leaves the list and ends the loading
        vm.filterParams.clear()
        // With page_size removed from the catalogue, the next page's answer fails.
        server.catalogue().remove("page_size")
        // The flags are set by hand before loadMore, so the check below shows that the failure
        // reset loading.
        vm.isLastPage = false
        vm.loading = true
        vm.loadMore()
        waitFor("failed page") { pages.size == 5 }
        pass()
        // loading is false after the failure, and the list is unchanged.
        assertFalse(vm.loading)
        assertEquals(0, grid.adapter!!.itemCount)
    }
}
