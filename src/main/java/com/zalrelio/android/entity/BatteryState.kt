package com.zalrelio.android.entity

/**
 * A charge record of a Smart Cap
 */
data class BatteryState(
    val maximumVoltage: Int,
    val speed: Int,
    val timestamp: Long
)
