/*
 * Gson body for the activity sync call, carrying the device name, last sync time, a pagination key
 * and the list of measurements.
 */
package com.elvodor.foresight.global.datasource.network.googlefitactivity.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import java.util.ArrayList

/**
 * The app default calls UserProfileManager.getAppMode() each time an instance is built without it.
 * The JSON key nextpaginationKey is spelled with a lowercase p, unlike the property name.
 */
data class SaveActivityGFRequest(
    @SerializedName("app")
    var app: String? = UserProfileManager.getAppMode(),
    @SerializedName("deviceLocalName")
    var deviceLocalName: String? = null,
    @SerializedName("lastSyncedTime")
    var lastSyncedTime: Long = 0L,
    @SerializedName("nextpaginationKey")
    var nextPaginationKey: Long = 0L,
    @SerializedName("appData")
    var appData: String? = null,
    @SerializedName("measurements")
    var measurements: ArrayList<ActivityGFMeasurement>? = null,
)
