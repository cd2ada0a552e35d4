/*
 * A converter factory that pairs each Retrofit type with Gson's adapter for that type and hands
 * both to GsonConverter, where the kind number picks encoding or decoding.
 */
package com.example.movietv.net

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Retrofit converters from gson: request bodies as JSON (GsonConverter kind 0), response bodies
 * decrypted and parsed (kind 1).
 */
@Suppress("UNCHECKED_CAST")
class DecryptGsonConverter(private val gson: Gson) : Converter.Factory() {

    /**
     * This never returns null, so the factory claims every response type, and factories added
     * after it are not consulted for responses.
     */
    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *> =
        GsonConverter(gson, gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any>, 1) as Converter<ResponseBody, *>

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> =
        GsonConverter(gson, gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any>, 0) as Converter<*, RequestBody>

    companion object {
        fun create(gson: Gson) = DecryptGsonConverter(gson)
    }
}
