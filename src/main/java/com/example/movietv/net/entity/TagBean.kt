/*
 * Holds a tag's id and name; has_default is mutable, defaulting false.
 */
package com.example.movietv.net.entity

data class TagBean(
    val id: String,
    val name: String,
    var has_default: Boolean = false
) {

}
