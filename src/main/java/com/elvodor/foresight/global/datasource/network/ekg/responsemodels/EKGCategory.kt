/*
 * One named category entry read from JSON; isManual defaults to false when its key is absent.
 */
package com.elvodor.foresight.global.datasource.network.ekg.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EKGCategory(
    @field:Expose
    @SerializedName("displayName") var displayName: String? = null,
    @field:Expose
    @SerializedName("isManual") var isManual: Boolean = false
)
