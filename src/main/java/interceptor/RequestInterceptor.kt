/*
 * An OkHttp interceptor: it logs each request's method and URL under one tag, then proceeds with
 * the same request object, so the response comes back as the chain returns it.
 */
package interceptor

import app.logging.Logger
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each API request (method and URL) and passes it on unchanged. */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Logger.logTagged("RequestInterceptor", "${request.method} ${request.url}")
        return chain.proceed(request)
    }
}
