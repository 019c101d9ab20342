/*
 * Wraps a batch of EKGMeasurement objects with a sync time, a pagination key and an app mode.
 */
package com.elvodor.foresight.global.datasource.network.ekg.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager

data class SyncEKGRequest(
    @SerializedName("lastSyncedTime") var lastSyncedTime : Long = 0L,
    @SerializedName("nextpaginationKey") var nextPaginationKey : Long = 0L,
    @Expose @SerializedName("measurements") var measurements : List<EKGMeasurement>? = null,
    @SerializedName("app") var app : String? = UserProfileManager.getAppMode(),
)
