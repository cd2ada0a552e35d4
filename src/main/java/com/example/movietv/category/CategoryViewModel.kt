/*
 * Fetches the rows of one category and publishes them through categoryList for the fragment to
 * observe.
 */
package com.example.movietv.category

import com.example.movietv.base.BaseViewModel
import com.example.movietv.base.SafeMutableLiveData
import com.example.movietv.net.ApiRequests
import com.example.movietv.net.RetrofitClient
import com.example.movietv.net.entity.SubjectList
import com.example.movietv.util.http
import com.example.movietv.view.LoadingHelper

class CategoryViewModel :BaseViewModel(){

    val categoryList = SafeMutableLiveData<List<SubjectList>?>()

    /**
     * Adds classify_id to the common request parameters; the second lambda publishes the
     * response's subjectlist, which may be null, and the third only dismisses the dialog, leaving
     * categoryList at its last value.
     */
    fun getClassifyView(classifyId:Int)= http({
        val common = ApiRequests.buildCommonParams().apply {
            put("classify_id", classifyId)
        }
        RetrofitClient.getHomePageService().getClassifyList(common)
    },{
        categoryList.value = it.subjectlist
        LoadingHelper.getInstance().dismiss()
    },{
        LoadingHelper.getInstance().dismiss()
    })

}
