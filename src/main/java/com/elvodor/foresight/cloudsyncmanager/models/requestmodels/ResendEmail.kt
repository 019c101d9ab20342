package com.elvodor.foresight.cloudsyncmanager.models.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both fields are private, so only Gson reflection reads them, and the constructor takes the
 * password before the email.
 */
data class ResendEmail(
        @SerializedName("password")
        @Expose
        private val password: String,
        @SerializedName("emailAddress")
        @Expose
        private val emailAddress: String
)
