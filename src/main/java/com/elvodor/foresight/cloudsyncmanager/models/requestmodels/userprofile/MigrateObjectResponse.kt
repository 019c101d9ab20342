/*
 * Gson model of three integer fields under the keys activity, bp and weight.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each defaults to 0, so a missing key reads as zero.
 */
data class MigrateObjectResponse(
    @Expose @SerializedName("activity") var activity: Int = 0,
    @Expose @SerializedName("bp") var bp: Int = 0,
    @Expose @SerializedName("weight") var weight: Int = 0
)
