package com.elvodor.foresight.global.utils

import kotlin.math.roundToInt

/**
 * The mean of the values rounded to the nearest whole number, e.g. 120, 124 and 125 give 123.
 * No values give 0.
 */
fun averageRounded(values: List<Int>): Int =
    if (values.isEmpty()) 0 else values.average().roundToInt()

/** The same mean as a Long, the type the stored readings hold. */
@JvmName("averageRoundedOf")
fun List<Int>.averageRounded(): Long = averageRounded(this).toLong()
