package com.example.movietv.search

import com.example.movietv.base.BaseViewModel
import com.example.movietv.base.SafeMutableLiveData
import com.example.movietv.net.ApiRequests
import com.example.movietv.net.ServiceLocator
import com.example.movietv.net.bean.BaseModel
import com.example.movietv.net.entity.RankBean
import com.example.movietv.net.entity.SearchVideoBean
import com.example.movietv.net.entity.TextContent

class SearchViewModel : BaseViewModel() {
    val hotRanks = SafeMutableLiveData<List<RankBean>>()
    val searchResults = SafeMutableLiveData<List<TextContent>>()
    val loadState = SafeMutableLiveData<LoadState>()
    val selectedIndex = SafeMutableLiveData<Int>(0)

    var keyword: String = ""
    var nextValue: String? = null
    var hasMore: Boolean = false

    suspend fun hotDataRequest(): BaseModel<RankBean> {
        val params = ApiRequests.buildCommonParams()
        params["classify_id"] = 0
        return ServiceLocator.getHomePageService().getRankList(params)
    }

    suspend fun searchByKeywordRequest(kw: String): BaseModel<SearchVideoBean> {
        val params = ApiRequests.buildCommonParams()
        params["keyword"] = kw
        // next_value is omitted while null, so the server returns the first page.
        nextValue?.let { params["next_value"] = it }
        return ServiceLocator.getHomePageService().searchVideo(params)
    }

    /**
     * Continues the current search; keyword and nextValue are read once, so the request uses the
     * values present when it is built.
     */
    suspend fun loadMoreRequest(): BaseModel<SearchVideoBean> {
        val kw = keyword
        val nextVal = nextValue
        val params = ApiRequests.buildCommonParams()
        params["keyword"] = kw
        nextVal?.let { params["next_value"] = it }
        return ServiceLocator.getHomePageService().searchVideo(params)
    }
}
