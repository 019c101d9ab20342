/*
 * Describes one reminder as hour, minute, an Int enabled flag and the weekdays it applies to.
 */
package com.elvodor.foresight.global.datasource.network.reminder.requestmodels

import com.google.gson.annotations.SerializedName

data class SyncReminderModel(
    @SerializedName("hour")
    var hour: Int? = null,
    @SerializedName("minute")
    var minute: Int? = null,
    @SerializedName("enabled")
    var isEnabled: Int? = null,
    @SerializedName("days")
    var days: ReminderDayModel?
)
