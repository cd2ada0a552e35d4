/*
 * Shared mutable state: counter starts at 0, and values starts empty.
 */
package com.example.movietv.util

/**
 * Counter and values stirred by ApiRequests.salt.
 */
object ValueTable {
    var counter: Int = 0
    val values: MutableMap<String, Int> = mutableMapOf()
}
