package com.elvodor.foresight.global.datasource.network.events.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.events.responsemodels.SettingsRecordMeasurement

/**
 * The default app value is taken from UserProfileManager when this object is constructed, not when it is
 * sent. The JSON key is spelled nextpaginationKey, unlike the property.
 */
data class SyncEventRequest (
    @SerializedName("type") var type: String? = "record",
    @SerializedName("app") val app: String = UserProfileManager.instance.getAppMode(),
    @SerializedName("measurements") var measurements: MutableList<SettingsRecordMeasurement>? = null,
    @SerializedName("lastSyncedTime") var lastSyncedTime: Long = 0,
    @SerializedName("nextpaginationKey") var nextPaginationKey: Long = 0
)
