/*
 * Body for sharing a report with care givers over a date range, listing recipients by id and the
 * share options to include.
 */
package com.elvodor.foresight.global.datasource.network.careteam.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.utils.ForesightDateUtils

open class CareTeamShareReportRequest {
    @SerializedName("careGivers")
    var careGivers : ArrayList<CareTeamDeleteMemberRequest>? = null

    @SerializedName("fromDate")
    var fromDate: Long = 0

    @SerializedName("locale")
    var locale : String? = null

    @SerializedName("shareInfo")
    var shareInfo: ArrayList<CareTeamShareInfo>? = null

    @SerializedName("toDate")
    var toDate: Long = 0

    /**
     * This is read from ForesightDateUtils when each instance is created, not at send time.
     */
    @SerializedName("timeZone")
    var timeZone: String? = ForesightDateUtils.timeZoneOffsetSeconds
}
