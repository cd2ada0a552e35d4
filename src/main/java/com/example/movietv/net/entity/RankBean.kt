/*
 * Wraps one mutable ArrayList of VideoBean entries in a plain class, so equality compares
 * references.
 */
package com.example.movietv.net.entity

import java.util.ArrayList

class RankBean(
    val list: ArrayList<VideoBean>
)
