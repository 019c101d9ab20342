/*
 * Holds the fields of a user-profile save request as mutable, defaulted properties that Gson maps
 * to JSON keys through the aliased Expose and SerializedName annotations. Callers build an
 * instance, set the fields they mean to send, and pass it on as a BaseRequestBody. Gson drops
 * nullable fields left null unless serializeNulls is on. The Int, Long and Boolean fields are
 * always written, at least with their defaults.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.userprofile

import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.BaseRequestBody

import java.util.ArrayList
import java.util.HashMap

import jd.DateUtils

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and
 * Gson can create instances with these defaults before filling in JSON values. userTimeZone alone
 * lacks Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation skips it both ways. Its
 * default calls DateUtils.defaultTimeZone() anew for each instance built without it. Some property
 * names differ from their keys: sharedEmail is written as shareEmail, ixdadexConnectSyncResponse
 * as ixdadexConnectSync and goal as goals. Non-zero defaults are app as OCM, weightRange as -1 and
 * optInAnalytics as true.
 */
data class SaveUserProfileRequest(
    @a_2
    @c_2("emailAddress")
    var emailAddress: String? = null,

    @a_2
    @c_2("shareEmail")
    var sharedEmail: String? = null,

    @a_2
    @c_2("dateOfBirth")
    var dateOfBirth: String? = null,

    @a_2
    @c_2("gender")
    var gender: String? = null,

    @a_2
    @c_2("name")
    var name: String? = null,

    @a_2
    @c_2("country")
    var country: String?= null,

    @c_2("userTimeZone")
    var userTimeZone: String? = DateUtils.defaultTimeZone(),

    @a_2
    @c_2("ccPolicy")
    var ccPolicy: ArrayList<HashMap<String, Int>>? = null,

    @a_2
    @c_2("policy")
    var policy: ArrayList<HashMap<String, Int>>? = null,

    @a_2
    @c_2("ocPolicy")
    var ocPolicy: ArrayList<HashMap<String, Int>>? = null,

    @a_2
    @c_2("studyPolicy")
    var studyPolicy: ArrayList<String>? = null,

    @a_2
    @c_2("height")
    var height: String? = null,

    @a_2
    @c_2("heightPrefUnit")
    var heightPrefUnit: String? = null,

    @a_2
    @c_2("userId")
    var userId: String? = null,

    @a_2
    @c_2("weight")
    var weight: String? = null,

    @a_2
    @c_2("weightPrefUnit")
    var weightPrefUnit: String? = null,

    @a_2
    @c_2("temperaturePrefUnit")
    var temperaturePrefUnit: Int = 0,

    @a_2
    @c_2("medicalConditions")
    var medicalConditions: HashMap<String, Any>? = null,

    @a_2
    @c_2("stride")
    var stride: String? = null,

    @a_2
    @c_2("stridePrefUnit")
    var stridePrefUnit: String? = null,

    @a_2
    @c_2("telehealthCode")
    var telehealthCode: String? = null,

    @a_2
    @c_2("evolvCode")
    var evolvCode: String? = null,

    @a_2
    @c_2("forceAcceptPolicy")
    var forceAcceptPolicy : Boolean = false,

    @a_2
    @c_2("forceAcceptCcPolicy")
    var forceAcceptCcPolicy: Boolean = false,

    @a_2
    @c_2("forceAcceptOcPolicy")
    var forceAcceptOcPolicy : Boolean = false,

    @a_2
    @c_2("ixdadexConnectSync")
    var ixdadexConnectSyncResponse : IxdadexConnectSyncResponse?= null,

    @a_2
    @c_2("pushToken")
    var pushToken : PushTokenModel?= null,

    @a_2
    @c_2("strideAuto")
    var strideAuto : Long = 0L,

    @a_2
    @c_2("goals")
    var goal : Goals?= null,

    @a_2
    @c_2("personalPref")
    var personalPref : HashMap<String, Int>? = null,

    @a_2
    @c_2("appSettings")
    var appSettings : AppSettingsModel?= null,

    @a_2
    @c_2("partnerSettings")
    var partnerSettings : PartnerSettingsModel?= null,

    @a_2
    @c_2("watchSettings")
    var watchSettings : WatchSettingsModel? = null,

    @a_2
    @c_2("optIn")
    var optIn : Long = 0L,


    @a_2
    @c_2("app")
    var app : String?= "OCM",

    @a_2
    @c_2("profilePicture")
    var profilePicture : String?= null,

    @a_2
    @c_2("locale")
    var locale: String ?= null,

    @a_2
    @c_2("phoneLocale")
    var phoneLocale : String ?= null,

    @a_2
    @c_2("bcmUser")
    var bcmUser : Int?= null,

    @a_2
    @c_2("rpmUser")
    var rpmUser : Int = 0,

    @a_2
    @c_2("vsOnboarding")
    var vsOnboarding : Int= 0,

    @a_2
    @c_2("appMigrationStatus")
    var appMigrationStatus : Int= 0,

    @a_2
    @c_2("policyTimeZone")
    var policyTimeZone : String ?= null,

    @a_2
    @c_2("appVersion")
    var appVersion : String?= null,

    @a_2
    @c_2("cloudOpt")
    var cloudOpt : Long = 0L,

    @a_2
    @c_2("acEkgDataShare")
    var acEkgDataShare : Boolean = false,


    @a_2
    @c_2("isWeightFilteringActive")
    var isWeightFilteringActive : Int = 0,

    @a_2
    @c_2("weightRange")
    var weightRange : Int= -1,

    @a_2
    @c_2("optInDate")
    var optInDate : Long?= null,

    @a_2
    @c_2("optInAnalytics")
    var optInAnalytics : Boolean = true,

    @a_2
    @c_2("userTimePref")
    var userTimePref: UserPrefTime? = null,

    @a_2
    @c_2("ageGroup")
    var ageGroup : String? = null

): BaseRequestBody()
