/*
 * Response body for care team member calls, whose data field holds the care giver payload.
 */
package com.elvodor.foresight.global.datasource.network.careteam.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class CareTeamMemberResponse (
    @SerializedName("data")
    var data : CareGiverData? = null
) : BaseResponseBody()
