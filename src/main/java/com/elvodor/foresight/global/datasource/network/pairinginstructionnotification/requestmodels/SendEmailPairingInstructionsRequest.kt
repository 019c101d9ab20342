/*
 * Holds the optional body fields that Gson serializes for the email pairing instructions request.
 */
package com.elvodor.foresight.global.datasource.network.pairinginstructionnotification.requestmodels

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null; the property plateform is written under the JSON key platform, so
 * renaming the property leaves the wire format unchanged.
 */
data class SendEmailPairingInstructionsRequest(@SerializedName("locale") var locale: String? = null,
                                               @SerializedName("platform") var plateform: String? = null,
                                               @SerializedName("phoneModel") var phoneModel: String? = null,
                                               @SerializedName("deviceModel") var deviceModel: String? = null)
