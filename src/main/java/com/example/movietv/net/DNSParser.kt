/*
 * Holds the record type returned by DnsPacketParser and the name-plus-next-offset pair its name
 * reader produces.
 */
package com.example.movietv.net

class DNSParser {

    data class DNSRecord(
        val name: String,    // 域名
        val type: Int,       // 记录类型（A, AAAA, MX等）
        val classCode: Int,  // 类（IN表示互联网）
        val ttl: Int,        // 生存时间
        val data: String     // 记录数据
    ) {
        /**
         * Prints each field on its own line under a header.
         */
        override fun toString(): String {
            return "DNS Record:\n" +
                    "Name: $name\nType: $type\nClass Code: $classCode\nTTL: $ttl\nData: $data"
        }
    }

    // 解析域名
    internal data class DomainNameResult(val name: String, val offset: Int)

}
