/*
 * Pairs an Int ep_id with its ep_name string as one immutable value.
 */
package com.example.movietv.net.entity

data class EpInfo(val ep_id: Int, val ep_name: String)
