/*
 * Models PKB link data for Gson: link status, link and unlink times, preferences and tokens.
 */
package com.elvodor.foresight.global.datasource.network.PKB.requestmodels

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Unset times are 0 and pref is empty rather than null, so Gson still writes those keys by
 * default.
 */
data class PKBDataRequest(
    @SerializedName("linked")
    var linked: String? = null,

    @SerializedName("linkedDt")
    var linkedDate: Long = 0,

    @SerializedName("unlinkedDt")
    var unlinkedDate: Long = 0,

    @SerializedName("pref")
    var pref: ArrayList<String> = ArrayList(),

    @SerializedName("tokens")
    var tokens: PKBToken? = null
)
