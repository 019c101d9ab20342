/*
 * Gson model for an EKG setting group: an id, a title and its nested EKGOptions list.
 */
package com.elvodor.foresight.global.parsers.ekgsettings.model

import com.google.gson.annotations.SerializedName

data class EKGSettingOptions(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("title") var title: String? = "",
        @SerializedName("options") var options: ArrayList<EKGOptions>? = null
)
