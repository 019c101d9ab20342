/*
 * Holds one sleep record for Gson to map to and from JSON, with each property bound to a JSON key
 * of the same spelling. Both annotations are Gson's, imported under the aliases ApiField and
 * ApiName. A list of these records arrives inside SleepGetApiResponse.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.sleep

import com.google.gson.annotations.Expose as ApiField
import com.google.gson.annotations.SerializedName as ApiName

/**
 * Only timeZone and sleepType are declared nullable, so they are the fields whose absence the
 * Kotlin types allow for. Duration, efficiency, wake-up time and goal values are held as strings,
 * not numbers. bodyMotion is a list of lists of longs. createdDate is the only parameter with a
 * default, 0L.
 */
data class SleepData(
    @ApiField @ApiName(value = "app")
    var app: String,
    @ApiField @ApiName(value = "measurementDateFrom")
    var measurementDateFrom: Long,
    @ApiField @ApiName(value = "measurementDateTo")
    var measurementDateTo: Long,
    @ApiField @ApiName(value = "deviceLocalName")
    var deviceLocalName: String,
    @ApiField @ApiName(value = "userNumberInDevice")
    var userNumberInDevice: Int,
    @ApiField @ApiName(value = "transferDate")
    var transferDate: Long,
    @ApiField @ApiName(value = "timeZone")
    var timeZone: String?,
    @ApiField @ApiName(value = "timeZoneDevice")
    var timeZoneDevice: String,
    @ApiField @ApiName(value = "sleepInTime")
    var sleepInTime: Long,
    @ApiField @ApiName(value = "sleepDuration")
    var sleepDuration: String,
    @ApiField @ApiName(value = "sleepEfficiency")
    var sleepEfficiency: String,
    @ApiField @ApiName(value = "sleepDurInterrupted")
    var sleepDurInterrupted: String,
    @ApiField @ApiName(value = "bodyMotion")
    var bodyMotion: List<List<Long>>,
    @ApiField @ApiName(value = "wakeUpTime")
    var wakeUpTime: String,
    @ApiField @ApiName(value = "deviceModel")
    var deviceModel: String,
    @ApiField @ApiName(value = "deleteFlag")
    var deleteFlag: Int,
    @ApiField @ApiName(value = "sleepGoal")
    var sleepGoal: String,
    @ApiField @ApiName(value = "sleepGoalAchievement")
    var sleepGoalAchievement: String,
    @ApiField @ApiName(value = "sleepType")
    var sleepType: Long?,
    @ApiField @ApiName(value = "measurementLocalDateFrom")
    var measurementLocalDateFrom: Long,
    @ApiField @ApiName(value = "sleepOnsetTime")
    var sleepOnsetTime: Long,
    @ApiField @ApiName(value = "measurementLocalDateTo")
    var measurementLocalDateTo: Long,
    @ApiField @ApiName(value = "measurementDate")
    var measurementDate: Long,
    @ApiField @ApiName(value = "createdDate")
    var createdDate: Long = 0L
)
