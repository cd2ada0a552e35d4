package com.example.movietv.search

import androidx.lifecycle.viewModelScope
import com.example.movietv.MultiCallback
import com.example.movietv.util.http

class SearchActionHandler(val fragment: SearchFragment, val actionType: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        when (actionType) {
            // search for the trimmed input
            0 -> {
                val kw = fragment.binding.etSearch.text.toString().trim()
                // Blank input sends no request, but the action still counts as handled.
                if (kw.isNotEmpty()) {
                    val vm = fragment.viewModel
                    vm.keyword = kw
                    // Clearing nextValue makes a new keyword start from the first page instead of
                    // continuing the previous paging; the previous search's more-results go too.
                    vm.nextValue = null
                    vm.loadMoreResult.value = null
                    vm.viewModelScope.http(
                            { vm.searchByKeywordRequest(kw) },
                            SearchResultCallback(vm, 1),
                            MultiCallback(10)
                    )
                }
                return true
            }
            // append a space
            1 -> {
                val text = fragment.binding.etSearch.text.toString()
                fragment.binding.etSearch.setText("$text ")
                return true
            }
            // delete the last character
            else -> {
                val text = fragment.binding.etSearch.text.toString()
                // Empty text is left alone; substring would fail with an end index of -1.
                if (text.isNotEmpty()) {
                    fragment.binding.etSearch.setText(text.substring(0, text.length - 1))
                }
                return true
            }
        }
    }
}
