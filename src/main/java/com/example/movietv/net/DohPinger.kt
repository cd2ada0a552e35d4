/*
 * Measures reachability and latency of remote endpoints over HTTP, and fetches host-list text from
 * two configured URLs. ping and pingImageUrl are the two probes. Each returns a PingResult and
 * turns every failure except cancellation into an unreachable result, so the pingMultiple
 * overloads can run many probes at once in one coroutineScope without one error cancelling the
 * rest. The first overload chains both probes for each host; the second uses one probe kind for
 * all URLs and reports the first reachable result early.
 */
package com.example.movietv.net

import com.example.movietv.net.entity.PingResult
import com.example.movietv.util.await
import com.example.movietv.util.setting
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.connection.RealCall
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object DohPinger {
    /**
     * ping and pingImageUrl both use this client, so concurrent probes share one connection pool,
     * and its 10-second read timeout limits how long one probe waits for data.
     */
    val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(5, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /** Host-list URLs (settings host.list.url / host.list.url.backup, see util.setting). */
    val HOST_LIST_URL: String get() = setting("host.list.url")
    val HOST_LIST_BACKUP_URL: String get() = setting("host.list.url.backup")

    /**
     * In the first pingMultiple, a host's position in the passed list, not its URL, picks the
     * mirror checked after it: index 0 leads to node.srv0.mirror.example.
     */
    val dnsHosts = listOf(
        DnsHost("https://dns.alidns.com/dns-query",2),
        DnsHost("https://doh.pub/dns-query",2),
        DnsHost("https://dns.adguard.com/dns-query",2),
        DnsHost("https://doh.opendns.com/dns-query",2),
        DnsHost("https://dns.google.com/dns-query",2),
    )

    suspend fun pingMultiple(
        dnsHosts: List<DnsHost>,
        queueResults: Boolean,
        onSuccess: (PingResult) -> Unit,
        onFail: (PingResult) -> Unit
    ) {
        // Results are queued only when queueResults is true. The queue is concurrent because every
        // host is checked in its own async block.
        val resList = ConcurrentLinkedQueue<PingResult>()
        // coroutineScope returns only after every async child finishes, so each host has reported
        // through exactly one of onSuccess or onFail before this function returns.
        coroutineScope {
            val deferredList = dnsHosts.mapIndexed { index, dnsHost ->
                async {
                    // When a host fails its /ping check, onFail gets that result and the host's
                    // mirror is never tried.
                    var res = ping(dnsHost.url)
                    if (res.isReachable) {
                        res = pingImageUrl("https://" + DohPinger.hostPrefix + index.toString() + "." + DohPinger.domainSuffix)
                        if (res.isReachable) {
                            onSuccess.invoke(res)
                            if (queueResults){
                                resList.offer(res)
                            }
                        } else {
                            onFail.invoke(res)
                            if (queueResults){
                                resList.offer(res)
                            }
                        }
                    } else {
                        onFail.invoke(res)
                        if (queueResults){
                            resList.offer(res)
                        }
                    }
                }
            }
            deferredList.awaitAll()
        }
    }

    /**
     * Checks every url at once (pingImageUrl when isImage, else ping): onFastReachable once, with
     * the first reachable result; onAllChecked with every result when all are done.
     */
    @JvmName("pingUrls")
    suspend fun pingMultiple(
        urls: List<String>,
        isImage: Boolean,
        onFastReachable: (PingResult) -> Unit,
        onAllChecked: (List<PingResult>) -> Unit
    ) {
        // compareAndSet flips the flag only for the first reachable probe, so onFastReachable
        // fires at most once even when probes finish together, and never if no URL is reachable.
        val fastDone = AtomicBoolean(false)
        val results = coroutineScope {
            urls.map { url ->
                async {
                    val res = if (isImage) pingImageUrl(url) else ping(url)
                    if (res.isReachable && fastDone.compareAndSet(false, true)) {
                        onFastReachable(res)
                    }
                    res
                }
            }.awaitAll()
        }
        // awaitAll keeps input order, so results[i] belongs to urls[i], and an empty urls list
        // gives an empty list. This runs after every probe ends, so it always comes after any
        // onFastReachable call.
        onAllChecked(results)
    }

    /**
     * Builds a fresh client per call with a 30-second read timeout instead of the shared 10
     * seconds. Errors from the call are not caught here and reach the caller; a missing body
     * yields null.
     */
    suspend fun queryOtherTxt() = withContext(Dispatchers.IO){
        val clientMax = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
        val req = Request.Builder()
            .url(HOST_LIST_BACKUP_URL)
            .get()
            .build()
        val call = clientMax.newCall(req) as RealCall
        call.await().body?.string()
    }

    /**
     * Fetches HOST_LIST_URL the same way queryOtherTxt fetches the backup URL.
     */
    suspend fun queryTxt() = withContext(Dispatchers.IO){
        val clientMax = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
        val req = Request.Builder()
            .url(HOST_LIST_URL)
            .get()
            .build()
        val call = clientMax.newCall(req) as RealCall
        call.await().body?.string()
    }
    /**
     *
     * Ping 指定地址
     */
    suspend fun ping(url: String): PingResult {
        // The clock starts before the request is built and stops when the response arrives, before
        // the body is read.
        val timeMillis = System.currentTimeMillis()

        // 构建请求
        val request = okhttp3.Request.Builder()
            .url("$url/ping")
            .get()
            .build()

        try {
            // 执行请求
            val call = client.newCall(request) as RealCall
            val response = call.await()
            val time = System.currentTimeMillis() - timeMillis

            val body = response.body?.string()
            // 检查响应是否成功
            return if (response.isSuccessful && body != null && body.contains("pong")) {
                PingResult(
                    url = url,
                    isReachable = true,
                    latency = time
                )
            } else {
                PingResult(
                    url = url,
                    isReachable = false,
                    error = "HTTP error: ${response.code}",
                )
            }

        } catch (e: Exception) {
            // Cancellation is rethrown so that a cancelled pingMultiple scope stops instead of
            // recording a false failure. Every other exception becomes an unreachable result.
            if (e is CancellationException) throw e
            Logger.logInternal("avg", "Error creating request for URL $url: ${e.message}")
            return PingResult(
                url = url,
                isReachable = false,
                error = e.message ?: "Unknown error",
            )
        }
    }

    suspend fun pingImageUrl(url: String): PingResult {
        val timeMillis = System.currentTimeMillis()

        val realUrl = "${url}/icon/betatest.png"
        // 构建请求
        val request = okhttp3.Request.Builder()
            .url(realUrl)
            .build()

        try {
            val call = client.newCall(request) as RealCall
            val response = call.await()
            // A non-2xx response fails without reading the body, which is closed.
            if (!response.isSuccessful) {
                response.close()
                return PingResult(
                    url = url,
                    isReachable = false,
                    error = "HTTP error: ${response.code}",
                )
            }
            Logger.logInternal("avg", "successful checking image URL $url")
            // 读取完整响应体并丢弃数据
            val inputStream = response.body?.byteStream()
                ?: return PingResult(
                    url = url,
                    isReachable = false,
                    error = "Empty response body",
                )

            // The body is drained to the end, so latency covers the whole download and not just the
            // headers.
            inputStream.use { input ->
                val buffer = ByteArray(8 * 1024)
                // read returns -1 only at end of stream, and each 8 KiB chunk is discarded.
                while (input.read(buffer) != -1) {
                    // 不做任何操作
                }
            }

            // Unlike ping, this elapsed time covers the headers and the full download.
            val time = System.currentTimeMillis() - timeMillis

            return PingResult(
                url = url,
                isReachable = true,
                latency = time
            )

        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Logger.logInternal("avg", "Error creating request for image URL $url: ${e.message}")
            return PingResult(
                url = url,
                isReachable = false,
                error = e.message ?: "Unknown error",
            )
        }
    }

    private const val hostPrefix: String = "node.srv"
    private const val domainSuffix: String = "mirror.example"
}
