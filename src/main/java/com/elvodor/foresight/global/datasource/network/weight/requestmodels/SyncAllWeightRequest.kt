/*
 * Sync-all body: every inherited SyncWeightRequest field plus readingType, which defaults to
 * weight.
 */
package com.elvodor.foresight.global.datasource.network.weight.requestmodels

import com.google.gson.annotations.SerializedName

/**
 * Generated equals and copy cover readingType only.
 */
data class SyncAllWeightRequest(
    @SerializedName(value = "readingType")
    var readingType: String = "weight"
) : SyncWeightRequest()
