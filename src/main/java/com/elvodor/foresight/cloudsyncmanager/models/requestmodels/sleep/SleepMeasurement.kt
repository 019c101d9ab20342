/*
 * Holds one sleep measurement as a mutable data class whose properties map one-to-one onto JSON
 * keys of the same name through Gson annotations. Times and dates are Long values, most other
 * readings are nullable strings, and bodyMotion is a nested list of Long values. The object is
 * filled by the caller and then serialized by Gson.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.sleep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SleepMeasurement (
        @Expose @SerializedName(
                "measurementDateFrom"
        ) var measurementDateFrom: Long = 0L,
        @Expose @SerializedName(
                "measurementDateTo"
        ) var measurementDateTo: Long = 0L,
        @Expose @SerializedName(
                "deviceLocalName"
        ) var deviceLocalName: String? = null,
        @Expose @SerializedName(
                "userNumberInDevice"
        ) var userNumberInDevice: String? = null,
        @Expose @SerializedName(
                "transferDate"
        ) var transferDate: Long = 0L,
        @Expose @SerializedName(
                "timeZone"
        ) var timeZone: String? = null,
        @Expose @SerializedName(
                "timeZoneDevice"
        ) var timeZoneDevice: String? = null,
        @Expose @SerializedName(
                "sleepInTime"
        ) var sleepInTime: Long = 0L,
        @Expose @SerializedName(
                "sleepDuration"
        ) var sleepDuration: String? = null,
        @Expose @SerializedName(
                "sleepEfficiency"
        ) var sleepEfficiency: String? = null,
        @Expose @SerializedName(
                "sleepDurInterrupted"
        ) var sleepDurInterrupted: String? = null,
        @Expose @SerializedName(
                "bodyMotion"
        ) var bodyMotion: ArrayList<List<Long>>? = null,
        @Expose @SerializedName(
                "wakeUpTime"
        ) var wakeUpTime: Long = 0L,
        @Expose @SerializedName(
                "deviceModel"
        ) var deviceModel: String? = null,
        @Expose @SerializedName(
                "deleteFlag"
        ) var deleteFlag: Int = 0,
        @Expose @SerializedName(
                "sleepGoal"
        ) var sleepGoal: String? = null,
        @Expose @SerializedName(
                "sleepGoalAchievement"
        ) var sleepGoalAchievement: String? = null,
        @Expose @SerializedName(
                "sleepType"
        ) var sleepType: Long? = null,
        @Expose @SerializedName(
                "deviceType"
        ) var deviceType: String = "android",
        @Expose @SerializedName(
                "deviceSerialID"
        ) var deviceSerialID: String? = null,
        @Expose @SerializedName(
                "measurementLocalDateFrom"
        ) var measurementLocalDateFrom: Long = 0L,
        @Expose @SerializedName(
                "sleepOnsetTime"
        ) var sleepOnsetTime: Long = 0L,
        @Expose @SerializedName(
                "measurementLocalDateTo"
        ) var measurementLocalDateTo: Long = 0L,
        @Expose @SerializedName(
                "measurementDate"
        ) var measurementDate: Long = 0L,
        @Expose @SerializedName(
                "phoneIdentifier"
        ) var phoneIdentifier: String? = null,
        @Expose @SerializedName(
                "appVersion"
        ) var appVersion: String? = null,
        @Expose @SerializedName(
                "platform"
        ) var platform: String = "android",
        @Expose @SerializedName(
                "createdDate"
        ) var createdDate: Long = 0L
)
