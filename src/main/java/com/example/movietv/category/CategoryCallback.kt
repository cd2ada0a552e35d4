/*
 * Passes one loader result to a CategoryViewModel: mode 0 reads it as a ClassifyListBean and
 * publishes its subjectlist, any other mode casts it to String, and both then call postLoadAction.
 */
package com.example.movietv.category

import com.example.movietv.net.entity.ClassifyListBean

/**
 * 分类页回调：mode 为 0 时接收分类列表数据，否则接收字符串结果，两种情况都会触发后续加载。
 */
class CategoryCallback(val viewModel: CategoryViewModel, val mode: Int) : Function1<Any?, Unit> {
    override operator fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                value as ClassifyListBean?
                viewModel.categoryList.value = value?.subjectlist
                viewModel.postLoadAction()
            }
            else -> {
                (value as String)
                viewModel.postLoadAction()
            }
        }
    }
}
