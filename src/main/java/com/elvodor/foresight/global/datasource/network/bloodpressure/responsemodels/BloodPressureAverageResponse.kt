/*
 * Response body that wraps a list of BloodPressureAverageData under the JSON key data and extends
 * BaseResponseBody.
 */
package com.elvodor.foresight.global.datasource.network.bloodpressure.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

import java.util.ArrayList

data class BloodPressureAverageResponse(@SerializedName("data") var data: ArrayList<BloodPressureAverageData>) : BaseResponseBody()
