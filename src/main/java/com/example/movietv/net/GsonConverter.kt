/*
 * Serves as a Retrofit converter whose direction depends on kind. With kind 0 it writes a value
 * through the TypeAdapter into a UTF-8 JSON request body. With any other kind it reads a response
 * body, passes its text through decrypt, logs it and parses it with the same adapter.
 */
package com.example.movietv.net

import com.example.movietv.util.decrypt
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import app.logging.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Converter
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.StringReader
import kotlin.text.Charsets

class GsonConverter<T : Any>(private val gson: Gson, private val adapter: TypeAdapter<T>, private val kind: Int) :
    Converter<Any, Any> {
    override fun convert(value: Any): Any? {
        when (kind) {
            0 -> {
                val buffer = Buffer()
                val writer = OutputStreamWriter(buffer.outputStream(), Charsets.UTF_8)
                val jsonWriter: JsonWriter = gson.newJsonWriter(writer)
                // The cast is unchecked, so a value of the wrong type fails inside adapter.write.
                adapter.write(jsonWriter, value as T)
                jsonWriter.close()
                return RequestBody.create(
                    "application/json; charset=UTF-8".toMediaTypeOrNull(),
                    buffer.readByteString(buffer.size)
                )
            }
            else -> {
                val responseBody = value as ResponseBody
                try {
                    // The whole body is read as text and passed through decrypt before parsing.
                    val json = decrypt(responseBody.string())
                    Logger.printJson(json)
                    val reader = gson.newJsonReader(StringReader(json))
                    val result = adapter.read(reader)
                    // Rejects trailing content after the first JSON value, so a body like
                    // {"a":1}{"b":2} throws instead of silently dropping the rest.
                    if (reader.peek() != JsonToken.END_DOCUMENT) {
                        throw IOException("JSON document was not fully consumed.")
                    }
                    return result
                } finally {
                    // Closes the body even when decrypt or parsing throws.
                    responseBody.close()
                }
            }
        }
    }
}
