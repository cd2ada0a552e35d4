/*
 * Holds resolution and show_name strings plus a default_select flag for one entry.
 */
package com.example.movietv.net.entity

data class EpInfoBean(
    val resolution: String,
    val show_name: String,
    val default_select: Boolean
)
