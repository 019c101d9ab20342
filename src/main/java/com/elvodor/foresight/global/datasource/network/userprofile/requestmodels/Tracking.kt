/*
 * Carries nine Long fields under fixed JSON key names, each defaulting to 0, so a no-argument
 * instance is already complete.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Tracking(
    @Expose
    @SerializedName("sleep")
    var sleep: Long = 0,
    @Expose
    @SerializedName("weight")
    var weight: Long = 0,
    @Expose
    @SerializedName("musclefat")
    var muscleFat: Long = 0,
    @Expose
    @SerializedName("activity")
    var activity: Long = 0,
    @Expose
    @SerializedName("bp")
    var bp: Long = 0,
    @Expose
    @SerializedName("overview")
    var overView: Long = 0,
    @Expose
    @SerializedName("ekg")
    var ekg: Long = 0,
    @Expose
    @SerializedName("temperature")
    var temperature: Long = 0,
    @Expose
    @SerializedName("oxygen")
    var oxygen: Long = 0
)
