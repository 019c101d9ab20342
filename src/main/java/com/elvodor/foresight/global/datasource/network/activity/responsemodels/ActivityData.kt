/*
 * Response record that ties one measurement date range to its device, user number, transfer time
 * and time zones, and to per-category results. Steps, aerobic, normal, brisk, jogging, distance
 * and calories each have their own ActivityBase subtype, and each of these properties is nullable,
 * so any category can be missing.
 */
package com.elvodor.foresight.global.datasource.network.activity.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Several property names differ from their JSON keys, for example aerobicData reads "aerobicSteps"
 * and jogData reads "jogSteps". The generated equals compares the nested category objects by
 * identity, because ActivityBase and its subclasses do not override equals.
 */
data class ActivityData(
		@Expose
		@SerializedName("app") var app: String?,
		@Expose
		@SerializedName("measurementDateFrom") var measurementDateFrom: Long,
		@Expose
		@SerializedName("measurementDateTo") var measurementDateTo: Long,
		@Expose
		@SerializedName("deviceLocalName") var deviceLocalName: String?,
		@Expose
		@SerializedName("userNumberInDevice") var userNumberInDevice: Int,
		@Expose
		@SerializedName("transferDate") var transferDate: Long,
		@Expose
		@SerializedName("timeZone") var timeZone: String?,
		@Expose
		@SerializedName("timeZoneDevice") var timeZoneDevice: String?,
		@Expose
		@SerializedName("sequenceNumber") var sequenceNumber: String,
		@Expose
		@SerializedName("targetStepsAchievement") var targetStepsAchievement: String?,
		@Expose
		@SerializedName("targetSteps") var targetSteps: String?,
		@Expose
		@SerializedName("deviceModel") var deviceModel: String,
		@Expose
		@SerializedName("deleteFlag") var deleteFlag: Int,
		@Expose
		@SerializedName("steps") var steps: ActivitySteps?,
		@Expose
		@SerializedName("aerobicSteps") var aerobicData: ActivityAerobicSteps?,
		@Expose
		@SerializedName("normalSteps") var normalData: ActivityNormalSteps?,
		@Expose
		@SerializedName("briskSteps") var briskData: ActivityBriskSteps?,
		@Expose
		@SerializedName("jogSteps") var jogData: ActivityJoggingSteps?,
		@Expose
		@SerializedName("distance") var distance: ActivityDistance?,
		@Expose
		@SerializedName("caloriesBurned") var caloriesBurned: ActivityCalories?,
		@Expose
		@SerializedName("deviceSerialID") var deviceSerialID: String)
