/*
 * Describes one activity measurement as a Gson-mapped record. It holds the device identity, the
 * time range and time zones, the step targets, environment readings, and nested breakdowns of
 * steps, distance and calories. It sits among the request models but builds its nested parts from
 * the response models package.
 */
package com.elvodor.foresight.global.datasource.network.activity.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityAerobicSteps
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityBriskSteps
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityCalories
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityDistance
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityJoggingSteps
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityNormalSteps
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivitySteps

data class ActivityMeasurement(
        @Expose @SerializedName("measurementDateFrom") var measurementDateFrom: Long = 0,
        @Expose @SerializedName("measurementDateTo") var measurementDateTo : Long = 0,
        @Expose @SerializedName("deviceLocalName") var deviceLocalName : String? = null,
        @Expose @SerializedName("userNumberInDevice") var userNumberInDevice: Int = 0,
        @Expose @SerializedName("transferDate") var transferDate: Long = 0,
        @Expose @SerializedName("timeZone") var timeZone: String? = null,
        @Expose @SerializedName("timeZoneDevice") var timeZoneDevice : String? = null,
        @Expose @SerializedName("sequenceNumber") var sequenceNumber: String? = null,
        @Expose @SerializedName("targetStepsAchievement") var targetStepsAchievement: String? = null,
        @Expose @SerializedName("targetSteps") var targetSteps:      String? = null,
        @Expose @SerializedName("deviceModel")  var deviceModel:     String? = null,
        @Expose @SerializedName("deleteFlag") var deleteFlag: Int    = 0,
        @Expose @SerializedName("temperature") var temperature:      String? = null,
        @Expose @SerializedName("humidity") var humidity:            String? = null,
        @Expose @SerializedName("deviceType") var deviceType:        String = "android",
        @Expose @SerializedName("steps") var steps:                  ActivitySteps? = null,
        @Expose @SerializedName("aerobicSteps") var aerobicSteps:    ActivityAerobicSteps? = null,
        @Expose @SerializedName("normalSteps") var normalSteps:      ActivityNormalSteps? = null,
        @Expose @SerializedName("fastSteps") var briskSteps:         ActivityBriskSteps? = null,
        @Expose @SerializedName("joggingSteps") var jogSteps:        ActivityJoggingSteps? = null,
        @Expose @SerializedName("distance") var distance:            ActivityDistance ? = null,
        @Expose @SerializedName("caloriesBurned") var caloriesBurned: ActivityCalories? = null,
        @Expose @SerializedName("deviceSerialID") var deviceSerialID: String? = null
)
