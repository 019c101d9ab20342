/*
 * Weight sync request body that adds a readingType field, defaulting to weight, for Gson.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.weight

import com.google.gson.annotations.SerializedName

data class SyncAllWeightRequest (

    @SerializedName("readingType")
    var readingType: String = "weight"

) : SyncWeightRequest() {

}
