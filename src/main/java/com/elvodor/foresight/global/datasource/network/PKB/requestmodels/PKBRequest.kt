package com.elvodor.foresight.global.datasource.network.PKB.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseRequestBody

/** CLASS : [PKBRequest]
 * This class is responsible to provide request body for the PKB access token API. **/
data class PKBRequest(
    @SerializedName("grant_type")
    var grantType: String? = null,

    @SerializedName("client_id")
    var clientId: String? = null,

    @SerializedName("code")
    var code: String? = null
) : BaseRequestBody()
