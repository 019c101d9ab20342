/*
 * Holds a nullable link value, link and unlink timestamps, and a list of preference strings, with
 * JSON keys mapped through Gson's SerializedName annotations.
 */
package com.elvodor.foresight.global.parsers.defaultpkbsettings.model

import com.google.gson.annotations.SerializedName

data class PKBSettingsModel(

        @SerializedName("linked")
        var linked: String? = null,


        @SerializedName("linkedDt")
        var linkedDate: Long = 0,


        @SerializedName("unlinkedDt")
        var unlinkedDate: Long = 0,


        @SerializedName("pref")
        var pref: ArrayList<String> = ArrayList()
)
