/*
 * Extends BaseResponseBody with a data field that Gson fills from the JSON "data" key.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody
import com.google.gson.annotations.SerializedName as c_2

data class RewardsIntroBaseDataResponse(
 @field:c_2("data")
 var data: RewardsIntroDataResponse) : BaseResponseBody()
