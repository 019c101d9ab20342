/*
 * Defines the JSON body for submitting a feature idea: four string fields with fixed Gson keys on
 * top of BaseRequestBody, each defaulting to an empty string rather than null.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.featureidea

import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.BaseRequestBody

import com.google.gson.annotations.SerializedName

data class FeatureIdeaPostRequest(
    @SerializedName("idea")
    var idea: String = "",

    @SerializedName("featureCode")
    var featureCode: String = "",

    @SerializedName("functionalArea")
    var functionalArea: String = "",

    @SerializedName("locale")
    var locale: String = ""
) : BaseRequestBody()
