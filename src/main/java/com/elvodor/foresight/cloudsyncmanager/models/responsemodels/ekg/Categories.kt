/*
 * Groups EKG tagging options by JSON key: symptoms holds EKGCategorySymptoms entries, while the
 * other three lists share EKGCategory.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.ekg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Categories(
    @Expose
    @SerializedName("symptoms")
    var symptoms: List<EKGCategorySymptoms>? = null,

    @Expose
    @SerializedName("other")
    var other: List<EKGCategory>? = null,

    @Expose
    @SerializedName("diet")
    var diet: List<EKGCategory>? = null,

    @Expose
    @SerializedName("activities")
    var activities: List<EKGCategory>? = null
)
