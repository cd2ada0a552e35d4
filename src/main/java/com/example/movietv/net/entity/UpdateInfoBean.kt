/*
 * Carries an update's version, description, force_update code and download URL.
 */
package com.example.movietv.net.entity

data class UpdateInfoBean(
    val version: String,
    val update_desc: String,
    val force_update: Int,
    val download_url: String
)
