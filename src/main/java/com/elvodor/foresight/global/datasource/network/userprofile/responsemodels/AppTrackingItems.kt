/*
 * Gson fills one Long per tracked data kind from the JSON key each SerializedName names, such as
 * "musclefat" into muscleFat.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All nine properties default to -1, which Gson keeps for any key absent from the JSON.
 */
data class AppTrackingItems(
    @SerializedName("sleep") @Expose var sleep: Long = -1,
    @SerializedName("weight") @Expose var weight: Long = -1,
    @SerializedName("musclefat") @Expose var muscleFat: Long = -1,
    @SerializedName("activity") @Expose var activity: Long = -1,
    @SerializedName("bp") @Expose var bp: Long = -1,
    @SerializedName("overview") @Expose var overView: Long = -1,
    @SerializedName("ekg") @Expose var ekg: Long = -1,
    @SerializedName("temperature") @Expose var temperature: Long = -1,
    @SerializedName("oxygen") @Expose var oxygen: Long = -1
)
