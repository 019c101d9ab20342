/*
 * A care giver as returned by the server; every field is non-null and has an empty default.
 */
package com.elvodor.foresight.global.datasource.network.careteam.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON key shareInfo fills vitalReportOptions, so lookups by property name and by wire name
 * differ.
 */
data class CareGiver(
    @Expose
    @SerializedName("careGiverEmail")
    var careGiverEmail: String = "",

    @Expose
    @SerializedName("careGiverId")
    var careGiverId: String = "",

    @Expose
    @SerializedName("name")
    var name: String = "",

    @Expose
    @SerializedName("shareInfo")
    var vitalReportOptions: ArrayList<VitalReportOptions> = arrayListOf(),

    @Expose
    @SerializedName("frequency")
    var frequency: String = "",

    @Expose
    @SerializedName("status")
    var status: String = ""
)
