package com.elvodor.foresight.global.datasource.network.PKB.requestmodels

import com.google.gson.s.c
import com.elvodor.foresight.global.datasource.network.BaseRequestBody

/** CLASS : [PKBRequest]
 * This class is responsible to provide request body for the PKB access token API. **/
data class PKBRequest(
    @c("grant_type")
    var grantType: String? = null,

    @c("client_id")
    var clientId: String? = null,

    @c("code")
    var code: String? = null
) : BaseRequestBody()
