/*
 * Gson model for one EKG option: id, title, description and an optional list of key/value
 * sub-options.
 */
package com.elvodor.foresight.global.parsers.ekgsettings.model

import com.google.gson.annotations.SerializedName

data class EKGOptions(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("title") var title: String? = "",
        @SerializedName("description") var description: String? = "",
        @SerializedName("subOptions") var subOptions: ArrayList<EKGSubOptions>? = null
)
