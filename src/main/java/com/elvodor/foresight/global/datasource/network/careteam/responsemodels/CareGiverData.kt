/*
 * Payload of the care team member response: the care givers and the supported care team features,
 * either of which may be null.
 */
package com.elvodor.foresight.global.datasource.network.careteam.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures

data class CareGiverData (
    @Expose
    @SerializedName("careGiver")
    var careGiver: ArrayList<CareGiver>? = null,

    @Expose
    @SerializedName("supportedFeatures")
    var supportedFeatures: ArrayList<CareTeamSupportedFeatures>? = null
)
