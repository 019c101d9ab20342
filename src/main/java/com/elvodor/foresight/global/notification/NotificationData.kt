/*
 * Holds the TYPE and FREQUENCY strings that Gson parses from a push payload's JSON body; either is
 * null when absent.
 */
package com.elvodor.foresight.global.notification

import com.google.gson.annotations.SerializedName

data class NotificationData(
    @SerializedName("TYPE")
    private val type: String?,

    @SerializedName("FREQUENCY")
    private val frequency: String?
) {

    fun getFrequency(): String? {
        return frequency
    }

    fun getType(): String? {
        return type
    }

}
