/*
 * Pairs a tag id with a tag name, both strings.
 */
package com.example.movietv.net.entity

data class TagInfo(
    val tag_id: String,
    val tag_name: String
)
