/*
 * Holds EKG recording settings that Gson reads from JSON under the @SerializedName keys.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.ekg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so an absent key leaves null rather than zero, and callers must
 * check before unboxing any Int.
 */
data class Config(
    @Expose
    @SerializedName("deviceType")
    var deviceType: String? = null,

    @Expose
    @SerializedName("leadsConfig")
    var leadsConfig: Int? = null,

    @Expose
    @SerializedName("resetDuration")
    var resetDuration: Int? = null,

    @Expose
    @SerializedName("filterType")
    var filterType: Int? = null,

    @Expose
    @SerializedName("sampleRate")
    var sampleRate: Int? = null,

    @Expose
    @SerializedName("maxDuration")
    var maxDuration: Int? = null,

    @Expose
    @SerializedName("frequency")
    var frequency: Int? = null
)
