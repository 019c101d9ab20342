package com.elvodor.foresight.global.datasource.network.PKB.requestmodels

import com.google.gson.annotations.SerializedName

/** CLASS : [PKBToken]
 * This class is responsible to provide the PKB token field values. **/
data class PKBToken(
    @SerializedName("access_token")
    var accessToken: String? = null,

    @SerializedName("expires_in")
    var expiresIn: Long? = null,

    @SerializedName("refresh_token")
    var refreshToken: String? = null,

    @SerializedName("scope")
    var scope: String? = null,

    @SerializedName("token_type")
    var tokenType: String? = null
)
