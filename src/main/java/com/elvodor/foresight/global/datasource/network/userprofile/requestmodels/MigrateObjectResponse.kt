/*
 * Gson model of three integer counts keyed "activity", "bp" and "weight".
 */
package com.elvodor.foresight.global.datasource.network.userprofile.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each count defaults to 0, so an absent key reads as 0.
 */
data class MigrateObjectResponse(
        @SerializedName("activity")
        @Expose
        var activity: Int = 0,
        @SerializedName("bp")
        @Expose
        var bp: Int = 0,
        @SerializedName("weight")
        @Expose
        var weight: Int = 0)
