package com.example.movietv.filter

import com.example.movietv.base.BaseViewModel
import com.example.movietv.base.SafeMutableLiveData
import com.example.movietv.net.ApiRequests
import com.example.movietv.net.ServiceLocator
import com.example.movietv.net.bean.BaseModel
import com.example.movietv.net.entity.FilterBean
import com.example.movietv.net.entity.FilterVideoBean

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
    val videoListData = SafeMutableLiveData<ArrayList<Any>>()

    /**
     * 更多列表数据
     */
    val moreVideoListData = SafeMutableLiveData<ArrayList<Any>>()

    // ==================== 分页相关 ====================

    /**
     * 当前页码
     */
    var currentPage: Int = 1

    /**
     * 获取过滤标签
     */
    suspend fun getFilterTagList(): BaseModel<FilterBean> {
        // Only the shared request parameters are sent; filterParams is not included.
        val param = ApiRequests.buildCommonParams()

        return ServiceLocator.getHomePageService().getFilterTags(param)
    }

    /**
     * 根据参数加载视频
     */
    suspend fun filterVideo(): BaseModel<FilterVideoBean> {
        // Requests the page in currentPage without advancing it.
        return ApiRequests.fetchPageData(filterParams, currentPage)
    }

    /**
     * 加载下一页
     */
    suspend fun loadMore(): BaseModel<FilterVideoBean> {
        // Advances before the request, so from page 1 this asks for page 2. The counter stays
        // advanced even if the request fails.
        return ApiRequests.fetchPageData(filterParams, ++currentPage)
    }
}
