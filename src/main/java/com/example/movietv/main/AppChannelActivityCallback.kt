/*
 * One method; the implementing activity alone decides what showing info does.
 */
package com.example.movietv.main

/**
 * What the info page's JavaScript bridge asks of its activity.
 */
interface AppChannelActivityCallback {
    fun showInfo()
}
