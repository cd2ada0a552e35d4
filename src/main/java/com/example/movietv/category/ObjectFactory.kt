/*
 * Maps an integer index to a newly created object: adapters for the category, filter, hot, main
 * menu, my, play and search screens, fragments for several of those screens, or a configured
 * OkHttpClient. Each invoke builds a new instance, so callers share no state through it. The
 * result is typed Any?, so callers must cast it to the type their index stands for.
 */
package com.example.movietv.category

import com.example.movietv.filter.FilterFragment
import com.example.movietv.filter.FilterResultAdapter
import com.example.movietv.filter.FilterRvTagAdapter
import com.example.movietv.hot.HomeHotAdapter
import com.example.movietv.hot.HomeHotFragment
import com.example.movietv.main.MainMenuNameTabAdapter
import com.example.movietv.main.MainMenuTabAdapter
import com.example.movietv.main.TelevisionFragment
import com.example.movietv.my.MyFragment
import com.example.movietv.my.NumberKeyboardAdapter
import com.example.movietv.my.VideoCollectAdapter
import com.example.movietv.my.VideoHistoryAdapter
import com.example.movietv.play.adapter.VideoEpAdapter
import com.example.movietv.play.adapter.VideoSourceAdapter
import com.example.movietv.search.ItemHorizontalAdapter
import com.example.movietv.search.SearchFragment
import com.example.movietv.search.SearchInputAdapter
import interceptor.RequestInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Creates the object chosen by [index].
 */
class ObjectFactory(private val index:Int) :()-> Any? {
    override operator fun invoke(): Any? {
        // Indices 18 and 19 both yield an ItemHorizontalAdapter, and any index outside 0 to 19,
        // negatives included, falls to the else branch and yields a NumberKeyboardAdapter, so the
        // result is never null.
        return when (index) {
            0 -> {
                CategoryAdapter()
            }
            1 -> {
                FilterRvTagAdapter()
            }
            2 -> {
                FilterResultAdapter()
            }
            3 -> {
                HomeHotAdapter()
            }
            4 -> {
                HomeHotFragment.newInstance()
            }
            5 -> {
                SearchFragment.newInstance()
            }
            6 -> {
                FilterFragment.newInstance()
            }
            7 -> {
                CategoryFragment.newInstance()
            }
            8 -> {
                MyFragment.newInstance()
            }
            9 -> {
                TelevisionFragment.newInstance()
            }
            10 -> {
                MainMenuTabAdapter()
            }
            11 -> {
                MainMenuNameTabAdapter()
            }
            12 -> {
                VideoHistoryAdapter()
            }
            13 -> {
                VideoCollectAdapter()
            }
            14 -> {
                val defaultClient = OkHttpClient.Builder().build()

                // newBuilder keeps the first client's connection pool and dispatcher, so the
                // returned client shares them while adding its own settings.
                val builder = defaultClient.newBuilder()
                // Connecting may take up to 30 seconds but each read times out after 10, and every
                // request sent with this client passes through RequestInterceptor.
                builder.connectTimeout(30, TimeUnit.SECONDS)
                builder.readTimeout(10, TimeUnit.SECONDS)
                builder.addInterceptor(RequestInterceptor())
                builder.build()
            }
            15 -> {
                VideoSourceAdapter()
            }

            16 -> {
                VideoEpAdapter()
            }

            17 -> {
                SearchInputAdapter()
            }
            18 ->{
                ItemHorizontalAdapter()
            }
            19 ->{
                ItemHorizontalAdapter()
            }
            else -> {
                NumberKeyboardAdapter()
            }
        }
    }

}
