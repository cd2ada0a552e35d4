/*
 * Groups a mutable ArrayList of TagBean entries under one filter_param string.
 */
package com.example.movietv.net.entity

data class FilterTagBean(
    val filter_param: String,
    val filter_tag: ArrayList<TagBean>
)
