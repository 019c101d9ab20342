/*
 * Gson model of an EKG evaluation; every field is nullable and defaults to null when absent from
 * the JSON.
 */
package com.elvodor.foresight.global.datasource.network.ekg.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * isInverted is typed Any, so Gson stores whatever JSON type arrives, such as a Boolean or a
 * String.
 */
data class EvaluationResult(
    @Expose @SerializedName("averageHeartRate") var averageHeartRate: String? = null,
    @Expose @SerializedName("kaiVersion") var kaiVersion: String? = null,
    @Expose @SerializedName("kaiResult") var kaiResult: String? = null,
    @Expose @SerializedName("errors") var errors: List<EKGError>? = null,
    @Expose @SerializedName("isInverted") var isInverted: Any? = null,
    @Expose @SerializedName("algorithmResultDescription") var algorithmResultDescription: String? = null
)
