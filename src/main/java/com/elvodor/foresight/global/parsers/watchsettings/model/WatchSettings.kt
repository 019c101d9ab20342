/*
 * Gson-mapped watch setting: a notification key, an integer tag, an optional name and a Boolean
 * status.
 */
package com.elvodor.foresight.global.parsers.watchsettings.model

import com.google.gson.annotations.SerializedName

data class WatchSettings(
    @SerializedName("notificationKey")
    var notificationKey: String,
    @SerializedName("tag")
    var tag: Int,
    @SerializedName("name")
    var name: String?,
    @SerializedName("status")
    var status: Boolean
)
