package com.example.movietv.net

/**
 * A DNS-over-HTTPS endpoint; n is the second value of DohPinger.dnsHosts (not read).
 */
data class DnsHost(val url: String, val n: Int)
