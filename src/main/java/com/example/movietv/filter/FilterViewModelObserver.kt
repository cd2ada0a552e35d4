/*
 * Maps http responses to FilterViewModel state by kind. Kind 0 publishes the first page, 1
 * publishes a further page and clears loading, 2 only clears loading, and any other kind stores
 * filter tags. Both page kinds compare total_pages with currentPage as it stands after the
 * request.
 */
package com.example.movietv.filter

import com.example.movietv.net.entity.FilterBean
import com.example.movietv.net.entity.FilterVideoBean

/**
 * 观察者
 */
class FilterViewModelObserver(private val viewModel: FilterViewModel, private val kind: Int) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            // isLastPage once currentPage reaches total_pages: page 3 of 3 gives true, as does
            // page 1 of 0, and a null bean gives false.
            0 -> {
                val bean = value as FilterVideoBean?
                viewModel.isLastPage = bean != null && bean.total_pages <= viewModel.currentPage
                viewModel.videoListData.value = bean?.video_list
            }

            1 -> {
                val bean = value as FilterVideoBean?
                viewModel.moreVideoListData.value = bean?.video_list
                viewModel.isLastPage = bean != null && bean.total_pages <= viewModel.currentPage
                // loading is cleared only after the new page and isLastPage are set.
                viewModel.loading = false
            }

            2 -> {
                // Kind 2 is loadMore's second observer; it resets loading alone, leaving the list
                // data and isLastPage as they were.
                viewModel.loading = false
            }

            else -> {
                viewModel.filterBeanData.value = value as FilterBean?
            }
        }
    }
}
