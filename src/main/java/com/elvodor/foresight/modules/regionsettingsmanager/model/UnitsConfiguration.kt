/*
 * Holds a region's default units and its allowed weight units. Gson fills each property from the
 * upper-case JSON key named in its annotation.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class UnitsConfiguration (
    @SerializedName("DISTANCE_UNIT_DEFAULT")
    var defaultDistanceUnit: String? = null,
    @SerializedName("HEIGHT_UNIT_DEFAULT")
    var defaultHeightUnit: String? = null,
    @SerializedName("WEIGHT_UNIT_DEFAULT")
    var defaultWeightUnit: String? = null,
    @SerializedName("TEMPERATURE_UNIT_DEFAULT")
    var defaultTemperatureUnit: String? = null,
    @SerializedName("AVAILABLE_WEIGHT_UNITS")
    var availableWeightUnit: ArrayList<String> = ArrayList(),
)
