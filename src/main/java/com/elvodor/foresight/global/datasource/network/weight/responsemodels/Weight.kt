/*
 * Describes one weight measurement record as Gson reads it from JSON, with each property bound to
 * the key named in its SerializedName annotation. Most values arrive as nullable strings,
 * including weight, BMI, fat and muscle figures and coordinates, so a caller must parse them
 * before any numeric use.
 */
package com.elvodor.foresight.global.datasource.network.weight.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * The property measurementDateFrom reads the JSON key measurementDate, so renaming the property
 * leaves parsing unchanged, but editing the annotation changes which key is read. Only deleteFlag,
 * isManualEntry and measurementLocalDate use non-null Int and Long types. Every other property is
 * a nullable String, and weightInLbs alone has a default of null.
 */
data class Weight(

        @SerializedName("app")
        var app: String?,

        @SerializedName("measurementDate")
        var measurementDateFrom: String?,

        @SerializedName("type")
        var type: String?,

        @SerializedName("timeZone")
        var timeZone: String?,

        @SerializedName("weight")
        var weight: String?,

        @SerializedName("weightInLbs")
        var weightInLbs: String? = null,

        @SerializedName("bmiValue")
        var bmiValue: String?,

        @SerializedName("restingMetabolism")
        var restingMetabolism: String?,

        @SerializedName("skeletalMuscleLevel")
        var skeletalMuscleLevel: String?,

        @SerializedName("skeletalMusclePercentage")
        var skeletalMusclePercentage: String?,

        @SerializedName("bodyFatLevel")
        var bodyFatLevel: String?,

        @SerializedName("bodyFatPercentage")
        var bodyFatPercentage: String?,

        @SerializedName("visceralFatLevel")
        var visceralFatLevel: String?,

        @SerializedName("visceralFatLevelClassification")
        var visceralFatLevelClassification: String?,

        @SerializedName("latitude")
        var latitude: String?,

        @SerializedName("longitude")
        var longitude: String?,

        @SerializedName("deleteFlag")
        var deleteFlag: Int,

        @SerializedName("isManualEntry")
        var isManualEntry: Int,

        @SerializedName("measurementLocalDate")
        var measurementLocalDate: Long,

        @SerializedName("zipCode")
        var zipCode: String?,

        @SerializedName("deviceModel")
        var deviceModel: String?,

        @SerializedName("userNumberInDevice")
        var userNumberInDevice: String?,

        @SerializedName("deviceLocalName")
        var deviceLocalName: String?,

        @SerializedName("deviceSerialID")
        var deviceSerialID: String?,

        @SerializedName("isDiscarded")
        var isDiscarded: String?,

        @SerializedName("sequenceNumber")
        var sequenceNumber: String?
)
