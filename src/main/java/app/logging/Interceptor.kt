/*
 * Abstract link: subclasses implement log, and next stays null until a chain links another
 * interceptor.
 */
package app.logging

/**
 * One link of Logger's interceptor chain: gets each message, which then goes on to next.
 */
abstract class Interceptor {
    var next: Interceptor? = null

    abstract fun log(tag: String, message: String)
}
