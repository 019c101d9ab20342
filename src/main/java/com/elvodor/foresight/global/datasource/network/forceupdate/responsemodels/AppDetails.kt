/*
 * Gson model for one entry of the appSettings list: a currentAppVersion string plus the
 * pulsatingLogicEnabled and averageBPLogicEnabled flags.
 */
package com.elvodor.foresight.global.datasource.network.forceupdate.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AppDetails(
    @Expose
    @SerializedName("currentAppVersion")
    var currentAppVersion: String,@Expose
    @SerializedName("pulsatingLogicEnabled")
    val pulsatingLogicEnabled: Boolean,
    @Expose
    @SerializedName("averageBPLogicEnabled")
    val averageBPLogicEnabled: Boolean
)
