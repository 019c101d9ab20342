/*
 * Maps a token reply's snake_case JSON keys onto Kotlin properties through Gson's SerializedName
 * annotations on the backing fields.
 */
package com.elvodor.foresight.global.datasource.network.PKB.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

/**
 * Every property is nullable and defaults to null, so a key absent from the JSON stays null.
 */
data class GetPKBAccessTokenResponse(

    @field:SerializedName("access_token")
    var accessToken: String? = null,
    @field:SerializedName("token_type")
    var tokenType: String? = null,
    @field:SerializedName("expires_in")
    var expiresIn: Long? = null,
    @field:SerializedName("refresh_token")
    var refreshToken: String? = null,
    @field:SerializedName("scope")
    var scope: String? = null


) : BaseResponseBody()
