package com.zalrelio.android.entity

/**
 * The latest charge record of a Smart Cap
 */
data class BatteryReading(
    val maximumVoltage: Int,
    val speed: Int
)
