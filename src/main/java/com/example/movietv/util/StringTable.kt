/*
 * Builds a byte-array table from StringStore lookups and keeps a six-entry string array that can
 * be permuted in place.
 */
package com.example.movietv.util

object StringTable {
    val byteTable: Array<ByteArray> = run {
        Array(StringStore.indexMap.size) {
            // Only entries 0 to 3 get a lookup index; others get -1 and become empty arrays.
            val stringIndex = when (it) {
                0 -> 127
                1 -> 126
                2 -> 125
                3 -> 124
                else -> -1
            }
            val content = stringIndex.takeIf { index -> index != -1 }
                ?.let { index -> StringStore.indexMap[index] }
                ?.let { StringStore.byteMap[it] }?.let { String(it) } ?: ""
            // Each char keeps only its low byte.
            ByteArray(content.length) { idx ->
                content[idx].code.toByte()
            }
        }
    }

    val strings = arrayOf("", "", "", "", "", "")

    fun shuffleStrings() {
        for (i in strings.indices) {
            // With six entries, i=1 gives (7+13)%6=2, so entries 1 and 2 swap.
            val nextIdx = (i * 7 + 13) % strings.size
            val temp = strings[i]
            strings[i] = strings[nextIdx]
            strings[nextIdx] = temp
        }
    }

}
