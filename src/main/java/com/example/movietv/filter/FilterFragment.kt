/*
 * Builds a TV filter screen with a vertical list of tag rows above a six-column grid of video
 * results. Choosing a tag goes through FilterTagCallback, which rewrites viewModel.filterParams
 * and fetches page one again. Selecting a cell near the end of the grid calls loadMore, guarded by
 * the view model's loading and isLastPage flags. When focus enters the grid, the tag list fades
 * and focusedView switches to the grid; FilterKeyListener reverses this when UP is pressed in the
 * top row. The three LiveData streams are handled by FilterFragmentObserver in modes 0, 1 and 2.
 */
package com.example.movietv.filter

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger
import com.example.movietv.R
import com.example.movietv.base.BaseVDBFragment
import com.example.movietv.base.ViewModelCacheEntry
import com.example.movietv.category.ViewActionRunnable
import com.example.movietv.databinding.FragmentFilterBinding
import com.example.movietv.main.MainActivity
import com.example.movietv.net.entity.VideoBean
import com.example.movietv.play.VideoPlayActivity
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.VideoListener
import com.example.movietv.util.applyOffset
import com.example.movietv.util.viewDpToPx
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewFocusedListener
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup

class FilterFragment : BaseVDBFragment<FilterViewModel, FragmentFilterBinding>() {
    val tagAdapter: FilterRvTagAdapter by lazy { FilterRvTagAdapter() }
    val resultAdapter: FilterResultAdapter by lazy { FilterResultAdapter() }
    /**
     * Height in pixels of the tag list after its latest height change. FilterKeyListener adds it
     * to the 10dp offset when it brings the tags back.
     */
    var scrollOffset: Int = 0
    /**
     * The list that blockDescendantFocus sends focus to. It starts as the tag list, becomes the
     * grid once a cell is focused, and focusFilterTag sets it back.
     */
    var focusedView: DpadRecyclerView? = null
    override fun getLayoutInfo(): ViewModelCacheEntry {
        return ViewModelCacheEntry(R.layout.fragment_filter, viewModel)
    }

    override fun initViews() {
        val rvFilterItem = binding.dpadFilterTag
        rvFilterItem.adapter = tagAdapter
        // 设置列之间的spacing
        rvFilterItem.setItemSpacing( rvFilterItem.viewDpToPx(12))

        // 禁用itemanimator
        rvFilterItem.itemAnimator = null
        rvFilterItem.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            // 记录筛选条件列表布局后的高度 (again once the tag rows came), and the results go below it
            if (bottom - top == oldBottom - oldTop) return@addOnLayoutChangeListener
            scrollOffset = rvFilterItem.height
            binding.dpadFilterResult.post(DelayedLayoutTask(binding.dpadFilterResult.layoutParams, this, binding.dpadFilterResult, 0))
        }
        focusedView = rvFilterItem
        // Tag selections from every row reach this callback, because each row's listener reads
        // tagCallback when a tag is chosen.
        tagAdapter.tagCallback = FilterTagCallback(this)
        tagAdapter.setKeyListener(object : KeyEventListener {
            override fun onAdapterKeyEvent(pos: Int, key: Int, event: KeyEvent?): Boolean {
                return when (key) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // Only a key-down at position 0 of a row sends focus to the activity's
                        // menu tab. Key-up events and other positions return false, so normal
                        // D-pad movement still applies.
                        if (event?.action == KeyEvent.ACTION_DOWN && pos == 0) {
                            requireActivity().run {
                                this as MainActivity
                                focusCurrentMenuTab()
                            }
                        } else {
                            return false
                        }
                        true
                    }


                    else -> false
                }
            }
        })

        val rvFilterResult = binding.dpadFilterResult
        // The cast throws if the layout does not give this view margin layout params.
        var marginLayoutParams : ViewGroup.MarginLayoutParams = rvFilterResult.layoutParams as ViewGroup.MarginLayoutParams
        // Posting delays the task until the grid has been attached and measured.
        rvFilterResult.post(DelayedLayoutTask(marginLayoutParams, this, rvFilterResult, 0))

        rvFilterResult.adapter = resultAdapter
        // 每行6列
        rvFilterResult.setSpanCount(6)
        val spacingDecoration = DpadGridSpacingDecoration
            .create(rvFilterResult.viewDpToPx(16))
        spacingDecoration.setSpacingLookup(object : DpadSpacingLookup {
            override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                // A holder that is no longer bound reports NO_POSITION (-1), so it gets no
                // spacing.
                return viewHolder.absoluteAdapterPosition >= 0
            }
        })
        rvFilterResult.addItemDecoration(spacingDecoration)

        rvFilterResult.addOnViewHolderSelectedListener(object: OnViewHolderSelectedListener {
            override fun onViewHolderSelected(
                parent: DpadRecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subPosition: Int
            ) {
                Logger.d("avg", "222222222222 position: $position")
                with(viewModel) {
                    // This check stops a second request while one is still in flight, and stops
                    // requests once the last page has arrived.
                    if (loading || isLastPage){
                        return
                    }

                    // 判断是否需要加载更多
                    if(resultAdapter.itemCount - position <= 12){
                        loading = true
                        //加载更多
                        loadMore()
                    }
                }

            }
        })
        rvFilterResult.addOnViewFocusedListener(object: OnViewFocusedListener {
            override fun onViewFocused(parent: RecyclerView.ViewHolder, child: View) {
                // The fade and the offset change run only while the tag list is visible, so moving
                // between cells afterwards does not restart them.
                if (binding.dpadFilterTag.isVisible) {

                    focusedView = rvFilterResult
                    binding.dpadFilterTag.apply {
                        animate()
                            .alpha(0f)
                            .setDuration(300)
                            .setListener(null)
                            .setInterpolator(LinearInterpolator())
                            .withEndAction(ViewActionRunnable(this, 1))
                            .start()
                    }
                    binding.dpadFilterResult.apply {
                        // The grid offset drops to 10dp here. FilterKeyListener restores it to
                        // 10dp plus scrollOffset.
                        applyOffset(viewDpToPx(10 ))
                    }
                }

            }
        })
        resultAdapter.setKeyListener(FilterKeyListener( this))
        resultAdapter.setVideoListener(object: VideoListener {
            override fun onVideoEnter(videoId: Int) {
                VideoPlayActivity.startActivity(this@FilterFragment.requireActivity(), videoId)
            }

            override fun onVideoSelected(video: VideoBean) {}
        })

        with(viewModel) {

            //获取筛选条件
            getFilterTagList()

            // The first request sorts by popularity. Tag selections later write into the same map
            // before each refetch.
            filterParams["filter_type"] = "popularity"
            currentPage = 1;
            filterVideo()
        }
    }

    override fun initListeners() {
            with(viewModel) {
                // Each emission creates a new observer instance. The number picks which kind of
                // data it handles, and the fragment is the lifecycle owner.
                filterBeanData.observe(this@FilterFragment) { FilterFragmentObserver(this@FilterFragment, 0)(it) }
                videoListData.observe(this@FilterFragment) { FilterFragmentObserver(this@FilterFragment, 1)(it) }
                moreVideoListData.observe(this@FilterFragment) { FilterFragmentObserver(this@FilterFragment, 2)(it) }

            }
    }


    companion object {
        @JvmStatic
        fun newInstance() = FilterFragment()
    }

    /**
     * The page was opened from the menu, which is now blocked: focus goes back into the page. Tags
     * and results are loaded in initViews.
     */
    fun loadData() {
        // Tags and results are not fetched again; the call only restores focus.
        blockDescendantFocus()
    }

    override fun blockDescendantFocus() {
        super.blockDescendantFocus()
        focusedView?.let {
            // Focus is requested only when the list has laid-out children, so nothing is requested
            // before the tag data has been shown.
            if (it.childCount != 0) {
                it.requestFocus()
            }
        }
    }
}
