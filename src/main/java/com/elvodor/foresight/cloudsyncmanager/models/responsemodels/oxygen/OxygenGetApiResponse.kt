package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.oxygen

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

// Model class for Network Oxygen Response
data class OxygenGetApiResponse(
    /* Key of the next page of results, if any */
    @SerializedName("nextpaginationKey")
    var nextpaginationKey: Long? = null,
    @SerializedName("data") var data: ArrayList<OxygenData>
) : BaseResponseBody()
