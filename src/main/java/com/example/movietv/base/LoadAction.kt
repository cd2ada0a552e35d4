/*
 * Pairs an integer action code with a message text; both have defaults, so either may be omitted.
 */
package com.example.movietv.base

data class LoadAction(
    val action: Int = 0,
    val message: String = "",
) {
    companion object
}
