/*
 * Gson model holding two strings read from the capitalized JSON keys Upgrade and Downgrade; either
 * may be null.
 */
package com.elvodor.foresight.global.parsers.subscription.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProrationRule(
    @Expose
    @SerializedName("Upgrade")
    var upgrade: String? = null,
    @Expose
    @SerializedName("Downgrade")
    var downgrade: String? = null
)
