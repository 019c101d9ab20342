/*
 * Gson request body that holds a date as a Long and a time zone string; neither field is required.
 */
package com.elvodor.foresight.global.datasource.network.apptrackstatistics.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseRequestBody

data class AppStaticsRequest(
    @Expose
    @SerializedName("date")
    var date: Long = 0,
    @Expose
    @SerializedName("timeZone")
    var timeZone: String? = null
) : BaseRequestBody()
