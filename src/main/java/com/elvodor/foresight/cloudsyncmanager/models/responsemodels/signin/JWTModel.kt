/*
 * Maps the claims of a JWT payload from JSON into a Kotlin object through Gson. Each property is
 * bound to its claim key by @SerializedName and marked with @Expose, so Gson can include it even
 * when it is set to skip unmarked fields.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.signin

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * sub is private, so code outside the class cannot read it. authTime, exp and iat hold JWT numeric
 * dates, which are seconds since the epoch, stored as Int.
 */
data class JWTModel(
    @Expose
    @SerializedName("sub")
    private var sub: String,

    @Expose
    @SerializedName("event_id")
    var eventId: String,

    @Expose
    @SerializedName("token_use")
    var tokenUse: String,

    @Expose
    @SerializedName("scope")
    var scope: String,

    @Expose
    @SerializedName("auth_time")
    var authTime: Int,

    @Expose
    @SerializedName("iss")
    var iss: String,

    @Expose
    @SerializedName("exp")
    var exp: Int,

    @Expose
    @SerializedName("iat")
    var iat: Int,

    @Expose
    @SerializedName("jti")
    var jti: String,

    @Expose
    @SerializedName("client_id")
    var clientId: String,

    @Expose
    @SerializedName("username")
    var username: String,
)
