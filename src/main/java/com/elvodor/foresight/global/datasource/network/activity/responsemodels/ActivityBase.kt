/*
 * Common shape of one activity measurement in a response: device and sequence identifiers, a start
 * time, delete and decide flags, a unit, a total and an optional hourly list of
 * ActivityDividedData.
 */
package com.elvodor.foresight.global.datasource.network.activity.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ActivityBase {
		@Expose
		@SerializedName("deviceModel") var deviceModel: String? = null
		@Expose
		@SerializedName("sequenceNumber") var sequenceNumber: String? = null
		@Expose
		@SerializedName("startTime") var startTime: Long = 0
		@Expose
		@SerializedName("deleteFlag") var deleteFlag: Int = 0
		@Expose
		@SerializedName("unit") var unit: String? = null
		@Expose
		@SerializedName("total") var total: Float = 0f
		@Expose
		@SerializedName("decideFlag") var decideFlag: Int = 0
		@Expose
		@SerializedName("hourly") var hourly: List<ActivityDividedData>? = null
}
