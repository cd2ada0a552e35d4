/*
 * Feeds loaded data into FilterFragment's adapters, with kind choosing the branch: 0 shows a
 * FilterBean's filters as tags, 1 replaces the results, and any other kind appends a further page.
 */
package com.example.movietv.filter

import com.example.movietv.net.entity.FilterBean
import com.example.movietv.net.entity.VideoBean

/**
 * 观察者
 */
class FilterFragmentObserver(private val fragment: FilterFragment, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val data = value as FilterBean
                fragment.tagAdapter.submitList(data.filters)
            }

            1 -> {
                val list = value as List<VideoBean>
                fragment.resultAdapter.submitList(list)
            }

            else -> {
                val more = value as List<VideoBean>
                // addAll appends, so earlier pages stay in the list, unlike submitList in kind 1.
                fragment.resultAdapter.addAll(more)
            }
        }
    }
}
