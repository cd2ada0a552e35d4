/*
 * Applies a chosen tag to the view model's filter parameters and fetches the results again from
 * the first page.
 */
package com.example.movietv.filter

import com.example.movietv.net.entity.TagBean

class FilterTagCallback(val fragment: FilterFragment) {
    fun onFilterTag(filterParam: String, tag: TagBean) {

        // An empty id removes the parameter. Otherwise, the id replaces any earlier value stored
        // under the same key.
        if (tag.id.isEmpty()) {
            fragment.viewModel.filterParams.remove(filterParam)
        } else {
            fragment.viewModel.filterParams[filterParam] = tag.id
        }


        with(fragment.viewModel) {
            // The page is reset to 1 before fetching, so the new filter starts from the first
            // page.
            currentPage = 1
            filterVideo()
        }
    }
}
