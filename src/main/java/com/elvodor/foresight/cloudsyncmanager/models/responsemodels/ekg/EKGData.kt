/*
 * Holds one EKG recording as it is mapped by Gson from a cloud sync response, with each JSON key
 * bound through @SerializedName to a mutable property. Flags such as isSynced, starredByUser,
 * deleteFlag and isGuestUser are nullable Ints rather than Booleans. Audio, ATC, enhanced ATC and
 * image files share the EKGFileObject type, while evaluation, categories, overreads, device and
 * config are nested models. algorithmDetermination is typed Any, so Gson fills it with whatever
 * generic structure the JSON holds.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.ekg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property except createdDate is nullable, so a missing key leaves null and callers must
 * check before use. deviceType has no default, so the class has no no-arg constructor. Code that
 * builds it directly must pass deviceType. createdDate is a non-null Long that defaults to 0 when
 * not given.
 */
data class EKGData (

    @SerializedName("zipCode")
    @Expose
    var zipCode: String? = null,
    @SerializedName("isSynced")
    @Expose
    var isSynced: Int? = null,
    @SerializedName("notes")
    @Expose
    var notes: String? = null,
    @SerializedName("audioFile")
    @Expose
    var audioFile: EKGFileObject? = null,
    @SerializedName("starredByUser")
    @Expose
    var starredByUser: Int? = null,
    @SerializedName("latitude")
    @Expose
    var latitude: String? = null,
    @SerializedName("evaluationResult")
    @Expose
    var evaluationResult: EvaluationResult? = null,
    @SerializedName("transferDate")
    @Expose
    var transferDate: Long? = null,
    @SerializedName("frequency")
    @Expose
    var frequency: Int? = null,
    @SerializedName("duration")
    @Expose
    var duration: Long? = null,
    @SerializedName("deleteFlag")
    @Expose
    var deleteFlag: Int? = null,
    @SerializedName("metaData")
    @Expose
    var metaData: String? = null,
    @SerializedName("enhancedAtcFile")
    @Expose
    var enhancedAtcFile: EKGFileObject? = null,
    @SerializedName("categories")
    @Expose
    var categories: Categories? = null,
    @SerializedName("mainsFrequency")
    @Expose
    var mainsFrequency: Int? = null,
    @SerializedName("longitude")
    @Expose
    var longitude: String? = null,
    @SerializedName("timeZone")
    @Expose
    var timeZone: String? = null,
    @SerializedName("overReads")
    @Expose
    var overReads: List<OverReads>? = null,
    @SerializedName("atcFile")
    @Expose
    var atcFile: EKGFileObject? = null,
    @SerializedName("deletedAt")
    @Expose
    var deletedAt: Long? = null,
    @SerializedName("algorithmDetermination")
    @Expose
    var algorithmDetermination: Any? = null,
    @SerializedName("heartRate")
    @Expose
    var heartRate: Double? = null,
    @SerializedName("isGuestUser")
    @Expose
    var isGuestUser: Int? = null,
    @SerializedName("device")
    @Expose
    var device: Device? = null,
    @SerializedName("config")
    @Expose
    var config: Config? = null,
    @SerializedName("app")
    @Expose
    var app: String? = null,
    @SerializedName("measurementDate")
    @Expose
    var measurementDate: Long? = null,
    @SerializedName("uuid")
    @Expose
    var uuid: String? = null,
    @SerializedName("timeZoneOffset")
    @Expose
    var timeZoneOffset: Int? = null,
    @SerializedName("deviceType")
    @Expose
    var deviceType: String?,
    @SerializedName("ekgImage")
    @Expose
    var ekgImage: EKGFileObject? = null,
    @SerializedName("createdDate")
    @Expose
    var createdDate: Long = 0
)
