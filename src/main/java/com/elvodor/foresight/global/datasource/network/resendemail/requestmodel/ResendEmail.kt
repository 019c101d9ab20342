package com.elvodor.foresight.global.datasource.network.resendemail.requestmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 *
 * Model class for the ResendEmail API.
 *
 *:Properties:
 *      [password]: Password of the user.
 *      [emailAddress]: Email address of the user.
 *
 */
data class ResendEmail(
    @SerializedName("password") @Expose private val password: String,
    @SerializedName("emailAddress") @Expose private val emailAddress : String
)
