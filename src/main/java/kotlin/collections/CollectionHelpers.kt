/*
 * Top-level wrappers over standard collection calls: bulk add, binary search, a size hint,
 * slicing, set intersection, joins with bit-selected defaults, min and max, in-place removal and
 * zipping. Each body is a single library call. Empty input, bounds and exceptions therefore follow
 * that call's rules, and the mutating forms change the collection they are given.
 */
package kotlin.collections

import kotlin.ranges.IntRange
import kotlin.sequences.Sequence
import kotlin.text.MatchGroupCollection
import okio.ByteString
import java.util.EnumSet
import java.util.LinkedList

/**
 * Elements are added in iteration order; the collection decides what happens to duplicates, so a
 * Set keeps one copy.
 */
fun addAllOf(collection: MutableCollection<Any?>, iterable: Iterable<Any?>) {
    collection.addAll(iterable)
}

/**
 * Iterates the sequence once; an endless sequence never returns.
 */
fun addAllOf(collection: MutableCollection<Any?>, sequence: Sequence<Any?>) {
    collection.addAll(sequence)
}

fun addAllOf(collection: MutableCollection<Any?>, array: Array<Any?>) {
    collection.addAll(array)
}

/**
 * The list must be sorted. A miss returns minus the insertion point, minus one.
 */
fun searchSorted(list: List<ByteString>, string: ByteString): Int = list.binarySearch(string)

/**
 * Only a Collection reports its real size; any other Iterable yields 10.
 */
fun sizeOrDefault(iterable: Iterable<Any?>): Int = if (iterable is Collection<*>) iterable.size else 10

/**
 * A negative count throws IllegalArgumentException.
 */
fun dropFirst(count: Int, list: List<Any?>): List<Any?> = list.drop(count)

/**
 * Returns a new list; an empty list gives an empty list rather than throwing.
 */
fun dropLastOne(list: List<Any?>): List<Any?> = list.dropLast(1)

/**
 * The set's iteration order decides which element comes first; an empty set gives null.
 */
fun firstElementOrNull(set: Set<Any?>): Any? = set.firstOrNull()

/**
 * Runs from 0 until the group count; index 0 is the whole match.
 */
fun groupIndices(groups: MatchGroupCollection): IntRange = groups.indices

/**
 * The result keeps the first set's iteration order, which for an EnumSet is declaration order.
 */
fun intersection(set: EnumSet<*>, set1: Set<Any?>): Set<Any?> = set.intersect(set1)

/**
 * Returns the same builder, typed as Appendable, with no prefix or postfix added.
 */
fun joinInto(list: List<Any?>, builder: StringBuilder, separator: String): Appendable = list.joinTo(builder, separator)

// Bits of defaults mark the arguments that take joinToString's default values
fun joinToStringWithDefaults(iterable: Iterable<Any?>, separator: String, prefix: String, postfix: String, limit: Int, truncated: CharSequence, transform: Function1<Any?, CharSequence>?, defaults: Int): String =
    iterable.joinToString(
        separator = if ((defaults and 1) != 0) ", " else separator,
        prefix = if ((defaults and 2) != 0) "" else prefix,
        postfix = if ((defaults and 4) != 0) "" else postfix,
        limit = if ((defaults and 8) != 0) -1 else limit,
        truncated = if ((defaults and 16) != 0) "..." else truncated,
        transform = if ((defaults and 32) != 0) null else transform
    )

/**
 * Throws NoSuchElementException when the collection is empty.
 */
fun largest(collection: Collection<Comparable<Any?>>): Comparable<Any?> = collection.max()

/**
 * An empty list gives null.
 */
fun smallestOrNull(list: ArrayList<Comparable<Any?>>): Comparable<Any?>? = list.minOrNull()

/**
 * Removes, in place, every element for which filter returns true.
 */
fun removeMatching(list: LinkedList<Any?>, filter: Function1<Any?, Boolean>) {
    list.removeAll(filter)
}

/**
 * An empty list is left unchanged instead of throwing.
 */
fun removeLastIfAny(list: ArrayList<Any?>) {
    list.removeLastOrNull()
}

/**
 * Removes, in place, every element for which transform returns false.
 */
fun retainMatching(set: MutableSet<Any?>, transform: Function1<Any?, Boolean>) {
    set.retainAll(transform)
}

/**
 * Throws unless the collection holds exactly one element.
 */
fun onlyElement(collection: Collection<Any?>): Any? = collection.single()

/**
 * Pairs list1's elements first and stops at the shorter length, so [a, b, c] with [1, 2] gives
 * [(a, 1), (b, 2)].
 */
fun zipSwapped(list: ArrayList<Any?>, list1: List<Any?>): List<Any?> = list1.zip(list)
