/*
 * Holds one EKG record as it is read from or written to JSON with Gson, each property bound to the
 * JSON key named in its @SerializedName. Nested objects such as the audio, ATC and image files,
 * the categories, device, config and over-reads are mapped into their own model types.
 * algorithmDetermination is typed Any?, so Gson fills it with whatever generic value fits the JSON
 * it finds.
 */
package com.elvodor.foresight.global.datasource.network.ekg.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and mutable, so a key missing from the JSON is left null rather than
 * failing. deviceType has no default, so Kotlin callers must pass it. Because of that, the class
 * has no no-arg constructor, and Gson builds it without running the defaults. Missing keys still
 * come out null.
 */
data class EKGRecordData(
    @Expose @SerializedName("zipCode") var zipCode: String? = null,
    @Expose @SerializedName("isSynced") var isSynced: Int? = null,
    @Expose @SerializedName("notes") var notes: String? = null,
    @Expose @SerializedName("audioFile") var audioFile: EKGFileObject? = null,
    @Expose @SerializedName("starredByUser") var starredByUser: Int? = null,
    @Expose @SerializedName("latitude") var latitude: String? = null,
    @Expose @SerializedName("evaluationResult") var evaluationResult: EvaluationResult? = null,
    @Expose @SerializedName("transferDate") var transferDate: Long? = null,
    @Expose @SerializedName("frequency") var frequency: Int? = null,
    @Expose @SerializedName("duration") var duration: Long? = null,
    @Expose @SerializedName("deleteFlag") var deleteFlag: Int? = null,
    @Expose @SerializedName("metaData") var metaData: String? = null,
    @Expose @SerializedName("enhancedAtcFile") var enhancedAtcFile: EKGFileObject? = null,
    @Expose @SerializedName("categories") var categories: Categories? = null,
    @Expose @SerializedName("mainsFrequency") var mainsFrequency: Int? = null,
    @Expose @SerializedName("longitude") var longitude: String? = null,
    @Expose @SerializedName("timeZone") var timeZone: String? = null,
    @Expose @SerializedName("overReads") var overReads: List<OverReads>? = null,
    @Expose @SerializedName("atcFile") var atcFile: EKGFileObject? = null,
    @Expose @SerializedName("deletedAt") var deletedAt: Long? = null,
    @Expose @SerializedName("algorithmDetermination") var algorithmDetermination: Any? = null,
    @Expose @SerializedName("heartRate") var heartRate: Double? = null,
    @Expose @SerializedName("isGuestUser") var isGuestUser: Int? = null,
    @Expose @SerializedName("device") var device: Device? = null,
    @Expose @SerializedName("config") var config: Config? = null,
    @Expose @SerializedName("app") var app: String? = null,
    @Expose @SerializedName("measurementDate") var measurementDate: Long? = null,
    @Expose @SerializedName("uuid") var uuid: String? = null,
    @Expose @SerializedName("timeZoneOffset") var timeZoneOffset: Int? = null,
    @Expose @SerializedName("deviceType") var deviceType: String?,
    @Expose @SerializedName("ekgImage") var ekgImage: EKGFileObject? = null
)
