/*
 * Gson request body for a weight sync, where each property is written under the JSON key named in
 * its SerializedName annotation.
 */
package com.elvodor.foresight.global.datasource.network.weight.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager

/**
 * Every property has a default, and app calls UserProfileManager.getAppMode() on each construction
 * that omits it; nextPaginationKey serializes as nextpaginationKey.
 */
open class SyncWeightRequest(
    @SerializedName(value = "app")
    var app: String = UserProfileManager.getAppMode(),
    @SerializedName(value = "measurements")
    var measurements : ArrayList<WeightMeasurement> = ArrayList(),
    @SerializedName(value = "type")
    var type : String = "weight",
    @SerializedName(value = "deviceLocalName")
    var deviceLocalName: String? = null,
    @SerializedName(value = "nextpaginationKey")
    var nextPaginationKey: Long = 0,
    @SerializedName(value = "lastSyncedTime")
    var lastSyncedTime: Long = 0
)
