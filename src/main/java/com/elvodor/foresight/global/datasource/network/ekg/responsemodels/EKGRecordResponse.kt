/*
 * Gson model for one page of EKG records with a next-page key.
 */
package com.elvodor.foresight.global.datasource.network.ekg.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class EKGRecordResponse (
    @Expose @SerializedName("data") var data : List<EKGRecordData>? = null,
    var nextpaginationKey : Long? = null
): BaseResponseBody()
