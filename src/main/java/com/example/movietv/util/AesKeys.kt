/*
 * Derives both the AES/CBC key and the IV from one string.
 */
package com.example.movietv.util

import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesKeys {
    /**
     * [SecretKeySpec, IvParameterSpec] for AES/CBC from key's UTF-8 bytes (16, 24 or 32); the IV
     * is the key's first 16 bytes.
     */
    fun keyAndIv(key: String): Array<Any> {
        val bytes = key.toByteArray(Charsets.UTF_8)
        // copyOf(16) truncates longer keys to 16 bytes; callers cast the two array slots back, as
        // decrypt does.
        return arrayOf(SecretKeySpec(bytes, "AES"), IvParameterSpec(bytes.copyOf(16)))
    }
}
