package com.elvodor.foresight.cloudsyncmanager.models.requestmodels

import com.google.gson.annotations.SerializedName

/**
 * Reset-password body that holds the email, with app defaulting to "OCM" as in LoginRequest.
 */
data class ResetPasswordRequest(

    @SerializedName("emailAddress")
    var emailAddress : String,

    @SerializedName("app")
    var app : String = "OCM"

) : BaseRequestBody()
