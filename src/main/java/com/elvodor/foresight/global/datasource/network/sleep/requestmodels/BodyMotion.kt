/*
 * Gson model for body-motion data in a sleep upload. Both fields default to null and use matching
 * JSON names.
 */
package com.elvodor.foresight.global.datasource.network.sleep.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BodyMotion(
    @SerializedName("averageMotion")
    @Expose
    var averageMotion: Int? = null,
    @SerializedName("motionInMinutes")
    @Expose
    var motionInMinutes: List<List<Long>>? = null
)
