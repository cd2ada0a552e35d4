/*
 * Stores only the first link; every later link is reached by following next.
 */
package app.logging

/**
 * Logger's interceptor chain, from head along Interceptor.next; index and proceeded are kept as
 * given and not read.
 */
class InterceptorChain(val index: Int, val proceeded: Boolean) {
    var head: Interceptor? = null
}
