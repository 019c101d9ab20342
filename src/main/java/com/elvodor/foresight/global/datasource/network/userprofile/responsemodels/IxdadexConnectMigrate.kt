package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This holds one Int per data type, and the same shape serves both history and future in
 * IxdadexConnectSync.
 */
data class IxdadexConnectMigrate(
    @SerializedName("activity") @Expose var activity: Int,
    @SerializedName("bp") @Expose val bp: Int,
    @SerializedName("weight") @Expose var weight: Int
)
