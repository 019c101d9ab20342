/*
 * Carries one page of medication readings from a sync call, adding a pagination key to the shared
 * base response body.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.medicationreading

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

/**
 * The annotation maps the JSON key nextpaginationKey, with a lowercase p, onto this camelCase
 * property.
 */
data class MedicationReadingResponse(
    @SerializedName("nextpaginationKey")
    var nextPaginationKey: String? = null,
    @SerializedName("data")
    var data: ArrayList<MedicationReadingData>
) : BaseResponseBody()
