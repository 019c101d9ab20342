/*
 * Holds one nullable string for each vital-sign category, filled by Gson from upper-case JSON
 * keys. The class is open, so it can be subclassed.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

open class VitalFeature{
    @SerializedName("OVERVIEW")
    var overview: String? = null
    @SerializedName("WEIGHT")
    var weight: String? = null
    /**
     * The JSON key BLOODPRESSURE has no underscore, unlike MUSCLE_FAT, and must match exactly.
     */
    @SerializedName("BLOODPRESSURE")
    var bloodPressure: String? = null
    @SerializedName("TEMPERATURE")
    var temperature: String? = null
    @SerializedName("OXYGEN")
    var oxygen: String? = null
    @SerializedName("SLEEP")
    var sleep: String? = null
    @SerializedName("ACTIVITY")
    var activity: String? = null
    @SerializedName("MUSCLE_FAT")
    var muscleFat: String? = null
}
