/*
 * Gson-mapped device entry: a name and an identifier, keyed as in the JSON.
 */
package com.elvodor.foresight.global.parsers.vitalsight.model

import com.google.gson.annotations.SerializedName

data class RPMDevice(
    @SerializedName("name")
    var name: String,
    @SerializedName("identifier")
    var identifier: String
)
