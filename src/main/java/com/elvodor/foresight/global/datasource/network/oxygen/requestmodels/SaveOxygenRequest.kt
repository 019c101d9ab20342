/*
 * Request body for the oxygen sync: the measurements list plus the app mode, which is read from
 * UserProfileManager each time an instance is built with the default.
 */
package com.elvodor.foresight.global.datasource.network.oxygen.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.BaseRequestBody

open class SaveOxygenRequest(

    @Expose
    @SerializedName("measurements")
    var measurements: List<OxygenMeasurement>? = null,

    @Expose
    @SerializedName("app")
    var app : String = UserProfileManager.getAppMode(),

    @SerializedName("lastSyncedTime")
    var lastSyncedTime : Long = 0,

    @SerializedName("nextpaginationKey")
    var nextPaginationKey : Long = 0
) : BaseRequestBody()
