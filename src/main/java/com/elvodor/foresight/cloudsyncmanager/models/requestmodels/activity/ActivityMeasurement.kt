/*
 * Holds one activity measurement record as a mutable Gson-mapped data class, pairing device, user,
 * time zone and transfer metadata with nested step, distance and calorie objects. Each property
 * carries a JSON key through SerializedName and an Expose marker, so Gson can turn the record into
 * JSON or build it from JSON. The class holds no logic or shared state beyond its own fields, and
 * its properties can be set in any order.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.activity

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.activity.ActivityAerobicSteps
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.activity.ActivityBriskSteps
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.activity.ActivityCalories
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.activity.ActivityDistance
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.activity.ActivityJoggingSteps
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.activity.ActivityNormalSteps
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.activity.ActivitySteps

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can use it,
 * and keys missing from the JSON then keep these defaults. For example, deviceType and platform
 * stay "android" rather than null, and the Long fields stay 0. Two properties differ from their
 * JSON keys: briskSteps reads and writes "fastSteps", and jogSteps reads and writes
 * "joggingSteps". Expose has an effect only when the Gson instance is built to exclude fields
 * without it. The data-class equals, hashCode and copy cover all constructor properties, including
 * the nested objects.
 */
data class ActivityMeasurement(
        @SerializedName("measurementDateFrom") @Expose var measurementDateFrom: Long = 0,
        @SerializedName("measurementDateTo") @Expose var measurementDateTo: Long = 0,
        @SerializedName("deviceLocalName") @Expose var deviceLocalName: String? = null,
        @SerializedName("userNumberInDevice") @Expose var userNumberInDevice: Int = 0,
        @SerializedName("transferDate") @Expose var transferDate: Long = 0,
        @SerializedName("timeZone") @Expose var timeZone: String? = null,
        @SerializedName("timeZoneDevice") @Expose var timeZoneDevice: String? = null,
        @SerializedName("sequenceNumber") @Expose var sequenceNumber: String? = null,
        @SerializedName("targetStepsAchievement") @Expose var targetStepsAchievement: String? = null,
        @SerializedName("targetSteps") @Expose var targetSteps: String? = null,
        @SerializedName("deviceModel") @Expose var deviceModel: String? = null,
        @SerializedName("deleteFlag") @Expose var deleteFlag: Int = 0,
        @SerializedName("temperature") @Expose var temperature: String? = null,
        @SerializedName("humidity") @Expose var humidity: String? = null,
        @SerializedName("deviceType") @Expose var deviceType: String = "android",
        @SerializedName("steps") @Expose var steps: ActivitySteps? = null,
        @SerializedName("aerobicSteps") @Expose var aerobicSteps: ActivityAerobicSteps? = null,
        @SerializedName("normalSteps") @Expose var normalSteps: ActivityNormalSteps? = null,
        @SerializedName("fastSteps") @Expose var briskSteps: ActivityBriskSteps? = null,
        @SerializedName("joggingSteps") @Expose var jogSteps: ActivityJoggingSteps? = null,
        @SerializedName("distance") @Expose var distance: ActivityDistance? = null,
        @SerializedName("caloriesBurned") @Expose var caloriesBurned: ActivityCalories? = null,
        @SerializedName("deviceSerialID") @Expose var deviceSerialID: String? = null,
        @SerializedName("phoneIdentifier") @Expose var phoneIdentifier: String? = null,
        @SerializedName("appVersion") @Expose var appVersion: String? = null,
        @SerializedName("platform") @Expose var platform: String = "android",
        @SerializedName("createdDate") @Expose var createdDate: Long = 0
)
