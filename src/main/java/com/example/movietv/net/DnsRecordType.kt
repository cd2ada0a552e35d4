/*
 * Maps DNS record type codes to names; fromValue returns UNKNOWN for any code not listed.
 */
package com.example.movietv.net

enum class DnsRecordType(val value: Int) {
    A(1),
    AAAA(28),
    CNAME(5),
    MX(15),
    TXT(16),
    NS(2),
    UNKNOWN(0);

    companion object {
        fun fromValue(value: Int): DnsRecordType {
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
