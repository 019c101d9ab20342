/*
 * Gson model holding two daily averages, dailyDiaAverage and dailySysAverage, both non-null Double
 * values marked with @Expose.
 */
package com.elvodor.foresight.global.datasource.network.bloodpressure.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BloodPressureAverageData(
    @Expose @SerializedName("dailyDiaAverage") var dailyDiaAverage: Double,
    @Expose @SerializedName("dailySysAverage") var dailySysAverage: Double
)
