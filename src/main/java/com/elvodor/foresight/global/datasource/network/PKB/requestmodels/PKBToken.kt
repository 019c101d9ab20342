package com.elvodor.foresight.global.datasource.network.PKB.requestmodels

import com.google.gson.s.c

/** CLASS : [PKBToken]
 * This class is responsible to provide the PKB token field values. **/
data class PKBToken(
    @c("access_token")
    var accessToken: String? = null,

    @c("expires_in")
    var expiresIn: Long? = null,

    @c("refresh_token")
    var refreshToken: String? = null,

    @c("scope")
    var scope: String? = null,

    @c("token_type")
    var tokenType: String? = null
)
