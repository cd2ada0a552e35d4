/*
 * Wrappers over kotlin.ranges calls for clamping, membership tests, random picks and stepping.
 */
package kotlin.ranges

import kotlin.random.Random

/**
 * Example: -5 becomes 0, and 7 stays 7.
 */
fun nonNegative(value: Long): Long = value.coerceAtLeast(0L)

/**
 * Throws IllegalArgumentException when max is negative, because the range is then empty.
 */
fun clampBetweenZeroAnd(value: Int, max: Int): Int = value.coerceIn(0, max)

fun clampIn(value: Long, range: LongRange): Long = value.coerceIn(range)

/**
 * Tests a Long against an Int range: 0..10 contains 10L but not 11L.
 */
fun rangeContains(range: IntRange, value: Long): Boolean = range.contains(value)

fun randomIn(range: LongRange, random: Random.Default): Long = range.random(random)

/**
 * A step of zero or less throws IllegalArgumentException.
 */
fun stepped(range: IntRange, step: Int): IntProgression = range.step(step)
