/*
 * Holds one appSettings entry of the force-update payload: a version string and two boolean flags,
 * each mapped from a JSON key of the same name.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.forceupdate

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class AppDetails(
    @a_2
    @c_2("currentAppVersion")
    var currentAppVersion: String,
    @a_2
    @c_2("pulsatingLogicEnabled")
    val pulsatingLogicEnabled: Boolean,
    @a_2
    @c_2("averageBPLogicEnabled")
    val averageBPLogicEnabled: Boolean
)
