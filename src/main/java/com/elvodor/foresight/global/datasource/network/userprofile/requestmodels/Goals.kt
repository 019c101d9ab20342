/*
 * Gson model of a user's health goals, each held as a nullable string.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Blood pressure properties use short JSON keys: systolic maps to "sys" and diastolic to "dia"; by
 * Gson's default null handling, any goal left null is left out of the output.
 */
data class Goals(
        @SerializedName("sys")
        @Expose
        var systolic: String? = null,
        @SerializedName("dia")
        @Expose
        var diastolic: String? = null,
        @SerializedName("steps")
        @Expose
        var steps: String? = null,
        @SerializedName("sleep")
        @Expose
        var sleep: String? = null,
        @SerializedName("weight")
        @Expose
        var weight: String? = null,
        @SerializedName("pulse")
        @Expose
        var pulse: String? = null)
