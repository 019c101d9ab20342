package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This pairs two IxdadexConnectMigrate values, read from the "history" and "future" keys.
 */
data class IxdadexConnectSync(
    @SerializedName("history") @Expose var history: IxdadexConnectMigrate,
    @SerializedName("future") @Expose var future: IxdadexConnectMigrate
)
