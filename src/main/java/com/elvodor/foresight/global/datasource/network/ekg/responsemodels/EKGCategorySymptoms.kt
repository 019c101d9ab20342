/*
 * A symptom entry; unlike EKGCategory, its isManual flag is an Int that defaults to 0.
 */
package com.elvodor.foresight.global.datasource.network.ekg.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EKGCategorySymptoms(
    @field:Expose
    @SerializedName("displayName") var displayName: String? = null,
    @field:Expose
    @SerializedName("isManual") var isManual: Int = 0
)
