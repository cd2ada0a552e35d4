/*
 * Wraps a mutable ArrayList of FilterTagBean groups, each keyed by its filter_param.
 */
package com.example.movietv.net.entity

data class FilterBean(
    val filters: ArrayList<FilterTagBean>
)
