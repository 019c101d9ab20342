/*
 * Reminder type option that Gson fills from the JSON keys name and id.
 */
package com.elvodor.foresight.global.parsers.remindertypeoptions.model

import com.google.gson.annotations.SerializedName

data class ReminderTypeOptions(
    @SerializedName("name")
    val name: String,
    @SerializedName("id")
    val id: Int
)
