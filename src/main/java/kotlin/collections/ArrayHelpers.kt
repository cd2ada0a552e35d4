/*
 * Top-level wrappers over Kotlin's array extensions: range sorts ascending and descending,
 * copyInto with explicit arguments or with defaults chosen by bit flags, fill, and joins. Each
 * body forwards to a single standard call. Bounds, empty arrays and bad ranges therefore behave
 * exactly as that call does. A range that runs past the array throws an index exception, and a
 * start above the end throws IllegalArgumentException.
 */
package kotlin.collections

import app.logging.InterceptorChain
import com.example.movietv.MultiCallback
import java.io.IOException

/**
 * Sorts only indices [0, toIndex); later elements keep their order.
 */
fun sortPrefix(array: LongArray, toIndex: Int) = array.sort(0, toIndex)

/**
 * Sorts [0, toIndex) descending. A toIndex beyond the array size throws IndexOutOfBoundsException.
 */
fun sortPrefixDescending(toIndex: Int, array: IntArray) = array.sortDescending(0, toIndex)

/**
 * Example: [1f, 3f, 2f, 0f] with toIndex 3 becomes [3f, 2f, 1f, 0f]; the last element stays in
 * place.
 */
fun sortPrefixDescending(array: FloatArray, toIndex: Int) = array.sortDescending(0, toIndex)

/**
 * Same rule as the FloatArray form; toIndex 0 sorts nothing.
 */
fun sortPrefixDescending(array: LongArray, toIndex: Int) = array.sortDescending(0, toIndex)

/**
 * Copies source[startIndex, endIndex) into destination from destinationOffset. For example, offset
 * 2 with range 1 to 4 writes source[1..3] into destination[2..4].
 */
fun copyRangeInto(source: FloatArray, destination: FloatArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * Source and destination may be the same array; on the JVM, copyInto uses System.arraycopy, which
 * copies overlapping ranges correctly.
 */
fun copyRangeInto(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun copyRangeInto(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * Only references are copied, so both arrays then point to the same element objects.
 */
fun copyRangeInto(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun copyRangeInto(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * Writing starts at destination index 0 because the offset keeps its default.
 */
fun copyRangeToStart(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int) {
    // Example: range 2 to 5 writes source[2..4] into destination[0..2].
    source.copyInto(destination, startIndex = startIndex, endIndex = endIndex)
}

/**
 * Copies the whole source, so destination needs at least destinationOffset + source.size slots.
 */
fun copyAllInto(source: FloatArray, destination: FloatArray, destinationOffset: Int) {
    source.copyInto(destination, destinationOffset)
}

// Bits of defaults select the default destination offset (2) and end index (8)
fun copyIntoWithDefaults(source: IntArray, destination: IntArray, destinationOffset: Int, endIndex: Int, defaults: Int) {
    // Reading from source always starts at index 0, whatever the defaults.
    source.copyInto(
        destination,
        if ((defaults and 2) != 0) 0 else destinationOffset,
        0,
        if ((defaults and 8) != 0) source.size else endIndex
    )
}

/**
 * Example: a source of size 3 at offset 2 fills destination[2..4].
 */
fun copyAllInto(source: LongArray, destination: LongArray, destinationOffset: Int) {
    source.copyInto(destination, destinationOffset)
}

// Bits of defaults select the default destination offset (2) and end index (8)
fun copyIntoWithDefaults(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, endIndex: Int, defaults: Int) {
    // With defaults 10 (bits 2 and 8), the whole source goes to destination index 0. With defaults
    // 0, source[0, endIndex) goes to destinationOffset.
    source.copyInto(
        destination,
        if ((defaults and 2) != 0) 0 else destinationOffset,
        0,
        if ((defaults and 8) != 0) source.size else endIndex
    )
}

/**
 * Every element becomes value; an empty array is left as it is.
 */
fun fillWith(value: Int, array: IntArray) = array.fill(value)

/**
 * Overwrites every element with one fixed constant.
 */
fun fillWithPattern(array: LongArray) = array.fill(-9187201950435737472L)

/**
 * Every slot ends up referring to the same InterceptorChain instance.
 */
fun fillWith(array: Array<Any?>, value: InterceptorChain) = array.fill(value)

/**
 * builder is changed in place, and every element is appended, since limit keeps its default of no
 * truncation.
 */
fun joinInAngleBrackets(array: Array<Any?>, builder: StringBuilder, transform: (Any?) -> CharSequence) {
    // With the default separator, elements a and b append as "<a, b>".
    array.joinTo(builder, prefix = "<", postfix = ">", transform = transform)
}

@Throws(IOException::class)
internal fun joinWithSpaces(array: ByteArray, transform: MultiCallback) {
    array.joinToString(" ", transform = { transform(it) as CharSequence })
}

/**
 * Example: [3, 1, 2, 0] with toIndex 3 becomes [1, 2, 3, 0].
 */
fun sortPrefix(toIndex: Int, array: IntArray) = array.sort(0, toIndex)

fun sortPrefix(array: FloatArray, toIndex: Int) = array.sort(0, toIndex)
