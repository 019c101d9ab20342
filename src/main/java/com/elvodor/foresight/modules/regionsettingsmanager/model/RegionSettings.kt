package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

/**
 * Data class containing all app configuration settings for a specific region.
 *
 * @property pkbApiConfiguration Configuration for the PKB API
 * @property apiConfiguration Main API configuration
 * @property analyticsTypeConfiguration Analytics configuration
 * @property awsConfiguration AWS configuration
 * @property youTubeConfiguration YouTube configuration
 * @property languageConfig Language settings
 * @property devicesConfiguration Devices configuration
 * @property bpConfiguration Blood pressure settings
 * @property unitsConfiguration Measurement units configuration
 * @property appSupportConfiguration App support configuration
 * @property appDisplayFeatures Display settings
 * @property premiumFeatures Premium features availability (key-value pairs)
 * @property appConfiguration Additional app-specific configuration properties
 */
data class RegionSettings(
    @SerializedName("PKB_API_CONFIGURATION")
    val pkbApiConfiguration: PKBApiConfiguration? = null,
    @SerializedName("API_CONFIGURATION")
    val apiConfiguration: ApiConfiguration? = null,
    @SerializedName("ANALYTICS_CONFIGURATION")
    val analyticsTypeConfiguration: AnalyticsTypeConfiguration?=null ,
    @SerializedName("AWS_CONFIGURATION")
    val awsConfiguration: AwsConfiguration? = null,
    @SerializedName("YOUTUBE_CONFIGURATION")
    val youTubeConfiguration: String? = null,
    @SerializedName("LANGUAGE_CONFIGURATION")
    val languageConfig: LanguageConfig? = null,

    @SerializedName("DEVICES_CONFIGURATION")
    val devicesConfiguration: DevicesConfiguration? = null,

    @SerializedName("BP_CONFIGURATION")
    val bpConfiguration: BPConfiguration? = null,

    @SerializedName("UNITS_CONFIGURATION")
    val unitsConfiguration: UnitsConfiguration? = null,

    @SerializedName("APP_SUPPORT_CONFIGURATION")
    val appSupportConfiguration: AppSupportConfiguration? = null,

    @SerializedName("DISPLAY_CONFIGURATION")
    val appDisplayFeatures: AppDisplayFeatures? = null,

    @SerializedName("PREMIUM_FEATURES")
    val premiumFeatures: Map<String, Boolean> = HashMap(),

    @SerializedName("APP_CONFIGURATION")
    val appConfiguration: Map<String, Any> = HashMap()
)
