/*
 * Carries recording settings that Gson reads from JSON, each field named by its SerializedName
 * key; every field is nullable and stays null when its key is missing.
 */
package com.elvodor.foresight.global.datasource.network.ekg.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is marked Expose, so a Gson built to skip unexposed fields still fills all seven.
 */
data class Config(
    @field:Expose
    @SerializedName("deviceType") var deviceType: String? = null,
    @field:Expose
    @SerializedName("leadsConfig") var leadsConfig: Int? = null,
    @field:Expose
    @SerializedName("resetDuration") var resetDuration: Int? = null,
    @field:Expose
    @SerializedName("filterType") var filterType: Int? = null,
    @field:Expose
    @SerializedName("sampleRate") var sampleRate: Int? = null,
    @field:Expose
    @SerializedName("maxDuration") var maxDuration: Int? = null,
    @field:Expose
    @SerializedName("frequency") var frequency: Int? = null
)
