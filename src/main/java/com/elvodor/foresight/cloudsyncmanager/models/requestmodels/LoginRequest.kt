/*
 * Login body in which only the email is required; password, country and refresh token default to
 * null.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels

import com.google.gson.annotations.SerializedName

data class LoginRequest(

    @SerializedName("emailAddress")
    var emailAddress : String,

    @SerializedName("password")
    var password : String? = null,

    @SerializedName("country")
    var country : String? = null,

    @SerializedName("app")
    var app : String? = "OCM",

    @SerializedName("refreshToken")
    var refreshToken : String? = null

) : BaseRequestBody() {

}
