/*
 * Main TV screen. A left menu made of two RecyclerViews, icon tabs and a name column, sits beside
 * a container that holds six fragments, switched by hiding and showing them. init fixes the
 * fragment order that showFragment indexes into. It then builds the menu list: fixed entries with
 * the classify ids 0, -4, -1, -2 and -3, plus categories from the server. onAdapterKeyEvent maps
 * the selected id to a fragment index. The tab column refuses focus until focusCurrentMenuTab
 * opens it, and DPAD right closes the menu again. Two back presses within two seconds end the
 * process.
 */
package com.example.movietv.main

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.movietv.R
import com.example.movietv.base.BaseVDBActivity
import com.example.movietv.base.BaseVDBFragment
import com.example.movietv.base.ViewModelCacheEntry
import com.example.movietv.category.CategoryFragment
import com.example.movietv.databinding.ActivityMainBinding
import com.example.movietv.filter.FilterFragment
import com.example.movietv.hot.HomeHotFragment
import com.example.movietv.my.MyFragment
import com.example.movietv.my.UserSession
import com.example.movietv.net.entity.ClassifyBean
import com.example.movietv.search.SearchFragment
import com.example.movietv.util.ActivityRef
import com.example.movietv.util.Constant
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.RecyclerViewFocusHelper
import com.example.movietv.util.requestFocusNow
import com.hjq.toast.Toaster
import kotlin.system.exitProcess

class MainActivity : BaseVDBActivity<MainBaseViewModel, ActivityMainBinding>(), ActivityRef,
    KeyEventListener {
    private var fragmentManager: FragmentManager? = null
    private var currentFragment: Fragment? = null
    /**
     * Adapter position of the last selected tab. Focus and highlights return here when the menu
     * opens or closes.
     */
    private var currentMenuIndex = 0
    var focusedView: View? = null
    /**
     * Starts at 0, so the first back press is always more than two seconds after it and only shows
     * the toast.
     */
    private var lastBackPressTime: Long = 0L
    val homeHotFragment by lazy { HomeHotFragment() }
    private val searchFragment by lazy { SearchFragment() }
    private val filterFragment by lazy { FilterFragment() }
    private val categoryFragment by lazy { CategoryFragment() }
    private val myFragment by lazy { MyFragment() }
    private val televisionFragment by lazy { TelevisionFragment() }
    /**
     * Positions matter: 0 home, 1 filter, 2 search, 3 category, 4 my, 5 television. The indices
     * passed to showFragment depend on this order.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val menuTabAdapter by lazy { MainMenuTabAdapter() }
    val menuNameTabAdapter by lazy { MainMenuNameTabAdapter() }

    /**
     * Every back key-down in the activity is consumed here, so fragments never see it. For
     * example, presses at 10000 ms and 11500 ms differ by 1500, which is at most 2000, so the
     * process exits. A third press at 13000 ms would only show the toast and reset the time.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val keyCode = event.keyCode
            if (Constant.KeyCode.backKeys.contains(keyCode)) {
                if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                    exitProcess(0)
                } else {
                    Toaster.show("再按一次退出程序")
                    lastBackPressTime = System.currentTimeMillis()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * The fragments must be in the list before showFragment(0) runs. Both menu adapters get the
     * same list, so their positions line up.
     */
    override fun init() {
        viewModel.startTimer()
        viewModel.delayReportChannel()//延时上报渠道

        fragmentManager = supportFragmentManager
        fragments.add(homeHotFragment)
        fragments.add(filterFragment)
        fragments.add(searchFragment)
        fragments.add(categoryFragment)
        fragments.add(myFragment)
        fragments.add(televisionFragment)
        showFragment(0)
        binding.rvMenuTab.run {
            layoutManager = LinearLayoutManager(context)
            adapter = menuTabAdapter
            // Tabs cannot take focus until focusCurrentMenuTab sets FOCUS_AFTER_DESCENDANTS.
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
        binding.rvMenuName.run {
            layoutManager = LinearLayoutManager(context)
            adapter = menuNameTabAdapter
        }
        menuTabAdapter.setSelectedListener(this)
        menuTabAdapter.setKeyListener(this)
        // The view model's channelList is filled in place. The order is the fixed entries, then
        // the server classifylist (skipped when headerInfo or the list is null), then "我的" last.
        val menuList = viewModel.channelList
        // The classify ids given here are the keys that the select branch of onAdapterKeyEvent
        // switches on.
        menuList.add(ClassifyBean(0, "推荐", ""))
        menuList.add(ClassifyBean(-4, "电视联播", ""))
        menuList.add(ClassifyBean(-1, "筛选", ""))
        menuList.add(ClassifyBean(-2, "搜索", ""))
        UserSession.headerInfo?.classifylist?.let { menuList.addAll(it) }
        menuList.add(ClassifyBean(-3, "我的", ""))
        menuTabAdapter.submitList(menuList)
        menuNameTabAdapter.submitList(menuList)
        viewModel.checkAppUpdate()//检查更新
    }

    override fun getLayoutInfo(): ViewModelCacheEntry {
        return ViewModelCacheEntry(R.layout.activity_main, viewModel)
    }

    /**
     * Everything is loaded in init.
     */
    override fun loadData() {}

    override fun startObserve() {
        // A new MainCallbackHandler is built for each pushed message and invoked with it.
        viewModel.pushMessage.observe(this) { MainCallbackHandler(this, 3)(it) }
    }

    /**
     * A menu tab got focus: the name column follows it.
     */
    override fun onActivityReference(view: View?, position: Int) {
        // Moving focus over the tabs only moves the name highlight. Nothing switches until a
        // select key is pressed.
        menuNameTabAdapter.selectedPosition = position
        menuNameTabAdapter.notifyDataSetChanged()
    }

    fun getCurrentFragment(): Fragment? = currentFragment

    /**
     * Handles key-down only. Up and down wrap around the ends, right closes the menu, and select
     * keys switch content. Other keys return false and get default handling.
     */
    override fun onAdapterKeyEvent(position: Int, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // With 8 tabs, up on position 0 focuses position 7. Down on 7 goes back to 0.
                if (position == 0) {
                    focusMenuTab(menuTabAdapter.itemCount - 1)
                    return true
                }
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (position == menuTabAdapter.itemCount - 1) {
                    focusMenuTab(0)
                    return true
                }
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                (currentFragment as BaseVDBFragment<*, *>).blockDescendantFocus()
                // Both highlights snap back to the last selected tab, which undoes any browsing
                // done without selecting.
                menuTabAdapter.selectedPosition = currentMenuIndex
                menuTabAdapter.notifyDataSetChanged()
                menuNameTabAdapter.selectedPosition = currentMenuIndex
                menuNameTabAdapter.notifyDataSetChanged()
                binding.llMenuName.visibility = View.GONE
                binding.rvMenuTab.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                return true
            }

            in Constant.KeyCode.selectKeys -> {
                // Saved first so that a later focusCurrentMenuTab returns to this tab.
                currentMenuIndex = position
                binding.llMenuName.visibility = View.GONE
                binding.rvMenuTab.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                val item = menuTabAdapter.items[position]
                // Each fixed entry switches only when another fragment is showing. Its loading is
                // posted to the root view, so it runs after the transaction that showFragment
                // committed, which is queued earlier on the main thread.
                when (item.classifyid) {
                    -4 -> {
                        if (currentFragment !is TelevisionFragment) {
                            showFragment(5)
                            binding.root.post {
                                televisionFragment.loadProInfo()
                            }
                        }
                    }

                    -3 -> {
                        if (currentFragment !is MyFragment) {
                            showFragment(4)
                            binding.root.post {
                                myFragment.displayData()
                            }
                        }
                    }

                    -2 -> {
                        if (currentFragment !is SearchFragment) {
                            showFragment(2)
                            binding.root.post {
                                searchFragment.initHistory()
                            }
                        }
                    }

                    -1 -> {
                        if (currentFragment !is FilterFragment) {
                            showFragment(1)
                            binding.root.post {
                                filterFragment.loadData()
                            }
                        }
                    }

                    // Home has no posted load, but reselecting it still calls blockDescendantFocus
                    // on the home fragment.
                    0 -> {
                        if (currentFragment !is HomeHotFragment) {
                            showFragment(0)
                        }
                        (currentFragment as BaseVDBFragment<*, *>).blockDescendantFocus()
                    }

                    else -> {
                        // Any other id is a server category. If the category fragment is already
                        // showing, it loads directly; choosing the same tab again reloads it.
                        if (currentFragment is CategoryFragment) {
                            (currentFragment as CategoryFragment).loadClassify(item.classifyid)
                        } else {
                            showFragment(3)
                            binding.root.post {
                                categoryFragment.loadClassify(item.classifyid)
                            }
                        }
                    }
                }
                return true
            }
        }
        return false
    }

    fun focusCurrentMenuTab() {
        // With no tab views laid out there is nothing to focus, so the menu stays closed.
        if (binding.rvMenuTab.childCount <= 0) return
        // Must come before focusing, because blocked descendants cannot take focus.
        binding.rvMenuTab.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        focusMenuTab(currentMenuIndex)
        binding.llMenuName.visibility = View.VISIBLE
    }

    /** Focuses the tab at adapter position [index]; one off screen is scrolled to and focused once laid out. */
    private fun focusMenuTab(index: Int) {
        binding.rvMenuTab.findViewHolderForAdapterPosition(index)?.itemView?.requestFocusNow()
            ?: RecyclerViewFocusHelper.focusPosition(binding.rvMenuTab, index, RecyclerViewFocusHelper.ScrollStrategy.TO_START)
    }

    /**
     * Fragments are added on first use and only hidden afterwards, so each keeps its state. An
     * index outside 0..5 throws IndexOutOfBoundsException.
     */
    fun showFragment(index: Int) {
        val fragment = fragments[index]
        fragmentManager?.run {
            beginTransaction()?.run {
                currentFragment?.let { hide(it) }//隐藏当前Fragment
                setReorderingAllowed(true)
                if (!fragment.isAdded) {
                    //尚未添加，就添加
                    add(R.id.container, fragment)
                        .commit()
                } else {
                    show(fragment)
                        .commit()
                }
            }
        }
        // Set right away even though commit runs later, so the `is` checks in onAdapterKeyEvent
        // already see the new fragment. Before init sets fragmentManager, only this field changes.
        currentFragment = fragment//把切换的Fragment 赋值给当前的Fragment
    }

    companion object {
        /**
         * Starts this activity with a plain Intent that carries no extras or flags.
         */
        fun startMainPage(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
