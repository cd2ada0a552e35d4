/*
 * Lenient list field adapter: it accepts any non-array JSON when reading, and it writes a list
 * back through a Gson tree.
 */
package adapter

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads a JSON array as a list; any other value (null, "", an object) gives an empty list.
 */
class ListTypeAdapter : TypeAdapter<MutableList<Any?>>() {
    private val gson = Gson()

    override fun write(out: JsonWriter, value: MutableList<Any?>?) {
        gson.getAdapter(JsonElement::class.java).write(out, gson.toJsonTree(value))
    }

    override fun read(reader: JsonReader): MutableList<Any?> {
        // Any non-array token, including a JSON null, is consumed whole, so the reader stays
        // positioned at the next value.
        if (reader.peek() != JsonToken.BEGIN_ARRAY) {
            reader.skipValue()
            return mutableListOf()
        }
        // The List type is raw, so elements use Gson's defaults: numbers come back as Double and
        // objects as maps.
        return gson.fromJson(reader, MutableList::class.java)
    }
}
