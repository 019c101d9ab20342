/*
 * One share report option as read from JSON; SerializedName pins each JSON key, so properties can
 * be renamed without changing parsing.
 */
package com.elvodor.foresight.global.parsers.sharereport.model

import com.google.gson.annotations.SerializedName

data class ShareReportOption (
    @SerializedName("id")
    var id: Int,
    @SerializedName("key")
    var key: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("icon")
    var icon: String,
    @SerializedName("isSelected")
    var isSelected: Boolean,
)
