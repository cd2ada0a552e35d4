/*
 * Pairs a text content with a Double time value, compared field by field.
 */
package com.example.movietv.net.entity

data class BarrageItem(
    val time: Double,
    val content: String
)
