/*
 * Holds the Gson-serialized body for tracking a device pairing instruction.
 */
package com.elvodor.foresight.global.datasource.network.pairinginstructionnotification.requestmodels

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so callers must pass all five; sendEmail is a non-null Boolean while the
 * four text fields may be null.
 */
data class TrackDevicePairingInstructionRequest(@SerializedName("sendEmail") var sendEmail: Boolean,
                                                @SerializedName("locale") var locale: String?,
                                                @SerializedName("platform") var platform: String?,
                                                @SerializedName("phoneModel") var phoneModel: String?,
                                                @SerializedName("deviceModel") var deviceModel: String?)
