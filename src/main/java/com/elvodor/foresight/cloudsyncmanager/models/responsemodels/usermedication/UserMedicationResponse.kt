/*
 * Gson-mapped medication list response extending BaseResponseBody: the JSON data array fills
 * userMedicationDetailsList, alongside nextpaginationKey.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.usermedication

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody

import com.google.gson.annotations.SerializedName as c_2

data class UserMedicationResponse(
    @c_2("nextpaginationKey")
    var nextpaginationKey: String? = null,
    @c_2("data")
    var userMedicationDetailsList: List<UserMedicationDetails>? = null
) : BaseResponseBody()
