package com.example.movietv.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.example.movietv.BR
import com.example.movietv.util.getViewModelClass

/**
 * 带ViewDataBinding的Activity
 * ViewModel一定会创建
 */
abstract class BaseVDBActivity<VM : BaseViewModel, VDB : ViewDataBinding> : AbsActivity() {

    /**
     * 视图初始化数据
     */
    abstract fun getLayoutInfo(): ViewModelCacheEntry

    /**
     * 页面加载数据
     */
    abstract fun loadData()

    companion object {
        const val ACTIVITY_LOAD_ID = 0

    }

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

    /**
     * Registers the page's observers; runs before loadData.
     */
    open fun startObserve() {}

    /**
     * The same observer instance is reused; observing it again replaces its earlier registration.
     */
    val observer = LoadActionObserver(ACTIVITY_LOAD_ID)

    /**
     * 加载ViewModel
     * 加载DataBinding
     * 设置LifecycleOwner
     */
    final override fun setup() {
        mViewModel =
            ViewModelProvider(this).get(getViewModelClass(this))

        // 初始化消息提醒
        mViewModel.loadActions.observe(this, observer)

        // 获取View和ViewModel
        val viewModelCacheEntry = getLayoutInfo()

        // 设置View
        mBinding = DataBindingUtil.setContentView(
            this,
            viewModelCacheEntry.layoutId)

        // Lets LiveData expressions in the layout update while this activity is started.
        mBinding.lifecycleOwner = this

        // 绑定ViewModel
        mBinding.setVariable(BR.viewModel, viewModelCacheEntry.viewModel)

        // Each cached pair sets the binding variable with id keyAt(i) to valueAt(i), after the
        // view model, so an entry with id BR.viewModel overrides it.
        viewModelCacheEntry.bindingVariables.run {
            repeat(this.size()) {
                mBinding.setVariable(this.keyAt(it),this.valueAt(it))
            }
        }
    }


    /**
     * loadData runs after super.onCreate has finished setup and init, so the binding and view
     * model are ready.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startObserve()
        loadData()
    }


}
