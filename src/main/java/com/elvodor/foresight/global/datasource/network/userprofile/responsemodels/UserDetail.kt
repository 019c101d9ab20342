/*
 * Carries one user's profile record as deserialized by Gson, with each field bound to the JSON key
 * named in its SerializedName annotation. Fields typed Any accept whatever JSON shape arrives,
 * which Gson turns into strings, doubles, booleans, lists or maps, while attributes holds a nested
 * UserAttributes object.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is marked Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation still
 * reads all of them. Only attributes and cloudOpt are declared nullable, though Gson's reflective
 * filling can leave other fields null too.
 */
data class UserDetail(
    @Expose
    @SerializedName("app")
    var app: String,
    @Expose
    @SerializedName("acOptinUpdate")
    var acOptinUpdate: Any,
    @Expose
    @SerializedName("studyName")
    var studyName: Any,
    @Expose
    @SerializedName("optIn")
    var optIn: Long,
    @Expose
    @SerializedName("walgreens")
    var walgreens: Any,
    @Expose
    @SerializedName("optinModifiedAt")
    var optinModifiedAt: Any,
    @Expose
    @SerializedName("userID")
    var userID: String,
    @Expose
    @SerializedName("pushToken")
    var pushToken: Any,
    @Expose
    @SerializedName("optInLastSyncTime")
    var optInLastSyncTime: Long,
    @Expose
    @SerializedName("userTimeZone")
    var userTimeZone: String,
    @Expose
    @SerializedName("accountStatus")
    var accountStatus: Int,
    @Expose
    @SerializedName("emailAddress")
    var emailAddress: String,
    @Expose
    @SerializedName("createdDate")
    var createdDate: Long,
    @Expose
    @SerializedName("partnerNotificationStatus")
    var partnerNotificationStatus: Any,
    @Expose
    @SerializedName("modifiedDate")
    var modifiedDate: Long,
    @Expose
    @SerializedName("partnerID")
    var partnerID: Any,
    @Expose
    @SerializedName("userSurveyInfo")
    var userSurveyInfo: Any,
    @Expose
    @SerializedName("appOrigin")
    var appOrigin: String,
    @Expose
    @SerializedName("attributes")
    var attributes: UserAttributes?,
    @Expose
    @SerializedName("appRoot")
    var appRoot: String,
    @Expose
    @SerializedName("cloudOpt")
    var cloudOpt: Long?
)
