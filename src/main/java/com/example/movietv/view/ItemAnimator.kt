/*
 * Declares a class that cannot be instantiated and has only an empty companion object.
 */
package com.example.movietv.view

class ItemAnimator private constructor() {
    companion object
}
