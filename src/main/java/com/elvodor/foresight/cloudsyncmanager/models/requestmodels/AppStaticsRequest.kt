/*
 * Gson request body holding a date as a Long, defaulting to zero, and an optional time-zone
 * string, defaulting to null.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AppStaticsRequest(
    @SerializedName("date")
    @Expose
    var date : Long = 0L,

    @SerializedName("timeZone")
    @Expose
    var timeZone : String? = null

) : BaseRequestBody()
