/*
 * Maps the JSON categories object to four nullable lists, each named by its SerializedName key; a
 * missing key leaves that list null.
 */
package com.elvodor.foresight.global.datasource.network.ekg.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Symptom entries carry an Int isManual, while the other three lists use EKGCategory with a
 * Boolean isManual.
 */
data class Categories(
    @field:Expose
    @SerializedName("symptoms") var symptoms: List<EKGCategorySymptoms>? = null,
    @field:Expose
    @SerializedName("other") var other: List<EKGCategory>? = null,
    @field:Expose
    @SerializedName("diet") var diet: List<EKGCategory>? = null,
    @field:Expose
    @SerializedName("activities") var activities: List<EKGCategory>? = null
)
