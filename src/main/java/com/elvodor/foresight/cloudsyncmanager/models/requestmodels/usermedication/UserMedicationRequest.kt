/*
 * Gson body for syncing medication details, with a pagination key and the last synced time.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.usermedication

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys nextpaginationKey (lowercase p) and medicationDetailsList differ from the property
 * names. lastSyncedTime starts at 0 and onlineFeature at true.
 */
data class UserMedicationRequest(
    @SerializedName("app") var app: String ? = null,
    @SerializedName("lastSyncedTime") var lastSyncedTime: Long = 0,
    @SerializedName("nextpaginationKey") var nextPaginationKey: String ? = null,
    @SerializedName("medicationDetailsList") var medicationDetails: List<MedicationDetailsRequest> ? = null,
    @SerializedName("onlineFeature")
    var onlineFeature: Boolean = true,
)
