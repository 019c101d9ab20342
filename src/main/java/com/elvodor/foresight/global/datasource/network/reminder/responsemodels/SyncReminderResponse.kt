package com.elvodor.foresight.global.datasource.network.reminder.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

import java.util.ArrayList

/**
 * Response holding reminder information.
 *
 *:Properties:
 *      [reminders]: List of reminder items
 *      [nextpaginationKey]: Pagination key returned with the reminder items.
 */
data class SyncReminderResponse (
    @SerializedName("nextpaginationKey") var nextpaginationKey: Long? = null,
    @SerializedName("data") var reminders : ArrayList<ReminderResponse>
) : BaseResponseBody()
