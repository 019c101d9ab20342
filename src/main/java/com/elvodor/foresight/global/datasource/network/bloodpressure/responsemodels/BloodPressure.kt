/*
 * Gson model for one page of blood pressure readings, carrying the readings and a nullable key for
 * requesting the following page.
 */
package com.elvodor.foresight.global.datasource.network.bloodpressure.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

import java.util.ArrayList

data class BloodPressure(
    @SerializedName("nextpaginationKey") var nextpaginationKey: Long? = null,
    @SerializedName("data") var data: ArrayList<BloodPressureData>
) : BaseResponseBody()
