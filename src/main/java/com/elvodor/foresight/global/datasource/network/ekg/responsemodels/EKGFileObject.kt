/*
 * Holds one file entry read by Gson from the JSON keys "expires", "key" and "url"; missing keys
 * keep the defaults, while explicit nulls become null.
 */
package com.elvodor.foresight.global.datasource.network.ekg.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EKGFileObject(
    @SerializedName("expires")
    @Expose
    var expires: Int? = 0,
    @SerializedName("key")
    @Expose
    var key: String? = "",
    @SerializedName("url")
    @Expose
    var url: String? = ""
)
