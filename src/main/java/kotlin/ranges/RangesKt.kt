package kotlin.ranges

import kotlin.random.Random

fun a(value: Long): Long = value.coerceAtLeast(0L)

/**
 * Throws IllegalArgumentException when max is negative, because the range is then empty.
 */
fun b(value: Int, max: Int): Int = value.coerceIn(0, max)

fun c(value: Long, range: LongRange): Long = value.coerceIn(range)

fun d(range: IntRange, value: Long): Boolean = range.contains(value)

fun e(range: LongRange, random: Random.Default): Long = range.random(random)

fun f(range: IntRange, step: Int): IntProgression = range.step(step)
