package com.elvodor.foresight.global.datasource.network.signin.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseRequestBody

/**
 * Model class of Login api request body.
 */
data class LoginRequest(

        /**
         * User's email address
         */
        @SerializedName("emailAddress")
        var emailAddress: String,

        /**
         * User's password
         */
        @SerializedName("password")
        var password: String? = null,

        /**
         * User's country
         */
        @SerializedName("country")
        var country: String? = null,

        /**
         * Need to pass app name.
         */
        @SerializedName("app")
        var app: String? = "OCM",

        /**
         * Refresh token to refresh expired access token.
         */
        @SerializedName("refreshToken")
        var refreshToken: String? = null
) : BaseRequestBody()
