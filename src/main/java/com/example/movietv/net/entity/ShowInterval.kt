/*
 * Holds two Int values, end declared before start, with no ordering enforced between them.
 */
package com.example.movietv.net.entity

data class ShowInterval(
    //开头和结尾时间
    val end:Int,
    val start:Int
)
