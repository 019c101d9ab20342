/*
 * One care giver entry to save: contact fields, a frequency and share options, gathered into the
 * save request's careGiverList.
 */
package com.elvodor.foresight.global.datasource.network.careteam.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager

open class CareTeamSaveMember (

    @SerializedName("careGiverEmail")
    var careGiverEmail: String? = null,

    @SerializedName("careGiverId")
    var careGiverId: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("app")
    var app: String = UserProfileManager.getAppMode(),

    @SerializedName("frequency")
    var frequency: String = "",

    @SerializedName("shareInfo")
    var shareInfo: ArrayList<CareTeamShareInfo>? = null
)
