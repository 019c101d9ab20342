/*
 * Holds a user profile as it is read from or written to JSON by Gson, with each property bound to
 * a fixed JSON key through @SerializedName. Simple values sit next to nested objects (push token,
 * goals, app, partner and watch settings, subscriptions, questionnaire) and loose collections such
 * as lists of String-to-Int maps and a String-keyed map of nullable values. Every var can be
 * changed after parsing, and the data class gives value equality, copy and toString over all
 * constructor properties.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.PartnerSettingsModel
import app.questionnaire.model.HealthHistory

data class UserAttributes(
    @Expose
    @SerializedName("userId")
    var userId: String,

    @Expose
    @SerializedName("emailAddress")
    var emailAddress: String,

    @Expose
    @SerializedName("shareEmail")
    var sharedEmail: String,

    @Expose
    @SerializedName("dateOfBirth")
    var dateOfBirth: String,

    @Expose
    @SerializedName("gender")
    var gender: String,

    @Expose
    @SerializedName("name")
    var name: String?,

    @Expose
    @SerializedName("country")
    var country: String?,

    @Expose
    @SerializedName("userTimeZone")
    var userTimeZone: String,

    @Expose
    @SerializedName("height")
    var height: String,

    @Expose
    @SerializedName("heightPrefUnit")
    var heightPrefUnit: String,


    @Expose
    @SerializedName("weight")
    var weight: String,

    @Expose
    @SerializedName("weightPrefUnit")
    var weightPrefUnit: String,

    @Expose
    @SerializedName("temperaturePrefUnit")
    var temperaturePrefUnit: Int = 0,

    @Expose
    @SerializedName("stride")
    var stride: String,

    @Expose
    @SerializedName("stridePrefUnit")
    var stridePrefUnit: String,

    @Expose
    @SerializedName("telehealthCode")
    var telehealthCode: String,

    @Expose
    @SerializedName("evolvCode")
    var evolvCode: String,

    @Expose
    @SerializedName("medicalConditions")
    var medicalConditions: HashMap<String, Any?>?,

    @Expose
    @SerializedName("forceAcceptPolicy")
    var forceAcceptPolicy: Boolean,

    @Expose
    @SerializedName("forceAcceptCcPolicy")
    var forceAcceptCcPolicy: Boolean,

    @Expose
    @SerializedName("forceAcceptOcPolicy")
    var forceAcceptOcPolicy: Boolean,

    @Expose
    @SerializedName("optIn")
    var optIn: Long,

    @Expose
    @SerializedName("app")
    var app: String = "OCM",

    @Expose
    @SerializedName("profilePicture")
    var profilePicture: String?,

    @Expose
    @SerializedName("locale")
    var locale: String,

    @Expose
    @SerializedName("phoneLocale")
    var phoneLocale: String,

    @Expose
    @SerializedName("bcmUser")
    var bcmUser: Int,

    @Expose
    @SerializedName("rpmUser")
    var rpmUser: Int?,

    @Expose
    @SerializedName("vsOnboarding")
    var vsOnboarding: Int?,

    @Expose
    @SerializedName("strideAuto")
    var strideAuto: Long,

    @Expose
    @SerializedName("policy")
    var policy: ArrayList<HashMap<String, Int>>,

    @Expose
    @SerializedName("ccPolicy")
    var ccPolicy: ArrayList<HashMap<String, Int>>,

    @Expose
    @SerializedName("ocPolicy")
    var ocPolicy: ArrayList<HashMap<String, Int>>,

    @Expose
    @SerializedName("studyPolicy")
    var studyPolicy: ArrayList<String>,

    @Expose
    @SerializedName("pushToken")
    var pushToken: PushToken,

    @Expose
    @SerializedName("goals")
    var goal: UserGoals?,

    @Expose
    @SerializedName("personalPref")
    var personalPref: HashMap<String, Int>?,

    @Expose
    @SerializedName("appSettings")
    var appSettings: UserAppSettings?,

    @Expose
    @SerializedName("partnerSettings")
    var partnerSettingsModel: PartnerSettingsModel?,

    @Expose
    @SerializedName("watchSettings")
    var watchSettings: UserWatchSettings?,

    @Expose
    @SerializedName("ixdadexConnectSync")
    var ixdadexConnectSyncResponse: IxdadexConnectSync?,

    @Expose
    @SerializedName("subscription")
    var subscriptionResponse: SubscriptionResponse? = null,

    @SerializedName("questionnaire")
    var questionnaire: HealthHistory?,

    @Expose
    @SerializedName("appMigrationStatus")
    var appMigrationStatus: Int = 0,

    @Expose
    @SerializedName("ocSubscription")
    var ocSubscription: OCSubscription?,


    @Expose
    @SerializedName("accountType")
    var accountType: String?,

    @Expose
    @SerializedName("appVersion")
    var appVersion: String?,


    @Expose
    @SerializedName("acEkgDataShare")
    var acEkgDataShare: Boolean = false,

    @Expose
    @SerializedName("isWeightFilteringActive")
    var isWeightFilteringActive: Int?,

    @Expose
    @SerializedName("weightRange")
    var weightRange: Int?,

    @Expose
    @SerializedName("cloudOpt")
    var cloudOpt: Long?


)
