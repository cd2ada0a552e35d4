/*
 * Declares a class that cannot be instantiated and has only an empty companion object.
 */
package com.example.movietv.util.log.interceptor

class LogDecorateInterceptor private constructor() {

    companion object
}
