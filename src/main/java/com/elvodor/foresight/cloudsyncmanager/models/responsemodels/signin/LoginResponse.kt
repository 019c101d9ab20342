/*
 * Holds the token set returned by sign-in, which Gson reads from the JSON keys named in each
 * @SerializedName.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.signin

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("accessToken")
    var accessToken: String,

    @SerializedName("refreshToken")
    var refreshToken: String,

    @SerializedName("expiresIn")
    var expiresIn: Long,

    @SerializedName("tokenType")
    var tokenType: String,

    @SerializedName("idToken")
    var idToken: String,

    @SerializedName("userId")
    var userId: String,

) : BaseResponseBody()
