package com.elvodor.foresight.global.utils

// The UnitConverter conversions and formats in the top-level and extension forms other callers use.

fun Number?.formatWithCommas(): String = UnitConverter.formatWithCommas(this)

@JvmName("formatWithCommasOf")
fun formatWithCommas(value: Number?): String = UnitConverter.formatWithCommas(value)

fun String.stripTrailingZero(): String = UnitConverter.stripTrailingZero(this)

@JvmName("stripTrailingZeroOf")
fun stripTrailingZero(value: String): String = UnitConverter.stripTrailingZero(value)

fun Float.splitStonePounds(): FloatArray = UnitConverter.splitStonePounds(this)

fun toStonePoundsFloat(kg: Float): FloatArray = UnitConverter.toStonePoundsFloat(kg)
