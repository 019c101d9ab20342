/*
 * Holds a user profile read from JSON by Gson, with each property bound to the JSON key in its
 * SerializedName annotation. The Expose annotations only take effect if the Gson instance is built
 * to exclude fields that lack them.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any take whatever Gson's default object mapping yields for that key: a String,
 * a Double for any number, a List or a Map. Gson fills the fields by reflection, so a key missing
 * from the JSON can leave a non-null-typed property such as userID holding null. As a data class,
 * equals, hashCode and copy cover every property, including the mutable pushToken list.
 */
data class UserDetail(
    @SerializedName("app")
    @Expose
    var app: String,

    @SerializedName("acOptinUpdate")
    @Expose
    var acOptinUpdate: Any,

    @SerializedName("studyName")
    @Expose
    var studyName: Any,

    @SerializedName("optIn")
    @Expose
    var optIn: Long,

    @SerializedName("walgreens")
    @Expose
    var walgreens: Any,

    @SerializedName("optinModifiedAt")
    @Expose
    var optinModifiedAt: Any,

    @SerializedName("userID")
    @Expose
    var userID: String,

    @SerializedName("pushToken")
    @Expose
    var pushToken: MutableList<PushToken>?,

    @SerializedName("optInLastSyncTime")
    @Expose
    var optInLastSyncTime: Long,

    @SerializedName("userTimeZone")
    @Expose
    var userTimeZone: String,

    @SerializedName("accountStatus")
    @Expose
    var accountStatus: Int,

    @SerializedName("emailAddress")
    @Expose
    var emailAddress: String,

    @SerializedName("createdDate")
    @Expose
    var createdDate: Long,

    @SerializedName("partnerNotificationStatus")
    @Expose
    var partnerNotificationStatus: Any,

    @SerializedName("modifiedDate")
    @Expose
    var modifiedDate: Long,

    @SerializedName("partnerID")
    @Expose
    var partnerID: Any,

    @SerializedName("userSurveyInfo")
    @Expose
    var userSurveyInfo: Any,

    @SerializedName("appOrigin")
    @Expose
    var appOrigin: String,

    @SerializedName("attributes")
    @Expose
    var attributes: UserAttributes?,

    @SerializedName("appRoot")
    @Expose
    var appRoot: String,

    @SerializedName("cloudOpt")
    @Expose
    var cloudOpt: Long?,

    @SerializedName("optInDate")
    @Expose
    var optInDate: Long,

    @SerializedName("optInAnalytics")
    @Expose
    var optInAnalytics: Boolean?,

    @SerializedName("ageGroup")
    @Expose
    var ageGroup: String?,
)
