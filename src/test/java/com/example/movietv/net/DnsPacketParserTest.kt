/*
 * Tests DnsPacketParser.parseFirstRecord on answer packets built byte by byte. packet() writes a
 * standard DNS header, one question and the given answers, each of which names the question
 * through a compression pointer. Record data for A, AAAA and TXT answers is checked as text. The
 * empty-answer, unsupported-type, short-data and self-pointing-name cases are checked too.
 */
package com.example.movietv.net

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.ByteArrayOutputStream

/** J27: DnsPacketParser.parseFirstRecord on answer packets built here. */
class DnsPacketParserTest {

    /** One question for [name] and answers whose names point back at it (0xC00C). */
    private fun packet(name: String, vararg answers: Pair<Int, ByteArray>): ByteArray {
        // The header holds the id, the flags, a question count of 1, the answer count, and no
        // authority or additional records. Each field is a big-endian 16-bit value.
        val out = ByteArrayOutputStream()
        fun short(v: Int) { out.write(v shr 8 and 0xFF); out.write(v and 0xFF) }
        short(0x1234); short(0x8180); short(1); short(answers.size); short(0); short(0)
        // The name is written as length-prefixed labels and ends with the zero byte on the next
        // line, so tv.example.com gives 2 tv 7 example 3 com 0.
        name.split('.').forEach { out.write(it.length); out.write(it.toByteArray()) }
        // The question's type copies the first answer's type, or 1 when there is no answer. Its
        // class is 1.
        out.write(0); short(answers.firstOrNull()?.first ?: 1); short(1)
        answers.forEach { (type, data) ->
            short(0xC00C); short(type); short(1)
            // The TTL is a 32-bit field written as two shorts, so 0 and 300 give a TTL of 300.
            short(0); short(300)
            short(data.size); out.write(data)
        }
        return out.toByteArray()
    }

    /**
     * Takes ints so that bytes above 127, such as 192, can be written without casts.
     */
    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    @Test
    fun parsesTheFirstRecordOfEachType() {
        val a = DnsPacketParser.parseFirstRecord(packet("tv.example.com", 1 to bytes(192, 168, 0, 1), 1 to bytes(10, 0, 0, 2)))!!
        assertEquals("tv.example.com", a.name)
        assertEquals(1, a.type)
        assertEquals(1, a.classCode)
        assertEquals(300, a.ttl)
        assertEquals("192.168.0.1", a.data)

        val ipv6 = bytes(0x20, 0x01, 0x0d, 0xb8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1)
        // AAAA data prints as eight groups of four zero-padded hex digits, not in the short form.
        assertEquals("2001:0db8:0000:0000:0000:0000:0000:0001",
            DnsPacketParser.parseFirstRecord(packet("v6.example.com", 28 to ipv6))!!.data)

        // A TXT record with a leading length byte loses that byte, and its escaped semicolon comes
        // back as a plain one. Bytes given without a length byte, in the next call, come back
        // unchanged.
        val txt = "url=http\\;x".toByteArray()
        assertEquals("url=http;x",
            DnsPacketParser.parseFirstRecord(packet("txt.example.com", 16 to byteArrayOf(txt.size.toByte()) + txt))!!.data)
        assertEquals("plain",
            DnsPacketParser.parseFirstRecord(packet("txt.example.com", 16 to "plain".toByteArray()))!!.data)
    }

    @Test(timeout = 10_000)
    fun noAnswerGivesNullAndBadDataFails() {
        // With no answers the parser returns null rather than throwing.
        assertNull(DnsPacketParser.parseFirstRecord(packet("none.example.com")))
        assertEquals("Unsupported type",
            DnsPacketParser.parseFirstRecord(packet("c.example.com", 5 to bytes(1, 2)))!!.data)
        try {
            // Three bytes for an A record fail, and the message names the length.
            DnsPacketParser.parseFirstRecord(packet("bad.example.com", 1 to bytes(1, 2, 3)))
            throw AssertionError("a 3-byte A record was accepted")
        } catch (e: IllegalArgumentException) {
            assertEquals("Invalid IPv4 data length: 3", e.message)
        }
        // an answer name that is a pointer to itself (0xC00C at offset 12) ends as an empty name
        val selfPointer = bytes(0x12, 0x34, 0x81, 0x80, 0, 0, 0, 1, 0, 0, 0, 0, 0xC0, 0x0C, 0, 1, 0, 1, 0, 0, 1, 0x2C, 0, 4, 1, 2, 3, 4)
        assertEquals("Invalid or empty domain name.",
            assertThrows(IllegalArgumentException::class.java) { DnsPacketParser.parseFirstRecord(selfPointer) }.message)
    }
}
