/*
 * Gson model that pairs two MigrateObjectResponse values under the keys history and future.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each one stays null when the JSON lacks its key.
 */
data class IxdadexConnectSyncResponse (
    @Expose @SerializedName("history") var history: MigrateObjectResponse? = null,
    @Expose @SerializedName("future") var future: MigrateObjectResponse? = null
)
