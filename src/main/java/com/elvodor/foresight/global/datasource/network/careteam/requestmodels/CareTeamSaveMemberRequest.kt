/*
 * Save request body that carries the list of care giver entries to store, together with a locale
 * string.
 */
package com.elvodor.foresight.global.datasource.network.careteam.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseRequestBody

open class CareTeamSaveMemberRequest (

        @SerializedName("careGiverList")
        var careGiverList : ArrayList<CareTeamSaveMember>? = null,

        @SerializedName("locale")
        var locale : String? = null

): BaseRequestBody()
