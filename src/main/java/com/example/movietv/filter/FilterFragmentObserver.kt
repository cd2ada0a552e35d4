package com.example.movietv.filter

import com.example.movietv.net.entity.FilterBean
import com.example.movietv.net.entity.VideoBean

/**
 * 观察者
 */
class FilterFragmentObserver(private val fragment: FilterFragment, private val kind: Int) : Function1<Any?, Unit> {
    /**
     * Kind 0 replaces the tag list, kind 1 replaces the result list, and any other kind appends to
     * it. A null or wrongly typed value throws in the cast.
     */
    override fun invoke(it: Any?) {
        fragment.let { f ->
            when (kind) {
                0 -> {
                    val data = it as FilterBean
                    f.tagAdapter.submitList(data.filters)
                }

                1 -> {
                    val list = it as List<VideoBean>
                    f.resultAdapter.submitList(list)
                }

                else -> {
                    val more = it as List<VideoBean>
                    f.resultAdapter.addAll(more)
                }
            }
        }
    }
}
