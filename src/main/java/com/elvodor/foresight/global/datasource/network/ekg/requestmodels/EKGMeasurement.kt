/*
 * Models one EKG recording as a JSON object for Gson, bundling recording times, the device and
 * config, evaluation and category results, location and time-zone data, user flags and over-read
 * entries; SyncEKGRequest carries a list of these in its measurements field.
 */
package com.elvodor.foresight.global.datasource.network.ekg.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.Categories
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.Config
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.Device
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EvaluationResult
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.OverReads

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can use;
 * a key missing from incoming JSON then leaves that property null, or "android" for deviceType,
 * rather than unset. With Gson's default settings, null properties are left out of the written
 * JSON.
 */
data class EKGMeasurement(
    @Expose @SerializedName("uuid") var uuid : String? = null,
    @Expose @SerializedName("measurementDate") var measurementDate : Long? = null,
    @Expose @SerializedName("duration") var duration : Long? = null,
    @Expose @SerializedName("device") var device : Device? = null,
    @Expose @SerializedName("config") var config : Config? = null,
    @Expose @SerializedName("evaluationResult") var evaluationResult : EvaluationResult? = null,
    @Expose @SerializedName("categories") var categories : Categories? = null,
    @Expose @SerializedName("transferDate") var transferDate : Long? = null,
    @Expose @SerializedName("starredByUser") var starredByUser : Int? = null,
    @Expose @SerializedName("latitude") var latitude : String? = null,
    @Expose @SerializedName("longitude") var longitude : String? = null,
    @Expose @SerializedName("zipCode") var zipCode : String? = null,
    @Expose @SerializedName("timeZone") var timeZone : String? = null,
    @Expose @SerializedName("notes") var notes : String? = null,
    @Expose @SerializedName("deleteFlag") var deleteFlag : Int? = null,
    @Expose @SerializedName("metaData") var metaData : String? = null,
    @Expose @SerializedName("overReads") var overReads : List<OverReads>? = null,
    @Expose @SerializedName("isGuestUser") var isGuestUser : Int? = null,
    @Expose @SerializedName("timeZoneOffset") var timeZoneOffset : Int? = null,
    @Expose @SerializedName("deviceType") var deviceType : String = "android"
)
