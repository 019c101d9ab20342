/*
 * Gson-serialized body for a password reset; app falls back to "OCM" unless the caller passes
 * another value.
 */
package com.elvodor.foresight.global.datasource.network.resetpassword.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseRequestBody

data class ResetPasswordRequest(@SerializedName("emailAddress") var emailAddress: String, @SerializedName("app") var app: String = "OCM"): BaseRequestBody() {
}
