/*
 * Holds one Int per weekday, serialized under lowercase day names, and serves as the days of a
 * SyncReminderModel.
 */
package com.elvodor.foresight.global.datasource.network.reminder.requestmodels

import com.google.gson.annotations.SerializedName

data class ReminderDayModel(
    @SerializedName("sunday")
    var sunday: Int? = 0,
    @SerializedName("monday")
    var monday: Int? = 0,
    @SerializedName("tuesday")
    var tuesday: Int? = 0,
    @SerializedName("wednesday")
    var wednesday: Int? = 0,
    @SerializedName("thursday")
    var thursday: Int? = 0,
    @SerializedName("friday")
    var friday: Int? = 0,
    @SerializedName("saturday")
    var saturday: Int? = 0
)
