/*
 * Gson model for the vital-tracking part of the default app settings JSON. Each JSON key is bound
 * to a nullable Int field, so a key that is missing from the JSON leaves its field null.
 */
package com.elvodor.foresight.global.parsers.defaultappsettings.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters default to null, which gives the class the no-argument constructor that Gson can
 * use to build it.
 */
data class VitalTracking (

    @SerializedName("overview")
    var overview: Int? = null,
    @SerializedName("bp") var bp: Int? = null,
    @SerializedName("activity") var activity: Int? = null,
    @SerializedName("sleep") var sleep: Int? = null,
    @SerializedName("weight") var weight: Int? = null,
    @SerializedName("musclefat") var musclefat: Int? = null,
    @SerializedName("temperature") var temperature: Int? = null,
    @SerializedName("oxygen") var oxygen: Int? = null
)
