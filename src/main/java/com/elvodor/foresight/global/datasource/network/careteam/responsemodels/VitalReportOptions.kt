/*
 * A share option as received within a care giver; unlike CareTeamShareInfo, active defaults to 1
 * while enabled defaults to 0.
 */
package com.elvodor.foresight.global.datasource.network.careteam.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VitalReportOptions (
    @Expose
    @SerializedName("title")
    var title: String = "",

    @Expose
    @SerializedName("type")
    var type: String = "",

    @Expose
    @SerializedName("active")
    var active: Int = 1,

    @Expose
    @SerializedName("enabled")
    var enabled: Int = 0
)
