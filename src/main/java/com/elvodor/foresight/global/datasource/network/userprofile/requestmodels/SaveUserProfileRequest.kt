/*
 * Holds the body of a request that saves a user profile, as one mutable Kotlin data class whose
 * properties Gson maps to JSON keys through their SerializedName values. A caller builds an
 * instance, sets the fields it wants to send, and passes it on as a BaseRequestBody. Every field
 * except userTimeZone carries Expose, so a Gson instance built with
 * excludeFieldsWithoutExposeAnnotation writes and reads every field but that one. Nullable fields
 * left null are dropped from the JSON under Gson's default settings, while non-null Int, Long and
 * Boolean fields are always written, even at their defaults.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseRequestBody
import com.elvodor.foresight.global.utils.ForesightDateUtils
import java.util.ArrayList
import java.util.HashMap

/**
 * Three property names differ from their JSON keys: sharedEmail is written as "shareEmail",
 * ixdadexConnectSyncResponse as "ixdadexConnectSync" and goal as "goals". The default for
 * userTimeZone is read from ForesightDateUtils.timeZoneOffsetSeconds each time an instance is
 * built without that argument, not once per class. Unless set, app is sent as "OCM" and
 * weightRange as -1, while the other Int and Long flags are sent as 0. Because every constructor
 * parameter has a default, Kotlin also generates a no-argument constructor, so code can build an
 * empty instance and assign the var fields afterwards.
 */
data class SaveUserProfileRequest(

    @Expose
    @SerializedName("emailAddress")
    var emailAddress: String? = null,

    @Expose
    @SerializedName("shareEmail")
    var sharedEmail: String? = null,

    @Expose
    @SerializedName("dateOfBirth")
    var dateOfBirth: String? = null,

    @Expose
    @SerializedName("gender")
    var gender: String? = null,

    @Expose
    @SerializedName("name")
    var name: String? = null,

    @Expose
    @SerializedName("country")
    var country: String? = null,

    @SerializedName("userTimeZone")
    var userTimeZone: String? = ForesightDateUtils.timeZoneOffsetSeconds,

    @Expose
    @SerializedName("ccPolicy")
    var ccPolicy: ArrayList<HashMap<String, Int?>>? = null,

    @Expose
    @SerializedName("policy")
    var policy: ArrayList<HashMap<String, Int?>>? = null,

    @Expose
    @SerializedName("ocPolicy")
    var ocPolicy: ArrayList<HashMap<String, Int?>>? = null,

    @Expose
    @SerializedName("studyPolicy")
    var studyPolicy: ArrayList<String>? = null,

    @Expose
    @SerializedName("height")
    var height: String? = null,

    @Expose
    @SerializedName("heightPrefUnit")
    var heightPrefUnit: String? = null,

    @Expose
    @SerializedName("userId")
    var userId: String? = null,

    @Expose
    @SerializedName("weight")
    var weight: String? = null,

    @Expose
    @SerializedName("weightPrefUnit")
    var weightPrefUnit: String? = null,

    @Expose
    @SerializedName("temperaturePrefUnit")
    var temperaturePrefUnit: Int = 0,

    @Expose
    @SerializedName("medicalConditions")
    var medicalConditions: HashMap<String, Any>? = null,

    @Expose
    @SerializedName("stride")
    var stride: String? = null,

    @Expose
    @SerializedName("stridePrefUnit")
    var stridePrefUnit: String? = null,

    @Expose
    @SerializedName("telehealthCode")
    var telehealthCode: String? = null,

    @Expose
    @SerializedName("evolvCode")
    var evolvCode: String? = null,

    @Expose
    @SerializedName("forceAcceptPolicy")
    var forceAcceptPolicy: Boolean = false,

    @Expose
    @SerializedName("forceAcceptCcPolicy")
    var forceAcceptCcPolicy: Boolean = false,

    @Expose
    @SerializedName("forceAcceptOcPolicy")
    var forceAcceptOcPolicy: Boolean = false,

    @Expose
    @SerializedName("ixdadexConnectSync")
    var ixdadexConnectSyncResponse: IxdadexConnectSyncResponse? = null,

    @Expose
    @SerializedName("pushToken")
    var pushToken: PushTokenModel? = null,

    @Expose
    @SerializedName("strideAuto")
    var strideAuto: Long = 0,

    @Expose
    @SerializedName("goals")
    var goal: Goals? = null,

    @Expose
    @SerializedName("personalPref")
    var personalPref: HashMap<String, Int>? = null,

    @Expose
    @SerializedName("appSettings")
    var appSettings: AppSettingsModel? = null,

    @Expose
    @SerializedName("partnerSettings")
    var partnerSettings: PartnerSettingsModel? = null,

    @Expose
    @SerializedName("watchSettings")
    var watchSettings: WatchSettingsModel? = null,

    @Expose
    @SerializedName("optIn")
    var optIn: Long = 0,

    @Expose
    @SerializedName("app")
    var app: String? = "OCM",

    @Expose
    @SerializedName("profilePicture")
    var profilePicture: String? = null,

    @Expose
    @SerializedName("locale")
    var locale: String? = null,

    @Expose
    @SerializedName("phoneLocale")
    var phoneLocale: String? = null,

    @Expose
    @SerializedName("bcmUser")
    var bcmUser: Int? = null,

    @Expose
    @SerializedName("rpmUser")
    var rpmUser: Int = 0,

    @Expose
    @SerializedName("vsOnboarding")
    var vsOnboarding: Int = 0,

    @Expose
    @SerializedName("appMigrationStatus")
    var appMigrationStatus: Int = 0,

    @Expose
    @SerializedName("policyTimeZone")
    var policyTimeZone: String? = null,

    @Expose
    @SerializedName("appVersion")
    var appVersion: String? = null,

    @Expose
    @SerializedName("cloudOpt")
    var cloudOpt: Long = 0,

    @Expose
    @SerializedName("acEkgDataShare")
    var acEkgDataShare: Boolean = false,

    @Expose
    @SerializedName("isWeightFilteringActive")
    var isWeightFilteringActive: Int = 0,

    @Expose
    @SerializedName("weightRange")
    var weightRange: Int = -1
) : BaseRequestBody()
