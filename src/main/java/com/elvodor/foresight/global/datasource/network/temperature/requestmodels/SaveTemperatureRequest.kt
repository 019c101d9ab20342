/*
 * Request body for a temperature sync, carrying a list of measurements, the app mode and two
 * paging fields.
 */
package com.elvodor.foresight.global.datasource.network.temperature.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.BaseRequestBody

class SaveTemperatureRequest(
    @field:Expose
    @field:SerializedName("measurements") var measurements: List<TemperatureMeasurement>? = null,
    @field:Expose
    @field:SerializedName("app") var app: String = UserProfileManager.instance.getAppMode(),
    @field:SerializedName("lastSyncedTime") var lastSyncedTime: Long = 0,
    @field:SerializedName("nextpaginationKey") var nextPaginationKey: Long = 0
) : BaseRequestBody()
