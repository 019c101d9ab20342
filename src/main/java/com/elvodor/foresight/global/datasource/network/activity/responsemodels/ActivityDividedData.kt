/*
 * Gson model for one slice of activity data: a start time, a period length, a float value and an
 * optional nested list of Long lists.
 */
package com.elvodor.foresight.global.datasource.network.activity.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ActivityDividedData(@Expose
                               @SerializedName("startTime")
                               var startTime: Long = 0,
                               @Expose
                               @SerializedName("periodLength")
                               var periodLength: Long = 0,
                               @Expose
                               @SerializedName("value")
                               var value: Float = 0F,
                               @Expose
                               @SerializedName("dividedData")
                               var dividedData: List<List<Long>>? = null
)
