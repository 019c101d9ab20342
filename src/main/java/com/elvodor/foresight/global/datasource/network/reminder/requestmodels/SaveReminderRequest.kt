/*
 * Request body for reminder sync, carrying reminder entries, an app tag, a last-synced time and a
 * pagination key on top of BaseRequestBody.
 */
package com.elvodor.foresight.global.datasource.network.reminder.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseRequestBody
import com.elvodor.foresight.global.datasource.network.reminder.responsemodels.ReminderResponse

data class SaveReminderRequest(
    @SerializedName("app")
    val app: String = "OCM",
    @SerializedName("reminders")
    var reminders: ArrayList<ReminderResponse>? = null,
    @SerializedName("lastSyncedTime")
    var lastSyncedTime: Long = 0,
    @SerializedName("nextpaginationKey")
    var nextPaginationKey: Long = 0
) : BaseRequestBody()
