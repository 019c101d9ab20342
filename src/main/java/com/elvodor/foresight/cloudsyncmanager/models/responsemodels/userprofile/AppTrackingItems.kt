/*
 * Holds one Long per tracked app area, filled by Gson, with each field bound to its lowercase JSON
 * key through SerializedName.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.userprofile

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and any key missing from the
 * JSON leaves its field at -1.
 */
data class AppTrackingItems(

    @a_2
    @c_2("sleep")
    var sleep: Long = -1,

    @a_2
    @c_2("weight")
    var weight: Long = -1,

    @a_2
    @c_2("musclefat")
    var muscleFat: Long = -1,

    @a_2
    @c_2("activity")
    var activity: Long = -1,

    @a_2
    @c_2("bp")
    var bp: Long = -1,

    @a_2
    @c_2("overview")
    var overView: Long = -1,

    @a_2
    @c_2("ekg")
    var ekg: Long = -1,

    @a_2
    @c_2("temperature")
    var temperature: Long = -1,

    @a_2
    @c_2("oxygen")
    var oxygen: Long = -1,

    @a_2
    @c_2("cardiogram")
    var cardiogram: Long = -1
)
