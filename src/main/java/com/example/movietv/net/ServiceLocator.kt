package com.example.movietv.net

import api.HomePageService
import com.example.movietv.category.ObjectFactory
import com.google.gson.Gson

object ServiceLocator {
    /**
     * ObjectFactory is created once, on first access, under a lock.
     */
    val lazyHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ::ObjectFactory)
    var gson: Gson? = null
    lateinit var homePageService: HomePageService
}
