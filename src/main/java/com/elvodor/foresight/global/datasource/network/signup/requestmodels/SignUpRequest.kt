/*
 * Describes the sign-up body that SignUpApiCall sends. Gson writes each property under the key in
 * its SerializedName. Only privacyPolicyList differs from its key, going out as policy.
 */
package com.elvodor.foresight.global.datasource.network.signup.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseRequestBody
import com.elvodor.foresight.global.utils.ForesightDateUtils

/**
 * Defaults are evaluated for each instance at construction. Both time-zone fields read
 * ForesightDateUtils.timeZoneOffsetSeconds then, app is OCM, studyPolicy starts as a new empty
 * list and appVersion starts as null. optIn and cloudOpt have no default and must always be
 * passed.
 */
data class SignUpRequest(
    @SerializedName("name") var name: String?,
    @SerializedName("emailAddress") var emailAddress: String?,
    @SerializedName("password") var password: String?,
    @SerializedName("country") var country: String?,
    @SerializedName("optIn") var optIn: Long,
    @SerializedName("policy") var privacyPolicyList: ArrayList<HashMap<String?, Int>>?,
    @SerializedName("ccPolicy") var ccPolicy: ArrayList<HashMap<String?, Int>>?,
    @SerializedName("ocPolicy") var ocPolicy: ArrayList<HashMap<String?, Int>>?,
    @SerializedName("studyPolicy") var studyPolicy: ArrayList<String?>? = ArrayList(),
    @SerializedName("locale") var locale: String?,
    @SerializedName("phoneLocale") var phoneLocale: String?,
    @SerializedName("userTimeZone") var userTimeZone: String? = ForesightDateUtils.timeZoneOffsetSeconds,
    @SerializedName("app") var app: String = "OCM",
    @Expose @SerializedName("policyTimeZone") var policyTimeZone: String? = ForesightDateUtils.timeZoneOffsetSeconds,
    @SerializedName("cloudOpt") var cloudOpt: Long,
    @Expose @SerializedName("appVersion") var appVersion: String? = null
) : BaseRequestBody()
