/*
 * Gson-mapped US state entry with a name and a code, each nullable.
 */
package com.elvodor.foresight.global.parsers.usstates.model

import com.google.gson.annotations.SerializedName

data class USState(
    @SerializedName("stateName")
    var stateName: String? = null,
    @SerializedName("stateCode")
    var stateCode: String? = null
)
