/*
 * Loads filter tags and paged filter results over http, handing each response to a
 * FilterViewModelObserver that writes it into the LiveData fields here. filterVideo requests the
 * page held in currentPage with filterParams. loadMore first increments currentPage and passes a
 * second observer (kind 2) that clears loading. loading and isLastPage are written only by those
 * observers.
 */
package com.example.movietv.filter

import com.example.movietv.base.BaseViewModel
import com.example.movietv.base.SafeMutableLiveData
import com.example.movietv.net.ApiRequests
import com.example.movietv.net.ServiceLocator
import com.example.movietv.net.bean.BaseModel
import com.example.movietv.net.entity.FilterBean
import com.example.movietv.net.entity.FilterVideoBean
import com.example.movietv.net.entity.VideoBean
import com.example.movietv.util.http

/**
 * 筛选视图模型
 * 负责筛选标签和筛选结果的数据加载
 */
class FilterViewModel : BaseViewModel() {
    /**
     * 过滤标签
     */
    val filterBeanData = SafeMutableLiveData<FilterBean>()
    /**
     * 正在加载
     */
    var loading: Boolean = false
    /**
     * 是否是最后一页
     */
    var isLastPage: Boolean = false
    /**
     * 过滤参数
     */
    val filterParams: HashMap<String, Any> = HashMap()
    /**
     * 列表数据
     */
    val videoListData = SafeMutableLiveData<ArrayList<VideoBean>>()

    /**
     * 更多列表数据
     */
    val moreVideoListData = SafeMutableLiveData<ArrayList<VideoBean>>()

    // ==================== 分页相关 ====================

    /**
     * 当前页码
     */
    var currentPage: Int = 1

    /**
     * 获取过滤标签
     */
    fun getFilterTagList() = http({
        val param = ApiRequests.buildCommonParams()

        // Observer kind 3 falls into the else branch, which stores the response as filterBeanData.
        ServiceLocator.getHomePageService().getFilterTags(param)
    }, FilterViewModelObserver(this, 3))

    /**
     * 根据参数加载视频
     */
    fun filterVideo() = http({
        // Uses currentPage unchanged, so it requests whatever page is set, 1 by default.
        ApiRequests.fetchPageData(filterParams, currentPage)
    }, FilterViewModelObserver(this, 0))

    /**
     * 加载下一页
     */
    fun loadMore() = http({
        // Prefix increment: with currentPage 1 this requests page 2, and currentPage stays 2
        // afterwards.
        ApiRequests.fetchPageData(filterParams, ++currentPage)
    }, FilterViewModelObserver(this, 1), FilterViewModelObserver(this, 2))
}
