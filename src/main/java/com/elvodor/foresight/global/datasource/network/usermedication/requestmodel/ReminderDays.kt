/*
 * Gson model holding one Int per weekday for medication reminders, each under its lowercase
 * day-name key.
 */
package com.elvodor.foresight.global.datasource.network.usermedication.requestmodel

import com.google.gson.annotations.SerializedName

/**
 * All seven days default to 0; the trailing comma after saturday adds no parameter.
 */
data class ReminderDays(

    @field:SerializedName("sunday")
    var sunday: Int = 0,

    @field:SerializedName("monday")
    var monday: Int = 0,

    @field:SerializedName("tuesday")
    var tuesday: Int = 0,

    @field:SerializedName("wednesday")
    var wednesday: Int = 0,

    @field:SerializedName("thursday")
    var thursday: Int = 0,

    @field:SerializedName("friday")
    var friday: Int = 0,

    @field:SerializedName("saturday")
    var saturday: Int = 0,


    )
