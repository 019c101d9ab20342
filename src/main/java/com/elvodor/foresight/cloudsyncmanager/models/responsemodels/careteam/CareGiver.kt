/*
 * Describes one care giver as Gson reads it from JSON: email, identifier, name, frequency, status
 * and a list of report options.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.careteam

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to an empty String or an empty list, so Kotlin also gives the class a
 * no-argument constructor. The JSON key shareInfo fills vitalReportOptions.
 */
data class CareGiver(
        @SerializedName("careGiverEmail")
        @Expose
        var careGiverEmail: String = "",
        @SerializedName("careGiverId")
        @Expose
        var careGiverId: String = "",
        @SerializedName("name")
        @Expose
        var name: String = "",
        @SerializedName("shareInfo")
        @Expose
        var vitalReportOptions: ArrayList<VitalReportOptions> = ArrayList(),
        @SerializedName("frequency")
        @Expose
        var frequency: String = "",
        @SerializedName("status")
        @Expose
        var status: String = ""

        )
