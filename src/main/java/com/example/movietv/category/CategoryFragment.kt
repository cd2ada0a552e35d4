/*
 * Screen that lists category rows and reloads them for a chosen category id. loadClassify empties
 * the list, shows a loading dialog and asks the view model; the observer set up in initListeners
 * then submits the new rows and, when there are any, restores focus after a 50 ms delay. Row
 * callbacks open the player when a video is entered and send a left press on the first item back
 * to the main menu tab.
 */
package com.example.movietv.category

import android.view.KeyEvent
import com.example.movietv.R
import com.example.movietv.base.BaseVDBFragment
import com.example.movietv.base.ViewModelCacheEntry
import com.example.movietv.databinding.FragmentCategoryBinding
import com.example.movietv.main.MainActivity
import com.example.movietv.net.entity.VideoBean
import com.example.movietv.play.VideoPlayActivity
import com.example.movietv.util.KeyEventListener
import com.example.movietv.util.VideoListener
import com.example.movietv.view.LoadingHelper
import focus.FocusRestoreRunnable

class CategoryFragment : BaseVDBFragment<CategoryViewModel, FragmentCategoryBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): CategoryFragment {
            return CategoryFragment()
        }
    }


    /**
     * Created on first use and shared by initViews, the observer and loadClassify, so all of them
     * act on the one instance the list shows.
     */
    val adapter: CategoryAdapter by lazy {
        CategoryAdapter()
    }

    override fun blockDescendantFocus() {
        super.blockDescendantFocus()
        binding.categoryList.run {
            // An empty list has no children to hold focus, so focus is requested only once rows
            // exist.
            if (this.childCount != 0)
                requestFocus()
        }
    }

    override fun getLayoutInfo(): ViewModelCacheEntry {
        return ViewModelCacheEntry(R.layout.fragment_category, viewModel)
    }

    override fun initViews() {
        binding.categoryList.adapter = adapter
        adapter.setVideoListener(object :VideoListener{
            override fun onVideoEnter(videoId: Int) {
                VideoPlayActivity.startActivity(requireActivity(), videoId)
            }

            override fun onVideoSelected(video: VideoBean) {

            }
        })
        adapter.setKeyListener(object :KeyEventListener{
            override fun onAdapterKeyEvent(pos: Int, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the key-down of DPAD left at position 0 is consumed, and it needs the host
                // activity to be MainActivity, otherwise the cast throws; every other key returns
                // false so the inner list handles it.
                if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && pos == 0) {
                    (requireActivity() as MainActivity).focusCurrentMenuTab()
                    return true
                }
                return false
            }
        })
    }

    override fun initListeners() {
        viewModel.categoryList.observe(this){
            adapter.submitList(it)
            if (!it.isNullOrEmpty()){
                binding.root.postDelayed(FocusRestoreRunnable(this,1),50)
            }
        }
    }

    fun loadClassify(classifyId:Int){
        LoadingHelper.getInstance().showLoadingDialog(mActivity)
        // Emptying first keeps the old rows from showing while the new request runs; the dialog
        // shown above is dismissed by the view model on either outcome.
        adapter.submitList(null)
        binding.categoryList.clearFocus()
        viewModel.getClassifyView(classifyId)
    }
}
