/*
 * Describes one device's manual setup for a region, filled by Gson from upper-case JSON keys. The
 * device manual and the cautions are nested configuration objects, and the rest are strings or
 * string lists.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class UserManual (
    @SerializedName("DEVICE_TYPE")
    var deviceType: String? = null,
    @SerializedName("DEVICE_ID")
    var deviceId: List<String>? = null,
    @SerializedName("DEVICE_NAME")
    var deviceName: String? = null,
    @SerializedName("DEVICE_REGION")
    var deviceRegion: String? = null,
    @SerializedName("DEVICE_MANUAL")
    var deviceManual: DeviceManualConfiguration? = null,
    @SerializedName("APP_MANUAL")
    var appManual: String? = null,
    @SerializedName("CAUTIONS")
    var cautions: CautionsConfiguration? = null,
    @SerializedName("DISCLAIMER_MESSAGE")
    var disclaimerMessage: String? = null,
    @SerializedName("USAGE_INSTRUCTION_SCREEN")
    var usageInstructionScreen: String? = null,
    @SerializedName("SUPPORTED_LOCALES")
    var supportedLocales: List<String>? = null,
    @SerializedName("FALLBACK_LOCALE")
    var fallbackLocale: String? = null,
)
