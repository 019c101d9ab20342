/*
 * Models one entry of the user devices response, wrapping its DeviceAttributes with a string key
 * and two Long timestamps.
 */
package com.elvodor.foresight.global.datasource.network.userdevices.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON key deviceLocalName_userNumberInDevice maps to a camel-case property without the
 * underscore. No unit conversion is applied to either date.
 */
data class UserDevice(
        @SerializedName("deviceLocalName_userNumberInDevice") @Expose var deviceLocalNameUserNumberInDevice: String,
        @SerializedName("createdDate") @Expose var createdDate: Long,
        @SerializedName("modifiedDate") @Expose var modifiedDate: Long,
        @SerializedName("attributes") @Expose var attributes: DeviceAttributes
)
