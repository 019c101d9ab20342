/*
 * Gson model of user goals, with each value held as a nullable string.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The short JSON keys sys and dia map to systolic and diastolic. Every goal stays null until it is
 * set, and numbers are carried as text.
 */
data class Goals(
    @Expose @SerializedName("sys") var systolic: String? = null,
    @Expose @SerializedName("dia") var diastolic: String? = null,
    @Expose @SerializedName("steps") var steps: String? = null,
    @Expose @SerializedName("sleep") var sleep: String? = null,
    @Expose @SerializedName("weight") var weight: String? = null,
    @Expose @SerializedName("pulse") var pulse: String? = null
)
