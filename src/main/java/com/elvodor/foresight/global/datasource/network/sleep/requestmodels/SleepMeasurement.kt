/*
 * Holds one sleep measurement as a Gson-mapped record; every property carries @Expose and a
 * @SerializedName equal to its own Kotlin name, so the JSON keys match the property names exactly.
 */
package com.elvodor.foresight.global.datasource.network.sleep.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so an instance can be built empty and filled in
 * through the mutable properties. Numeric fields start at 0 and are written as 0, while nullable
 * strings start as null, which Gson leaves out of the JSON unless it is set to serialize nulls.
 * deviceType is the only field with a non-empty default, "android". bodyMotion becomes a JSON
 * array of arrays of numbers, for example [[1, 2], [3, 4]].
 */
data class SleepMeasurement(
    @Expose
    @SerializedName("measurementDateFrom")
    var measurementDateFrom: Long = 0,
    @Expose
    @SerializedName("measurementDateTo")
    var measurementDateTo: Long = 0,
    @Expose
    @SerializedName("deviceLocalName")
    var deviceLocalName: String? = null,
    @Expose
    @SerializedName("userNumberInDevice")
    var userNumberInDevice: String? = null,
    @Expose
    @SerializedName("transferDate")
    var transferDate: Long = 0,
    @Expose
    @SerializedName("timeZone")
    var timeZone: String? = null,
    @Expose
    @SerializedName("timeZoneDevice")
    var timeZoneDevice: String? = null,
    @Expose
    @SerializedName("sleepInTime")
    var sleepInTime: Long = 0,
    @Expose
    @SerializedName("sleepDuration")
    var sleepDuration: String? = null,
    @Expose
    @SerializedName("sleepEfficiency")
    var sleepEfficiency: String? = null,
    @Expose
    @SerializedName("sleepDurInterrupted")
    var sleepDurInterrupted: String? = null,
    @Expose
    @SerializedName("bodyMotion")
    var bodyMotion: ArrayList<List<Long>>? = null,
    @Expose
    @SerializedName("wakeUpTime")
    var wakeUpTime: Long = 0,
    @Expose
    @SerializedName("deviceModel")
    var deviceModel: String? = null,
    @Expose
    @SerializedName("deleteFlag")
    var deleteFlag: Int = 0,
    @Expose
    @SerializedName("sleepGoal")
    var sleepGoal: String? = null,
    @Expose
    @SerializedName("sleepGoalAchievement")
    var sleepGoalAchievement: String? = null,
    @Expose
    @SerializedName("sleepType")
    var sleepType: Long? = null,
    @Expose
    @SerializedName("deviceType")
    var deviceType: String = "android",
    @Expose
    @SerializedName("deviceSerialID")
    var deviceSerialID: String? = null,
    @Expose
    @SerializedName("measurementLocalDateFrom")
    var measurementLocalDateFrom: Long = 0,
    @Expose
    @SerializedName("sleepOnsetTime")
    var sleepOnsetTime: Long = 0,
    @Expose
    @SerializedName("measurementLocalDateTo")
    var measurementLocalDateTo: Long = 0,
    @Expose
    @SerializedName("measurementDate")
    var measurementDate: Long = 0
)
