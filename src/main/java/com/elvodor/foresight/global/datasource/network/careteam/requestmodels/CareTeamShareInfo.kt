/*
 * One share option sent in requests; enabled and active are integers that default to 0, not
 * booleans.
 */
package com.elvodor.foresight.global.datasource.network.careteam.requestmodels

import com.google.gson.annotations.SerializedName

open class CareTeamShareInfo (

    @SerializedName("enabled")
    var enabled: Int = 0,

    @SerializedName("title")
    var title : String? = null,

    @SerializedName("type")
    var type : String? = null,

    @SerializedName("active")
    var active: Int = 0
)
