package com.elvodor.foresight.global.datasource.network.reminder.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.reminder.requestmodels.SyncReminderModel

import java.util.ArrayList

/**
 * A reminder object returned in [SyncReminderResponse].
 *
 *:Properties:
 *      [deleteFlag]: Flag which denotes whether it is deleted or not.
 *      [reminderDate]: Reminder date timestamp
 *      [reminderList]: A list of reminder objects of type [SyncReminderModel].
 */
data class ReminderResponse(
    @SerializedName("deviceType") @Expose var deviceType: String = "android",
    @SerializedName("app") @Expose var app: String = "OCM",
    @SerializedName("deleteFlag") @Expose var deleteFlag: String? = null,
    @SerializedName("timeZone") @Expose var timeZone: String? = null,
    @SerializedName("type") @Expose var type: String? = null,
    @SerializedName("id") @Expose var id: String,
    @SerializedName("reminderDate") @Expose var reminderDate: Long,
    @SerializedName("reminderList") @Expose var reminderList: ArrayList<SyncReminderModel>
)
