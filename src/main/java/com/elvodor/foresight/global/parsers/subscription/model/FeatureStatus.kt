/*
 * Gson model for one feature entry: a title, an on/off status and an id, each null when missing
 * from the JSON.
 */
package com.elvodor.foresight.global.parsers.subscription.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FeatureStatus(
    @Expose
    @SerializedName("title")
    var title: String? = null,
    @Expose
    @SerializedName("status")
    var status: Boolean? = null,
    @Expose
    @SerializedName("id")
    var id: Int? = null
)
