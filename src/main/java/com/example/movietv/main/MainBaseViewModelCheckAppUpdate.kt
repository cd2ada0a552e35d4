/*
 * Builds the shared request parameters and returns the home page service's update response
 * unchanged, leaving any code check to the caller.
 */
package com.example.movietv.main

import com.example.movietv.net.ApiRequests
import com.example.movietv.net.ServiceLocator
import com.example.movietv.net.bean.BaseModel
import com.example.movietv.net.entity.UpdateInfoBean

suspend fun checkAppUpdate(): BaseModel<UpdateInfoBean> {
    val params = ApiRequests.buildCommonParams()

    return ServiceLocator.getHomePageService().checkUpdate(params)
}
