/*
 * Describes one device's attribute record as parsed from JSON by Gson, with each property bound to
 * the JSON key named in its SerializedName annotation. UserDevice holds one of these under the key
 * attributes.
 */
package com.elvodor.foresight.global.datasource.network.userdevices.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Nullable properties accept a missing or null JSON value. autoSync and isActive are kept as
 * nullable Ints rather than Booleans, so whatever number the JSON carries passes through
 * unchanged.
 */
data class DeviceAttributes(
        @SerializedName("modelName") @Expose var modelName: String?,
        @SerializedName("name") @Expose var name: String?,
        @SerializedName("deviceModel") @Expose var deviceModel: String?,
        @SerializedName("userSerialNumber") @Expose var userSerialNumber: String,
        @SerializedName("userNumberInDevice") @Expose var userNumberInDevice: Int,
        @SerializedName("dci") @Expose var dci: String?,
        @SerializedName("autoSync") @Expose var autoSync: Int?,
        @SerializedName("isActive") @Expose var isActive: Int?,
        @SerializedName("uuid") @Expose var uuid: String,
        @SerializedName("macAddress") @Expose var macAddress: String,
        @SerializedName("deviceLocalName") @Expose var deviceLocalName: String?,
        @SerializedName("deviceSerialID") @Expose var deviceSerialID: String?,
        @SerializedName("app") @Expose var app: String
)
