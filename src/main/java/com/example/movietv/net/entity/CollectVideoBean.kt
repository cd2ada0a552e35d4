/*
 * Carries a total_page count alongside a mutable ArrayList of VideoBean entries.
 */
package com.example.movietv.net.entity

data class CollectVideoBean(
    val total_page: Int,
    val list: ArrayList<VideoBean>,
)
