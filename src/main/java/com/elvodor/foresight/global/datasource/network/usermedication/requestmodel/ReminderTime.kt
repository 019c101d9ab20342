/*
 * Gson model for one reminder entry of hour, minute and isEnabled.
 */
package com.elvodor.foresight.global.datasource.network.usermedication.requestmodel

import com.google.gson.annotations.SerializedName

/**
 * All three are Ints defaulting to 0, isEnabled included.
 */
data class ReminderTime(

    @field:SerializedName("hour")
    var hour : Int = 0,

    @field:SerializedName("minute")
    var minute : Int = 0,

    @field:SerializedName("isEnabled")
    var isEnabled : Int = 0,
)
