/*
 * Holds one license entry as Gson reads it, with each property bound to the JSON key of the same
 * name.
 */
package com.elvodor.foresight.global.parsers.license.model

import com.google.gson.annotations.SerializedName

data class LicenseDetail(
    @SerializedName("title")
    var title: String,

    @SerializedName("detail")
    var detail: String,

    @SerializedName("expandable")
    var expandable: Boolean
)
