/*
 * Holds one sleep record read from a network response by Gson. Each property is bound by
 * @SerializedName to the JSON key of the same name and carries @Expose, so it stays in when a Gson
 * instance excludes fields that lack that annotation.
 */
package com.elvodor.foresight.global.datasource.network.sleep.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only timeZone and sleepType are declared nullable, so no other property admits null in its
 * Kotlin type. Times such as measurementDateFrom and sleepInTime are Long values. sleepDuration,
 * sleepEfficiency, wakeUpTime and the goal values are kept as strings, and bodyMotion is a list of
 * Long lists.
 */
data class Sleep(
    @Expose @SerializedName("app") var app: String,
    @Expose @SerializedName("measurementDateFrom") var measurementDateFrom: Long,
    @Expose @SerializedName("measurementDateTo") var measurementDateTo: Long,
    @Expose @SerializedName("deviceLocalName") var deviceLocalName: String,
    @Expose @SerializedName("userNumberInDevice") var userNumberInDevice: Int,
    @Expose @SerializedName("transferDate") var transferDate: Long,
    @Expose @SerializedName("timeZone") var timeZone: String?,
    @Expose @SerializedName("timeZoneDevice") var timeZoneDevice: String,
    @Expose @SerializedName("sleepInTime") var sleepInTime: Long,
    @Expose @SerializedName("sleepDuration") var sleepDuration: String,
    @Expose @SerializedName("sleepEfficiency") var sleepEfficiency: String,
    @Expose @SerializedName("sleepDurInterrupted") var sleepDurInterrupted: String,
    @Expose @SerializedName("bodyMotion") var bodyMotion: List<List<Long>>,
    @Expose @SerializedName("wakeUpTime") var wakeUpTime: String,
    @Expose @SerializedName("deviceModel") var deviceModel: String,
    @Expose @SerializedName("deleteFlag") var deleteFlag: Int,
    @Expose @SerializedName("sleepGoal") var sleepGoal: String,
    @Expose @SerializedName("sleepGoalAchievement") var sleepGoalAchievement: String,
    @Expose @SerializedName("sleepType") var sleepType: Long?,
    @Expose @SerializedName("measurementLocalDateFrom") var measurementLocalDateFrom: Long,
    @Expose @SerializedName("sleepOnsetTime") var sleepOnsetTime: Long,
    @Expose @SerializedName("measurementLocalDateTo") var measurementLocalDateTo: Long,
    @Expose @SerializedName("measurementDate") var measurementDate: Long
)
