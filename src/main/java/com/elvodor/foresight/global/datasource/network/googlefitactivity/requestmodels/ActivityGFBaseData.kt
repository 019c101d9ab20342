/*
 * Gson model for one activity quantity over a time range, with start, end and measured value all
 * defaulting to zero.
 */
package com.elvodor.foresight.global.datasource.network.googlefitactivity.requestmodels

import com.google.gson.annotations.SerializedName

data class ActivityGFBaseData(
    @SerializedName("startDate")
    var startDate: Long = 0L,
    @SerializedName("endDate")
    var endDate: Long = 0L,
    @SerializedName("measurement")
    var measurement: Double = 0.0,
)
