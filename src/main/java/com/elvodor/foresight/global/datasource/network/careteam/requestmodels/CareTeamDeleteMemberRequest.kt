/*
 * Request body that names one care giver by id, extending the shared base request body type.
 */
package com.elvodor.foresight.global.datasource.network.careteam.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseRequestBody

open class CareTeamDeleteMemberRequest (
        @SerializedName("careGiverId")
        var careGiverId : String? = null
): BaseRequestBody()
