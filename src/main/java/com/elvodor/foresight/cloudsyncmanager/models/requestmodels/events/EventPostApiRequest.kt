/*
 * Gson-mapped payload wrapping EventMeasurement items; type defaults to "record", and app is a val
 * fixed to "OCM".
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.events

import com.google.gson.annotations.SerializedName as c_2

data class EventPostApiRequest(
    @c_2("type")
    var type: String? = "record",

    @c_2("app")
    val app: String = "OCM",

    @c_2("measurements")
    var measurements: List<EventMeasurement>? = null,
)
