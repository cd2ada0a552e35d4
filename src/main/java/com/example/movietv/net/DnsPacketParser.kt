/*
 * Parses a raw DNS response into DNSRecord objects and exposes only the first answer. The 12-byte
 * header gives the question and answer counts, and questions are skipped by walking their names.
 * Each answer's name is read with pointer following before its fixed fields and data are decoded
 * into address text, unescaped TXT text or a placeholder.
 */
package com.example.movietv.net

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets

/**
 * **DNS响应包解析器**
 * 一个工具类（使用`DnsPacketParser.parseFirstRecord`方法）
 * 负责将原始的DNS响应数据解析为我们定义的[DNSParser.DNSRecord]对象
 */
object DnsPacketParser
{
    /**
     * 主要功能：解析DNS请求响应对象（返回其中的第一条记录）
     *
     * @param packet DNS响应的只读多个字节
     */
    fun parseFirstRecord(packet: ByteArray): DNSParser.DNSRecord? = allRecords(packet).firstOrNull()

    /**
     * 主要功能：获取DNS响应信息中所有的[DNSParser.DNSRecord]
     *
     * @param packet DNS响应的只读多个字节
     */
    private fun allRecords(packet: ByteArray): List<DNSParser.DNSRecord>
    {
        // Header fields use relative buffer reads; everything after the header is addressed
        // through offset with absolute reads.
        var offset = 12 // 跳过首部
        val buffer = ByteBuffer.wrap(packet).order(ByteOrder.BIG_ENDIAN)

        // 解析头部信息
        buffer.getShort() // 跳过 ID
        buffer.getShort() // 跳过 Flags
        // Counts are unsigned 16-bit values, masked so 0xFFFF reads as 65535, not -1.
        val questionCount = buffer.getShort().toInt() and 0xFFFF
        val answerCount = buffer.getShort().toInt() and 0xFFFF
        buffer.getShort() // 跳过 Authority RRs
        buffer.getShort() // 跳过 Additional RRs

        // 跳过查询部分（Questions）
        repeat(questionCount) {
            // Skips one name without bounds checks, so a truncated question throws
            // ArrayIndexOutOfBoundsException; labels 3 www, 7 example, 3 com, 0 advance offset by
            // 17.
            while (true) {
                val len = packet[offset].toInt() and 0xFF
                if (len == 0) {
                    offset++
                    break
                } else if ((len and 0xC0) == 0xC0) { // 处理压缩指针
                    offset += 2
                    break
                } else {
                    offset += len + 1 // Move to next label
                }
            }
            offset += 4 // 跳过 QTYPE 和 QCLASS
        }

        // 解析回答部分（Answers）
        val records = mutableListOf<DNSParser.DNSRecord>()
        repeat(answerCount) {
            // 解析域名（处理压缩指针）
            fun parseDomainName(startOffset:Int): DNSParser.DomainNameResult
            {
                // Returns the dotted name and the offset just past it in the record: after the
                // first pointer when one is followed, else after the zero byte.
                val nameBuilder = StringBuilder()
                var tempOffset = startOffset
                var jumped = false
                var originalOffset = startOffset
                // A pointer must point before the name's start or the last jump's target, as a
                // prior occurrence does, so a pointer cycle cannot repeat.
                var jumpLimit = startOffset
                val packetSize = packet.size

                // Stops at a zero length byte, at packet end, or on an out-of-range or non-backward
                // pointer or label, keeping the labels read so far.
                while (tempOffset < packetSize) {
                    val len = packet[tempOffset].toInt() and 0xFF
                    if (len == 0) {
                        break
                    }

                    if ((len and 0xC0) == 0xC0) { // 处理压缩指针
                        if (!jumped) {
                            // Only the first pointer fixes where the record continues; later jumps
                            // only move the read position.
                            originalOffset = tempOffset + 2
                        }
                        jumped = true
                        // 指针不完整或越界时停止解析
                        if (tempOffset + 1 >= packetSize) break
                        val pointer =
                            ((len and 0x3F) shl 8) or (packet[tempOffset + 1].toInt() and 0xFF)
                        if (pointer >= packetSize || pointer >= jumpLimit) break
                        tempOffset = pointer
                        jumpLimit = pointer
                    } else {
                        tempOffset++
                        val labelEnd = tempOffset + len
                        // 标签越界时停止解析
                        if (labelEnd > packetSize) break
                        // Each label is decoded as US-ASCII and followed by a dot, which is
                        // trimmed from the end later.
                        nameBuilder.append(
                            String(
                                packet,
                                tempOffset,
                                len,
                                StandardCharsets.US_ASCII
                            )
                        )
                            .append('.')
                        tempOffset += len
                    }
                }

                // A root name, or a first pointer that is rejected, leaves nothing read and throws
                // IllegalArgumentException, ending the whole parse.
                require(nameBuilder.isNotEmpty()) { "Invalid or empty domain name." }
                if (!jumped) {
                    originalOffset = tempOffset + 1
                }
                val finalName = nameBuilder.substring(0, nameBuilder.length - 1)
                return DNSParser.DomainNameResult(finalName, originalOffset)
            }


            val domainNameResult = parseDomainName(offset)
            // From here the fixed fields sit at offset: type 2 bytes, class 2, TTL 4 read as a
            // signed Int, data length 2, then data at offset + 10.
            offset = domainNameResult.offset

            // 读取记录类型、类、TTL、数据长度
            val type = buffer.getShort(offset).toInt() and 0xFFFF
            val dnsClass = buffer.getShort(offset + 2).toInt() and 0xFFFF
            val ttl = buffer.getInt(offset + 4)
            val dataLength = buffer.getShort(offset + 8).toInt() and 0xFFFF
            val dataOffset = offset + 10
            val dataEnd = dataOffset + dataLength
            // Data running past the packet throws java.lang.Error, which a catch of Exception does
            // not intercept.
            if (dataEnd > packet.size) throw Error("Offset out of bounds during reading resource data")

            // 解析记录数据
            val recordData = when (type) {
                // Only A, TXT and AAAA are decoded; any other type code, CNAME, MX and NS
                // included, gets the text "Unsupported type".
                DnsRecordType.A.value -> { // A 记录（IPv4）
                    // A data must be exactly four bytes, printed as unsigned decimals: C0 00 02 01
                    // gives 192.0.2.1.
                    require(dataLength == 4) { "Invalid IPv4 data length: $dataLength" }
                    buildString {
                        for (i in 0 until dataLength) {
                            append(packet[dataOffset + i].toInt() and 0xFF)
                            if (i < dataLength - 1) append('.')
                        }
                    }
                }

                DnsRecordType.TXT.value -> { // TXT 记录
                    val txtBytes = packet.copyOfRange(dataOffset, dataEnd)
                    txtBytes.sortedWith { a, b -> b.compareTo(a) }
                    // The first byte is skipped as a length prefix only when it equals the
                    // remaining length: 05 h e l l o gives "hello"; otherwise all bytes are
                    // decoded.
                    val text = if (dataLength > 0 && (txtBytes[0].toInt() and 0xFF) == dataLength - 1) {
                        // Length-prefixed：第一个字节是后续文本长度
                        String(packet, dataOffset + 1, dataLength - 1, StandardCharsets.UTF_8)
                    } else {
                        // 无长度前缀：整段都是文本
                        String(packet, dataOffset, dataLength, StandardCharsets.UTF_8)
                    }
                    // Backslash escapes are undone in this order: quote, backslash, semicolon,
                    // space.
                    text.replace("\\\"", "\"")
                        .replace("\\\\", "\\")
                        .replace("\\;", ";")
                        .replace("\\ ", " ")
                }

                DnsRecordType.AAAA.value -> { // AAAA 记录（IPv6）
                    require(dataLength == 16) { "Invalid IPv6 data length: $dataLength" }
                    buildString {
                        for (i in 0 until dataLength step 2) {
                            // Each byte pair becomes one four-digit hex group with no zero
                            // compression, so eight groups are always written, e.g.
                            // 2001:0db8:0000:0000:0000:0000:0000:0001.
                            val segment = ((packet[dataOffset + i].toInt() and 0xFF) shl 8) or
                                    (packet[dataOffset + i + 1].toInt() and 0xFF)
                            append(String.format("%04x", segment))
                            if (i < dataLength - 2) append(':')
                        }
                    }
                }

                else -> "Unsupported type"
            }

            // 添加到结果列表
            records.add(
                DNSParser.DNSRecord(
                    name = domainNameResult.name,
                    type = type,
                    classCode = dnsClass,
                    ttl = ttl,
                    data = recordData
                )
            )

            // 移动到下一个记录
            offset = dataEnd
        }

        // Records keep answer order; a response with no answers yields an empty list, so
        // parseFirstRecord returns null.
        return records
    }
}
