/*
 * Holds the search page's state and makes its network requests. The hot-list, keyword and
 * load-more requests each build the common params and call the home page service. Each request is
 * passed to http with a SearchResultCallback mode number for results and a MultiCallback for
 * errors. The keyword and nextValue fields carry paging from one keyword search to the load-more
 * calls after it.
 */
package com.example.movietv.search

import com.example.movietv.base.BaseViewModel
import com.example.movietv.base.SafeMutableLiveData
import com.example.movietv.net.ApiRequests
import com.example.movietv.net.ServiceLocator
import com.example.movietv.net.bean.BaseModel
import com.example.movietv.net.entity.RankBean
import com.example.movietv.net.entity.SearchVideoBean
import com.example.movietv.net.entity.VideoBean
import com.example.movietv.MultiCallback
import com.example.movietv.util.http

class SearchViewModel : BaseViewModel() {
    @JvmField val searchResult = SafeMutableLiveData<List<VideoBean>>()
    @JvmField val loadMoreResult = SafeMutableLiveData<List<VideoBean>>()
    @JvmField val rankList = SafeMutableLiveData<ArrayList<VideoBean>>()
    @JvmField val emptyViewVisibility = SafeMutableLiveData<Int>(0)

    var keyword: String = ""
    @JvmField var nextValue: String? = null
    @JvmField var isLastPage: Boolean = false
    var loading = false

    /** The hot list shown when the page opens. */
    fun getHotData() = http({ hotDataRequest() }, SearchResultCallback(this, 2), MultiCallback(11))

    /** The next results page, one request at a time. */
    fun loadMore() {
        // The loading flag blocks a second load-more until the current one ends. Both the success
        // lambda and the error lambda reset it, so a failed request does not block later ones.
        if (loading) return
        loading = true
        http({ loadMoreRequest() }, { loading = false; SearchResultCallback(this, 0)(it) },
            { loading = false; MultiCallback(9)(it) })
    }

    suspend fun hotDataRequest(): BaseModel<RankBean> {
        val params = ApiRequests.buildCommonParams()
        params["classify_id"] = 0
        return ServiceLocator.getHomePageService().getRankList(params)
    }

    suspend fun searchByKeywordRequest(kw: String): BaseModel<SearchVideoBean> {
        val params = ApiRequests.buildCommonParams()
        params["keyword"] = kw
        // The next_value param is sent only once a page token is stored, so a null token asks for
        // the first page.
        nextValue?.let { params["next_value"] = it }
        return ServiceLocator.getHomePageService().searchVideo(params)
    }

    suspend fun loadMoreRequest(): BaseModel<SearchVideoBean> {
        val kw = keyword
        val nextVal = nextValue
        val params = ApiRequests.buildCommonParams()
        params["keyword"] = kw
        nextVal?.let { params["next_value"] = it }
        return ServiceLocator.getHomePageService().searchVideo(params)
    }
}
