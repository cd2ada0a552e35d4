/*
 * Both maps are read-only and empty, so every get returns null.
 */
package com.example.movietv.util

/**
 * The hidden-string store read by StringTable: index -> slot, slot -> bytes. It holds no data.
 */
object StringStore {
    val indexMap: Map<Int, Int> = emptyMap()
    val byteMap: Map<Int, ByteArray> = emptyMap()
}
