/*
 * Pairs an integer range with an initially empty mutable list of integers.
 */
package com.example.movietv.net.entity

/**
 * 间隔区间的水印
 */
class WatermarkHandler(
    val interval: IntRange
) {
    val watermarkList = ArrayList<Int>()
}
