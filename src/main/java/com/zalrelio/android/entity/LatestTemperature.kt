package com.zalrelio.android.entity

/**
 * The latest temperature of a Smart Cap: three sensor values
 */
data class LatestTemperature(
    val first: Int,
    val second: Int,
    val third: Int
)
