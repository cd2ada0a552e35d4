/*
 * Carries a mutable VideoBean list together with a next_value string and a has_next flag.
 */
package com.example.movietv.net.entity

import java.util.ArrayList

data class SearchVideoBean(
    val next_value:String,
    val has_next:Boolean,
    val video_list:ArrayList<VideoBean>
)
