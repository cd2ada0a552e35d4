/*
 * Shows a 30-item list, 500 px tall, under a button in a Robolectric activity, and checks
 * RecyclerViewFocusHelper, HolderCache and RecyclerFocusTracker against real layout and focus.
 * Every check first calls show(), which sets the content and adapter and idles the looper so the
 * first layout has run. With 100 px rows, items 0 to 4 are on screen at the start.
 */
package com.example.movietv.util

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.focus.RecyclerFocusTracker
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.layoutmanager.layout.LayoutRequest
import layout.recycling.HolderCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** RecyclerViewFocusHelper, RecyclerFocusTracker and HolderCache on a laid-out list. */
@RunWith(RobolectricTestRunner::class)
class FocusHelpersTest {

    private class Items(val count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                // Focusable in touch mode, so requestFocus succeeds whether or not the window is
                // in touch mode.
                isFocusableInTouchMode = true
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = "item $position"
        }

        override fun getItemCount() = count
    }

    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity and button.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val button = Button(activity).apply { isFocusableInTouchMode = true }

    private fun <T : RecyclerView> show(list: T): T {
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(button)
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500))
        })
        list.adapter = Items(30)
        // Without this idle the list has no layout pass yet and holds no children to focus.
        ShadowLooper.idleMainLooper()
        return list
    }

    /**
     * findFocus()!! throws when nothing inside the list is focused.
     */
    private fun RecyclerView.focusedPosition() = getChildViewHolder(findFocus()!!).adapterPosition

    @Test
    fun focusPositionScrollsAndFocuses() {
        val list = show(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) })
        RecyclerViewFocusHelper.focusPosition(list, 3, RecyclerViewFocusHelper.ScrollStrategy.TO_START)
        ShadowLooper.idleMainLooper()
        assertEquals(3, list.focusedPosition())
        // TO_START scrolls the target to the top: position 3 becomes the first visible item, so 3
        // to 7 are shown.
        assertEquals(3, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        // items off screen are focused once the scroll's layout has run
        RecyclerViewFocusHelper.focusPosition(list, 20, RecyclerViewFocusHelper.ScrollStrategy.TO_START)
        ShadowLooper.idleMainLooper()
        assertEquals(20, list.focusedPosition())
        RecyclerViewFocusHelper.focusPosition(list, 10, RecyclerViewFocusHelper.ScrollStrategy.TO_CENTER)
        ShadowLooper.idleMainLooper()
        assertEquals(10, list.focusedPosition())
        // a full data change keeps the focused item focused (the helper observes the adapter first)
        list.adapter = Items(30).apply { registerAdapterDataObserver(RecyclerViewFocusHelper.DataObserver(list)) }
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(2)!!.itemView.requestFocus()
        list.adapter!!.notifyDataSetChanged()
        ShadowLooper.idleMainLooper()
        assertEquals(2, list.focusedPosition())
        // the cache hands out the holder at the requested position and keeps the request there
        val cache = HolderCache().apply { cacheHolders((1..3).map { list.findViewHolderForAdapterPosition(it)!! }) }
        val request = LayoutRequest().apply { currentPosition = 2 }
        assertTrue(cache.isAvailable(request, RecyclerView.State()))
        assertEquals(list.findViewHolderForAdapterPosition(2)!!.itemView, cache.obtainView(request, RecyclerView.State()))
        // Obtaining the view leaves currentPosition at 2 rather than advancing it.
        assertEquals(2, request.currentPosition)
    }

    @Test
    fun trackerReportsEachExitOnce() {
        val list = show(DpadRecyclerView(activity))
        var lost = 0
        list.viewTreeObserver.addOnGlobalFocusChangeListener(RecyclerFocusTracker(list) { lost++ })
        list.findViewHolderForAdapterPosition(0)!!.itemView.requestFocus()
        // Moving between items inside the list is not an exit, so the count stays 0.
        list.findViewHolderForAdapterPosition(1)!!.itemView.requestFocus()
        assertEquals(0, lost)
        button.requestFocus()
        assertEquals(1, lost)
        // Re-entering and leaving again counts a second exit, so each exit is counted once.
        list.findViewHolderForAdapterPosition(2)!!.itemView.requestFocus()
        button.requestFocus()
        assertEquals(2, lost)
        assertTrue(button.isFocused)
    }
}
