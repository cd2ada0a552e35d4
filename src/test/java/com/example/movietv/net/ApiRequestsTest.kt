/*
 * Checks two sides of the API client: the common parameters ApiRequests.buildCommonParams adds to
 * each request, and DecryptGsonConverter, which reads Base64 AES-CBC response bodies into JSON
 * models and writes request maps as JSON. The first test shares UserSession2's token fields with
 * the app, so it sets them itself and clears the memory token at the end. The second encrypts its
 * bodies with the key and IV from AesKeys for ApiRequests.AES_KEY, so a body the converter can
 * read is made here without a server.
 */
package com.example.movietv.net

import com.example.movietv.my.UserSession2
import com.example.movietv.util.AesKeys
import com.example.movietv.net.bean.BaseModel
import com.example.movietv.net.entity.AppConfigBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import retrofit2.Converter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Request signing and common parameters, and the encrypted response path. */
@RunWith(RobolectricTestRunner::class)
class ApiRequestsTest {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, two digits per byte, so the expected sign can be
     * recomputed here.
     */
    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray())
        .joinToString("") { "%02x".format(it) }

    @Test
    fun commonParamsCarryTokenAndSign() {
        UserSession2.token = ""
        UserSession2.storage.encode("token", "")
        // Both token sources are empty, so no token key is sent at all rather than an empty one.
        var params = ApiRequests.buildCommonParams()
        assertEquals("1", params["app_id"])
        assertEquals("tv", params["device_info"])
        assertEquals("1.3.0", params["version"])
        assertFalse(params.containsKey("token"))
        // sign = md5(md5(request_id + salt) + salt); the salt's store holds no data, so it is empty
        val requestId = params["request_id"] as String
        assertEquals(md5(md5(requestId)), params["sign"])
        // Each call makes a fresh request_id, so the sign changes from request to request too.
        assertNotEquals(requestId, ApiRequests.buildCommonParams()["request_id"])

        UserSession2.storage.encode("token", "stored")
        // The memory token is empty, so the stored token is read.
        assertEquals("stored", ApiRequests.buildCommonParams()["token"])
        UserSession2.token = "memory"
        params = ApiRequests.buildCommonParams()
        // A token in memory wins over the stored one.
        assertEquals("memory", params["token"])
        UserSession2.token = ""
    }

    /**
     * keyAndIv returns the key spec at index 0 and the IV spec at index 1. PKCS5 padding and
     * Base64 output give the body shape the converter decrypts.
     */
    private fun encrypt(json: String): String {
        val keyAndIv = AesKeys.keyAndIv(ApiRequests.AES_KEY)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keyAndIv[0] as SecretKeySpec, keyAndIv[1] as IvParameterSpec)
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.toByteArray()))
    }

    @Test
    fun responsesAreDecryptedAndParsedWhole() {
        val factory = DecryptGsonConverter.create(Gson())
        val type = object : TypeToken<BaseModel<AppConfigBean>>() {}.type
        // The full generic type BaseModel<AppConfigBean> is passed, so Gson parses the data field
        // as AppConfigBean rather than as a map.
        val converter = factory.responseBodyConverter(type, emptyArray(), retrofit2.Retrofit.Builder().baseUrl("http://localhost/").build())
        val json = """{"code":200,"msg":"ok","data":{"customer_service_url":"c","official_url":"o",
            "ad_domain":["http://ad"],"photo_domain":[],"start_ad_show_time":3,"start_ad":{"file":"a.png"}}}"""
        val model = converter.convert(encrypt(json).toResponseBody()) as BaseModel<*>
        assertEquals(200, model.code)
        val config = model.data as AppConfigBean
        assertEquals(listOf("http://ad"), config.ad_domain)
        assertEquals(3, config.start_ad_show_time)
        try {
            // Extra JSON after the document must raise IOException: the decrypted body is read
            // whole, not just up to its first complete value.
            converter.convert(encrypt("$json {}").toResponseBody())
            throw AssertionError("trailing content was accepted")
        } catch (expected: IOException) {
        }

        @Suppress("UNCHECKED_CAST")
        val request = (factory.requestBodyConverter(HashMap::class.java, emptyArray(), emptyArray(),
            retrofit2.Retrofit.Builder().baseUrl("http://localhost/").build()) as Converter<Any, RequestBody>)
            .convert(hashMapOf("page_num" to 2))!!
        // Requests go out as plain JSON with a UTF-8 charset, and the map with page_num 2
        // serialises to {"page_num":2}.
        assertEquals("application/json; charset=UTF-8".toMediaType(), request.contentType())
        assertEquals("""{"page_num":2}""", Buffer().also { request.writeTo(it) }.readUtf8())
    }
}
