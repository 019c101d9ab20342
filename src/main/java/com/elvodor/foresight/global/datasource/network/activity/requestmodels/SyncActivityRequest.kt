/*
 * Request body for an activity sync call, serialized by Gson under the keys given in
 * @SerializedName and extending BaseRequestBody, with measurements holding the entries to send.
 */
package com.elvodor.foresight.global.datasource.network.activity.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.BaseRequestBody

/**
 * The app default calls UserProfileManager.getAppMode() on each construction that omits it; the
 * JSON key "nextpaginationKey" keeps its lowercase p whatever the property is named.
 */
data class SyncActivityRequest (

		@SerializedName("app") var app: String? = UserProfileManager.getAppMode(),
		@SerializedName("deviceLocalName") var deviceLocalName: String? = null,
		@SerializedName("lastSyncedTime") var lastSyncedTime: Long = 0,
		@SerializedName("nextpaginationKey") var nextPaginationKey: Long = 0,

		@SerializedName("measurements") var measurements: ArrayList<ActivityMeasurement>? = null) : BaseRequestBody()
