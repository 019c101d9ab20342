/*
 * Groups ten Long values, each named for a tracked category and mapped by Gson to a lowercase JSON
 * key, with every value defaulting to 0.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.userprofile

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * The names muscleFat and overView differ in case from their keys "musclefat" and "overview", so
 * the SerializedName annotations are what make the JSON match.
 */
data class Tracking (
        @a_2
        @c_2("sleep")
        var sleep: Long = 0,
        @a_2
        @c_2("weight")
        var weight: Long = 0,
        @a_2
        @c_2("musclefat")
        var muscleFat: Long = 0,
        @a_2
        @c_2("activity")
        var activity: Long = 0,
        @a_2
        @c_2("bp")
        var bp: Long = 0,
        @a_2
        @c_2("overview")
        var overView: Long = 0,
        @a_2
        @c_2("ekg")
        var ekg: Long = 0,
        @a_2
        @c_2("temperature")
        var temperature: Long = 0,
        @a_2
        @c_2("oxygen")
        var oxygen: Long = 0,
        @a_2
        @c_2("cardiogram")
        var cardiogram: Long = 0
)
