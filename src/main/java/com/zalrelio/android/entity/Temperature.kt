package com.zalrelio.android.entity

/**
 * A temperature record of a Smart Cap: three sensor values and the time of the record
 */
data class Temperature(
    val first: Int,
    val second: Int,
    val third: Int,
    val timestamp: Long
)
