/*
 * Gson model pairing two MigrateObjectResponse counts, read from the "history" and "future" keys.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both parts default to null, so a reply lacking either key leaves that property null.
 */
data class IxdadexConnectSyncResponse(@SerializedName("history")
                                    @Expose
                                    var history: MigrateObjectResponse? = null,
                                    @SerializedName("future")
                                    @Expose
                                    var future: MigrateObjectResponse? = null)
