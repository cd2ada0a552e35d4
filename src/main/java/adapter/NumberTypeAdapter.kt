/*
 * Reads any JSON scalar as text, parses it as a BigDecimal and narrows it to the kind fixed at
 * construction.
 */
package adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads a number of kind 1 (Int), 2 (Long) or else Double also from a JSON string or boolean;
 * an empty or unreadable string gives 0, null stays null.
 */
class NumberTypeAdapter(private val kind: Int) : TypeAdapter<Number>() {
    override fun write(out: JsonWriter, value: Number?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Number? {
        val text = when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                return null
            }
            // true and false become the text 1 and 0, so they read as numbers too.
            JsonToken.BOOLEAN -> if (reader.nextBoolean()) "1" else "0"
            else -> reader.nextString()
        }
        // The text is trimmed first, so " 12 " reads as 12, and text such as "abc" becomes zero
        // instead of throwing.
        val number = text.trim().toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO
        return when (kind) {
            // Narrowing drops the fraction: "2.9" gives 2 for kinds 1 and 2, and 2.9 for any other
            // kind.
            1 -> number.toInt()
            2 -> number.toLong()
            else -> number.toDouble()
        }
    }
}
