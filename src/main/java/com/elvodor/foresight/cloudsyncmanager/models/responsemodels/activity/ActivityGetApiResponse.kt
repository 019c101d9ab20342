/*
 * Wraps a list of activity records, read from the JSON key data, in the shared response body;
 * nextpaginationKey stays null when the JSON omits it.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.activity

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityData
import com.google.gson.annotations.SerializedName

data class ActivityGetApiResponse (
    @SerializedName("nextpaginationKey") var nextpaginationKey: Long? = null,
    @SerializedName("data") var data: ArrayList<ActivityData>
) : BaseResponseBody()
