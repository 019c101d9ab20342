/*
 * Gson body for posting weight measurements: app tag, measurement list and type, each with a
 * default value.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.weight

import com.google.gson.annotations.SerializedName

open class WeightPostApiRequest (

    @SerializedName("app")
    var app: String = "OCM",

    @SerializedName("measurements")
    var measurements: ArrayList<WeightMeasurement> = arrayListOf(),

    @SerializedName("type")
    var type: String = "weight"
)
