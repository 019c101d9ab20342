/*
 * Holds an error body parsed from JSON; its fields are non-null, and they keep their defaults of 0
 * or an empty string when a key is missing.
 */
package com.elvodor.foresight.global.datasource.network.ekg.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EKGError(
    @field:Expose
    @SerializedName("code") var code : Int = 0 ,
    @field:Expose
    @SerializedName("title") var title : String = "" ,
    @field:Expose
    @SerializedName("message") var message : String = "",
    @field:Expose
    @SerializedName("link") var link : String = ""
)
