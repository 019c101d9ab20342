/*
 * Gson request body that pairs an OxygenMeasurement list with an app string, open for subclassing;
 * a null list is left out of the output under Gson's default null handling.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.oxygen

import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.BaseRequestBody

import com.elvodor.foresight.global.datasource.network.oxygen.requestmodels.OxygenMeasurement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class OxygenPostApiRequest(
    @Expose
    @SerializedName("measurements")
    var measurements: List<OxygenMeasurement>? = null,

    @Expose
    @SerializedName("app")
    var app: String = "OCM"
) : BaseRequestBody()
