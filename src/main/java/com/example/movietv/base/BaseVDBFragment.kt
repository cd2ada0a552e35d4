/*
 * Base fragment that builds its view through data binding, with a view model of the type given by
 * getViewModelClass and the layout from getLayoutInfo. createView sets mViewModel and mBinding, so
 * the typed getters and blockDescendantFocus work only after it has run. initViews and then
 * initListeners run once the view exists, and each load action dismisses the shared loading dialog
 * through observer.
 */
package com.example.movietv.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.example.movietv.BR
import com.example.movietv.util.getViewModelClass

abstract class BaseVDBFragment<VM : BaseViewModel, VDB : ViewDataBinding> : AbsFragment() {

    /**
     * 视图初始化数据
     */
    abstract fun getLayoutInfo(): ViewModelCacheEntry

    abstract fun initViews()

    abstract fun initListeners()

    /**
     * 以下是类成员
     */
    lateinit var mViewModel: BaseViewModel

    lateinit var mBinding: ViewDataBinding

    /** mViewModel as this page's own view model type */
    @Suppress("UNCHECKED_CAST")
    val viewModel: VM get() = mViewModel as VM

    /** mBinding as this page's own binding type */
    @Suppress("UNCHECKED_CAST")
    val binding: VDB get() = mBinding as VDB

    val observer = LoadActionObserver(1)

    final override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The view model is scoped to this fragment, so it outlives a recreated view. The observer
        // is added again for each new view, and SafeMutableLiveData drops the earlier registration
        // first.
        mViewModel =
            ViewModelProvider(this).get(getViewModelClass(this))

        // 初始化消息提醒
        mViewModel.loadActions.observe(viewLifecycleOwner, observer)

        // 获取View和ViewModel
        val viewModelCacheEntry = getLayoutInfo()

        // 设置View
        mBinding = DataBindingUtil.inflate(
            layoutInflater,
            viewModelCacheEntry.layoutId,
            container,
            false)

        mBinding.lifecycleOwner = viewLifecycleOwner

        //  阻止后代获取焦点
        (mBinding.root as ViewGroup).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        // 绑定ViewModel
        mBinding.setVariable(BR.viewModel, viewModelCacheEntry.viewModel)

        // 绑定bindingVariables
        viewModelCacheEntry.bindingVariables.run {
            // Entries are set after the view model, so an entry with id BR.viewModel replaces it.
            repeat(this.size()) {
                mBinding.setVariable(this.keyAt(it),this.valueAt(it))
            }
        }

        return mBinding.root
    }




    /**
     * Lets descendants take focus again after createView blocked it.
     */
    open fun blockDescendantFocus() {
        (mBinding.root as ViewGroup).descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    }


    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化视图
        initViews()

        // 设置点击事件
        initListeners()
    }


}
