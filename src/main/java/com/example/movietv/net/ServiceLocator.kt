package com.example.movietv.net

import api.HomePageService
import com.example.movietv.category.ObjectFactory
import com.google.gson.Gson
import okhttp3.OkHttpClient

/** Callers that know the service locator as RetrofitClient. */
typealias RetrofitClient = ServiceLocator

object ServiceLocator {
    /**
     * The client ObjectFactory(14) builds, created once, on first access, under a lock.
     */
    val lazyOkHttpClient = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ObjectFactory(14))
    /** The shared OkHttp client (ObjectFactory kind 14), built on first access. */
    val okHttpClient: OkHttpClient get() = lazyOkHttpClient.value as OkHttpClient
    var gson: Gson? = null
    lateinit var homePageService: HomePageService

    /** The API service built in SplashViewModel.setBaseUrl. */
    @JvmName("requireHomePageService")
    fun getHomePageService(): HomePageService = homePageService
}
