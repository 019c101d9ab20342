/*
 * Holds the single email field sent by the availability check, which Gson writes under the key
 * emailAddress.
 */
package com.elvodor.foresight.global.datasource.network.signup.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseRequestBody

data class CheckEmailAvailabilityRequest(@SerializedName("emailAddress") var emailAddress: String?) : BaseRequestBody()
