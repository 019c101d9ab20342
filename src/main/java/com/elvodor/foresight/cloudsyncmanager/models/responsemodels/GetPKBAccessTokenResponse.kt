/*
 * Carries an access token response: Gson maps its snake_case JSON keys onto these camelCase
 * properties, which stay null when a key is absent, alongside the inherited status fields.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels

import com.google.gson.annotations.SerializedName

data class GetPKBAccessTokenResponse(
    @SerializedName("access_token")
    var accessToken: String? = null,

    @SerializedName("token_type")
    var tokenType: String? = null,

    @SerializedName("expires_in")
    var expiresIn: Long? = null,

    @SerializedName("refresh_token")
    var refreshToken: String? =null,

    @SerializedName("scope")
    var scope: String? = null
    
) : BaseResponseBody()
