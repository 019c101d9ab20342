package com.elvodor.foresight.global.datasource.network.signin.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Model class of AcessToken. Access token is JWT so JWT properties are contained in this class.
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

        /**
         * User pool related information.
         */
        @Expose
        @SerializedName("iss")
        var iss: String,

        /**
         * Token's expiry time
         */
        @Expose
        @SerializedName("exp")
        var exp: Int,

        /**
         * Time at which the token was issued
         */
        @Expose
        @SerializedName("iat")
        var iat: Int,

        @Expose
        @SerializedName("jti")
        var jti: String,

        /**
         * User pool related information.
         */
        @Expose
        @SerializedName("client_id")
        var clientId: String,

        /**
         * Username of the logged in user.
         */
        @Expose
        @SerializedName("username")
        var username: String
)
