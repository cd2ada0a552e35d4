/*
 * Describes one classify entry with an Int id, a name and a description.
 */
package com.example.movietv.net.entity

data class ClassifyBean(
    val classifyid: Int,
    val classifyname: String,
    val classifydesc: String
)
