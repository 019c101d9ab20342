/*
 * Gson model for one EKG sub-option pairing a string key with an integer value.
 */
package com.elvodor.foresight.global.parsers.ekgsettings.model

import com.google.gson.annotations.SerializedName

data class EKGSubOptions(
        @SerializedName("key") var key: String = "",
        @SerializedName("value") var value: Int = 0
)
