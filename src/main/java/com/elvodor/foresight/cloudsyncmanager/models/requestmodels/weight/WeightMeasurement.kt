/*
 * Holds one weight and body-composition reading as a mutable object for Gson to map to and from
 * JSON, with each property tied to a fixed JSON key by its SerializedName annotation. Nearly every
 * value, including numeric ones such as weight, BMI and fat percentages, is a nullable String, so
 * callers pass numbers as text. Only the three dates are Long, and they default to 0.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.weight

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin property measurementDateFrom is written under the JSON key "measurementDate", so
 * searches by JSON name won't find the property name. A no-argument construction already carries
 * type "weight", deviceType and platform "android", isDiscarded "0", and 0 for
 * measurementDateFrom, measurementLocalDate and createdDate. Because this is a data class, equals,
 * hashCode and copy compare or copy all thirty-three properties.
 */
data class WeightMeasurement(

    @SerializedName("isManualEntry")
    var isManualEntry: String? = null,

    @SerializedName("measurementDate")
    var measurementDateFrom: Long = 0,

    @SerializedName("type")
    var type: String = "weight",

    @SerializedName("timeZone")
    var timeZone: String? = null,

    @SerializedName("weight")
    var weight: String? = null,

    @SerializedName("weightInLbs")
    var weightInLbs: String? = null,

    @SerializedName("sequenceNumber")
    var sequenceNumber: String? = null,

    @SerializedName("bmiValue")
    var bmiValue: String? = null,

    @SerializedName("restingMetabolism")
    var restingMetabolism: String? = null,

    @SerializedName("skeletalMuscleLevel")
    var skeletalMuscleLevel: String? = null,

    @SerializedName("skeletalMusclePercentage")
    var skeletalMusclePercentage: String? = null,

    @SerializedName("bodyFatLevel")
    var bodyFatLevel: String? = null,

    @SerializedName("bodyFatPercentage")
    var bodyFatPercentage: String? = null,

    @SerializedName("visceralFatLevel")
    var visceralFatLevel: String? = null,

    @SerializedName("visceralFatLevelClassification")
    var visceralFatLevelClassification: String? = null,

    @SerializedName("latitude")
    var latitude: String? = null,

    @SerializedName("longitude")
    var longitude: String? = null,

    @SerializedName("zipCode")
    var zipCode: String? = null,

    @SerializedName("deleteFlag")
    var deleteFlag: String? = null,

    @SerializedName("notes")
    var notes: String? = null,

    @SerializedName("deviceModel")
    var deviceModel: String? = null,

    @SerializedName("userNumberInDevice")
    var userNumberInDevice: String? = null,

    @SerializedName("deviceLocalName")
    var deviceLocalName: String? = null,

    @SerializedName("deviceSerialID")
    var deviceSerialID: String? = null,

    @SerializedName("measurementLocalDate")
    var measurementLocalDate: Long = 0,

    @SerializedName("deviceType")
    var deviceType: String = "android",

    @SerializedName("isDiscarded")
    var isDiscarded: String? = "0",

    @SerializedName("phoneIdentifier")
    var phoneIdentifier: String? = null,

    @SerializedName("appVersion")
    var appVersion: String? = null,

    @SerializedName("platform")
    var platform: String = "android",

    @SerializedName("createdDate")
    var createdDate: Long = 0,

    @SerializedName("dataSource")
    var dataSource: String? = null,

    @SerializedName("appData")
    var appData: String? = null

)
