/*
 * Gson request body for posting temperature measurements. It extends BaseRequestBody and is open,
 * so other classes can subclass it.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.temperature

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.BaseRequestBody

/**
 * measurements is null and app is "OCM" unless a caller sets them.
 */
open class TemperaturePostApiRequest(
    @Expose @SerializedName("measurements") var measurements: MutableList<TemperatureMeasurement> ? = null,
    @Expose @SerializedName("app") var app: String = "OCM"
    ) : BaseRequestBody()
