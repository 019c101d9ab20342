/*
 * Gson model for a force-update reply: the JSON "data" object maps to a nullable ForceUpdateData,
 * alongside whatever BaseResponseBody declares.
 */
package com.elvodor.foresight.global.datasource.network.forceupdate.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class ForceUpdateResponse(
    @SerializedName("data")
    @Expose
    var data: ForceUpdateData?
) : BaseResponseBody()
