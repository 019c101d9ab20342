/*
 * Maps device settings from uppercase JSON keys: supported devices as string arrays, supported EKG
 * devices, flags for migration, telehealth, EKG, temperature and oxygen, and a library API key.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so an absent key leaves its flag false and its list or string
 * null.
 */
data class DevicesConfiguration(
        @SerializedName("SUPPORTED_DEVICES") val supportedDevices: List<Array<String>>? = null,
        @SerializedName("MIGRATION_SUPPORT") val isMigrationSupportEnabled: Boolean = false,
        @SerializedName("TELEHEALTH_AVAILABILITY") val isTelehealthAvailable: Boolean = false,
        @SerializedName("EKG_AVAILABILITY") val isEKGAvailable: Boolean = false,
        @SerializedName("TEMPERATURE_AVAILABILITY") val isTemperatureAvailable: Boolean = false,
        @SerializedName("OXYGEN_AVAILABILITY") val isOxygenAvailable: Boolean = false,
        @SerializedName("LIBRARY_API_KEY") val libraryApiKey: String? = null,
        @SerializedName("SUPPORTED_EKG_DEVICES") val supportedEKGDevices: List<String>? = null
)
