/*
 * One measurement record, used both in SyncEventRequest's measurements list and in
 * SyncEventResponse's data list, with JSON keys equal to the property names. Every field has a
 * default, so Kotlin generates a no-argument constructor and Gson keeps these defaults for keys
 * missing from the JSON. For example, deviceType stays android and the numeric fields stay 0.
 */
package com.elvodor.foresight.global.datasource.network.events.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SettingsRecordMeasurement (
    @SerializedName("measurementDateFrom") @Expose var measurementDateFrom: Long = 0,
    @SerializedName("deviceLocalName") @Expose var deviceLocalName: String? = null,
    @SerializedName("deleteFlag") @Expose var deleteFlag: Long = 0,
    @SerializedName("userNumberInDevice") @Expose var userNumberInDevice: Long = 0,
    @SerializedName("timeZone") @Expose var timeZone: String? = null,
    @SerializedName("timeZoneDevice") @Expose var timeZoneDevice: String? = null,
    @SerializedName("notes") @Expose var notes: String? = null,
    @SerializedName("deviceModel") @Expose var deviceModel: String? = null,
    @SerializedName("deviceType") @Expose var deviceType: String = "android"
)
