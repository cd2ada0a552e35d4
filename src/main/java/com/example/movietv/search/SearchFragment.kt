package com.example.movietv.search

import androidx.recyclerview.widget.RecyclerView
import com.example.movietv.base.BaseVDBFragment
import com.example.movietv.base.ViewModelCacheEntry
import com.example.movietv.databinding.FragmentSearchBinding
import com.example.movietv.main.MainActivity
import com.example.movietv.play.VideoPlayActivity
import com.example.movietv.R
import com.example.movietv.net.entity.VideoBean
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.VideoListener
import com.example.movietv.util.setKeyAction
import com.example.movietv.util.viewDpToPx
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import com.rubensousa.dpadrecyclerview.spacing.DpadSpacingLookup
import android.view.KeyEvent

class SearchFragment : BaseVDBFragment<SearchViewModel, FragmentSearchBinding>() {

    // 创建一个适配器，用于显示搜索输入内容
    private val inputAdapter by lazy { SearchInputAdapter() }

    // 创建一个适配器，用于显示搜索结果
    private val resultAdapter by lazy { ItemHorizontalAdapter() }

    // 创建一个适配器，用于显示热门搜索
    private val hotAdapter by lazy { ItemHorizontalAdapter() }

    // 创建一个字符串列表，用于存储搜索键盘上的字符
    private val keys = listOf(
        "A", "B", "C", "D",
        "E", "F", "G", "H",
        "I", "J", "K", "L",
        "M", "N", "O", "P",
        "Q", "R", "S", "T",
        "U", "V", "W", "X",
        "Y", "Z", "0", "1",
        "2", "3", "4", "5",
        "6", "7", "8", "9"
    )

    /**
     * Focus goes back to rvInputSearch, which holds the on-screen key grid, once descendant focus
     * is blocked.
     */
    override fun blockDescendantFocus() {
        super.blockDescendantFocus()
        binding.rvInputSearch.requestFocus()
    }

    override fun getLayoutInfo(): ViewModelCacheEntry {
        return ViewModelCacheEntry(R.layout.fragment_search, viewModel)
    }

    override fun initViews() {
        // The span count given to rvInputSearch below, which the left-edge check relies on. With 6
        // columns, positions 0, 6, 12 and 18 are first-column keys.
        val keySpan = 6
        binding.rvInputSearch.run {
            // 设置 DpadRecyclerView 的适配器
            setAdapter(inputAdapter)
            // 设置列数为 6
            setSpanCount(keySpan)
            // 创建一个 DpadGridSpacingDecoration 对象，并设置其间距判断
            addItemDecoration(DpadGridSpacingDecoration.create(viewDpToPx(1)).apply {
                setSpacingLookup(object : DpadSpacingLookup {
                    override fun shouldApplySpacing(viewHolder: RecyclerView.ViewHolder, itemCount: Int): Boolean {
                        // A holder that is being removed or not yet laid out has position -1
                        // (RecyclerView.NO_POSITION) and gets no spacing.
                        return viewHolder.absoluteAdapterPosition >= 0
                    }
                })
            })
        }

        // 为 inputAdapter 设置点击监听器
        inputAdapter.setOnSearchInputClickListener(
            // 当用户点击某个输入时，它会将输入的内容添加到搜索框中
            object : SearchInputAdapter.OnSearchInputClickListener {
                // Each tap appends one key to the current text. Nothing limits its length.
                override fun onSearchInputClick(input: String) {
                    // 获取搜索框中的文本并添加新输入的内容
                    val searchText = binding.etSearch.text.toString() + input
                    // 将新的搜索文本设置回搜索框
                    binding.etSearch.setText(searchText)
                }
            })
        // 为 inputAdapter 设置键盘监听器
        inputAdapter.setKeyListener(object : KeyEventListener {
            // Only a DPAD_LEFT press on a first-column key leaves the grid. The key-up and every
            // other key return false for default handling. The cast below requires MainActivity as
            // the host.
            override fun onAdapterKeyEvent(position: Int, keyCode: Int, event: KeyEvent?): Boolean {
                // 检查事件是否存在且当前按键为左键
                if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // 当用户在第一列或者在最左侧按下左方向键时
                    if (position == 0 || position % keySpan == 0) {
                        // 获取当前活动对象
                        (requireActivity() as MainActivity).focusCurrentMenuTab()
                        // 返回 true，表示事件已被处理
                        return true
                    }
                }
                // 返回 false，表示事件未被处理
                return false
            }
        })
        // 将 `keys` 列表作为适配器的数据源
        inputAdapter.submitList(keys)

        // 设置清空按钮的键盘监听器
        binding.tvSearchClear.setOnKeyListener(SearchKeyListener(this))
        // 设置空格按钮的键动作处理器
        binding.tvSearchEmpty.setKeyAction(SearchActionHandler(this, 1))
        // 设置删除按钮的键动作处理器
        binding.tvSearchDelete.setKeyAction(SearchActionHandler(this, 2))
        // 设置搜索按钮的键动作处理器
        binding.tvSearch.setKeyAction(SearchActionHandler(this, 0))

        // 初始化搜索结果列表
        binding.rvResult.run {
            // 设置 DpadRecyclerView 的适配器
            setAdapter(resultAdapter)
            // 设置项间距
            setItemSpacing(viewDpToPx( 8))
            // 添加 OnViewHolderSelectedListener 以监听项选择事件
            addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
                override fun onViewHolderSelected(
                    parent: DpadRecyclerView,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subPosition: Int
                ) {
                    // The threshold uses the size of searchResult, not of this list. With 20 results,
                    // positions 15 and later pass (20 - 15 = 5). With no value the size counts as
                    // 0, so every selection passes. Nothing is asked for after the last page.
                    if (!viewModel.isLastPage) {
                        // 计算加载更多项的阈值
                        val threshold = (viewModel.searchResult.value?.size ?: 0) - position <= 5
                        if (threshold) {
                            // 请求更多数据
                            viewModel.loadMore()
                        }
                    }
                }
            })
        }
        // 设置 resultAdapter 的视频监听器
        resultAdapter.setVideoListener(object : VideoListener {
            // 当视频被选中时触发
            override fun onVideoSelected(video: VideoBean) {
            }

            // 当视频进入播放状态时触发
            override fun onVideoEnter(videoId: Int) {
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when an item is entered.
                VideoPlayActivity.startActivity(requireActivity(), videoId)
            }
        })

        // 入口列表
        binding.hotList.run {
            // 设置适配器
            setAdapter(hotAdapter)
            // 设置项间距
            setItemSpacing(viewDpToPx( 8))
        }
        // 为 hotAdapter 设置视频监听器
        hotAdapter.setVideoListener(object : VideoListener {
            override fun onVideoSelected(video: VideoBean) {

            }

            override fun onVideoEnter(videoId: Int) {
                VideoPlayActivity.startActivity(requireActivity(), videoId)
            }
        })

        // 发起 HTTP 请求，获取热门数据，并添加回调以处理响应
        viewModel.getHotData()
    }


    /**
     * The page was opened from the menu, which is now blocked: focus goes to the keyboard. No
     * search history is kept.
     */
    fun initHistory() {
        blockDescendantFocus()
    }

    override fun initListeners() {

    }

    companion object {

        @JvmStatic
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }
}
