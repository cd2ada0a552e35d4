package com.example.movietv.net.entity

// Ping结果数据类
data class PingResult(
    val url: String,
    val isReachable: Boolean,
    val latency: Long = -1,
    val error: String? = null
) {
    /** One probe: lost when it did not reach the host. */
    val isLost: Boolean get() = !isReachable

    /** Successful probes of this result: 1 or 0. */
    val successCount: Int get() = if (isReachable) 1 else 0
}
