package com.zalrelio.android.entity

import app.numeric.UnsignedInt

/**
 * The state of a Smart Cap
 */
data class SmartCapState(
    val capId: String? = null,

    val hardwareId: String? = null,

    val firmwareId: String? = null,

    val softwareId: String? = null,

    val manufacturerName: String? = null,

    val modelNumber: String? = null,

    val serialNumber: String? = null,

    val connectionState: CapConnectionState = CapConnectionState.DISCONNECTED,

    val isValid: Boolean = false,

    val bindingState: CapBindingState = CapBindingState.UNBOUND,

    val temperature: Temperature? = null,

    val latestTemperature: LatestTemperature? = null,

    var batteryState: BatteryState? = null,
    var latestBatteryState: BatteryReading? = null,

    val userId: UnsignedInt = UnsignedInt.zero,

    val lastTakeEvent: TakeEvent? = null,

    val time: Long? = null,
)
