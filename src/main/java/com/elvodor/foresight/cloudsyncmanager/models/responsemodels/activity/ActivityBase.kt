/*
 * Holds one activity record mapped by Gson, each field bound to its SerializedName key; the step
 * subclasses add no fields.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.activity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ActivityBase {
    @SerializedName("startTime")@Expose var startTime: Long = 0
    @SerializedName("total")@Expose var total: Double = 0.0
    /**
     * Null when the key is absent; number fields fall back to zero.
     */
    @SerializedName("hourly")@Expose var hourly: List<ActivityDividedData>? = null
    @SerializedName("unit")@Expose var unit: String? = null
    @SerializedName("decideFlag")@Expose var decideFlag: Int = 0
    @SerializedName("deleteFlag")@Expose var deleteFlag: Int = 0
    @SerializedName("sequenceNumber")@Expose var sequenceNumber: String? = null
    @SerializedName("deviceModel") @Expose var deviceModel: String? = null
}
