/*
 * Receives the whole TagBean of the chosen filter, not an index.
 */
package com.example.movietv.util

import com.example.movietv.net.entity.TagBean

/**
 * A filter tag was chosen.
 */
interface OnFilterTagSelectedListener {
    fun onFilterTagSelected(tag: TagBean)
}
