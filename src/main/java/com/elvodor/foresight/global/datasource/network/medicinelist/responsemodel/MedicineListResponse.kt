/*
 * Gson model of the medicine list URL reply; "data" maps to a nullable string, left null when the
 * field is absent.
 */
package com.elvodor.foresight.global.datasource.network.medicinelist.responsemodel

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class MedicineListResponse(

    @SerializedName("data")
    var data: String? = null

):BaseResponseBody()
