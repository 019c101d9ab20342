/*
 * Gson model for the user's health goals. It maps the short JSON keys "sys" and "dia" to systolic
 * and diastolic, and keeps every goal as a string.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Systolic, diastolic, steps and sleep may be null, while weight and pulse are declared non-null.
 */
data class  UserGoals (
    @Expose
    @SerializedName("sys")
    var systolic: String?,
    @Expose
    @SerializedName("dia")
    var diastolic: String?,
    @Expose
    @SerializedName("steps")
    var steps: String?,
    @Expose
    @SerializedName("sleep")
    var sleep: String?,
    @Expose
    @SerializedName("weight")
    var weight: String,
    @Expose
    @SerializedName("pulse")
    var pulse: String
)
