/*
 * Wraps a mutable ArrayList of EpInfoBean entries in a single field.
 */
package com.example.movietv.net.entity

data class EpListBean(
    val ep_detail_list: ArrayList<EpInfoBean>,
)
