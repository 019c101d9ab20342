/*
 * Request for a full sync that adds a readingType, which defaults to bp, to the fields of
 * SaveBPRequest.
 */
package com.elvodor.foresight.global.datasource.network.bloodpressure.requestmodels

import com.google.gson.annotations.SerializedName

data class SyncAllBPRequest(
    @SerializedName("readingType")
    var readingType: String? = "bp"
) : SaveBPRequest()
