/*
 * Holds one weight reading and its device, location and time details as a Gson-annotated body for
 * a network request. Every property is a mutable var with a default, so a caller can build an
 * empty instance and fill only the fields it has. Each JSON key comes from its SerializedName
 * annotation rather than from the Kotlin property name.
 */
package com.elvodor.foresight.global.datasource.network.weight.requestmodels

import com.google.gson.annotations.SerializedName

/**
 * The property measurementDateFrom is written under the key "measurementDate", so renaming the
 * property leaves the JSON unchanged but editing the annotation changes it. Readings such as
 * weight and bodyFatPercentage are strings, while deleteFlag is an Int and both dates are Longs.
 * Unset dates default to 0L, and type, deviceType and isDiscarded default to "weight", "android"
 * and "0". Because every parameter has a default, Kotlin also generates a no-argument constructor.
 */
data class WeightMeasurement( @SerializedName("isManualEntry") var isManualEntry: String? = null,
                              @SerializedName("measurementDate") var measurementDateFrom: Long = 0L,
                              @SerializedName("type") var type: String = "weight",
                              @SerializedName("timeZone") var timeZone: String? = null,
                              @SerializedName("weight") var weight: String? = null,
                              @SerializedName("weightInLbs") var weightInLbs: String? = null,
                              @SerializedName("sequenceNumber") var sequenceNumber: String? = null,
                              @SerializedName("bmiValue") var bmiValue: String? = null,
                              @SerializedName("restingMetabolism") var restingMetabolism: String? = null,
                              @SerializedName("skeletalMuscleLevel") var skeletalMuscleLevel: String? = null,
                              @SerializedName("skeletalMusclePercentage") var skeletalMusclePercentage: String? = null,
                              @SerializedName("bodyFatLevel") var bodyFatLevel: String? = null,
                              @SerializedName("bodyFatPercentage") var bodyFatPercentage: String? = null,
                              @SerializedName("visceralFatLevel") var visceralFatLevel: String? = null,
                              @SerializedName("visceralFatLevelClassification") var visceralFatLevelClassification: String? = null,
                              @SerializedName("latitude") var latitude: String? = null,
                              @SerializedName("longitude") var longitude: String? = null,
                              @SerializedName("zipCode") var zipCode: String? = null,
                              @SerializedName("deleteFlag") var deleteFlag: Int = 0,
                              @SerializedName("deviceModel") var deviceModel: String? = null,
                              @SerializedName("userNumberInDevice") var userNumberInDevice: String? = null,
                              @SerializedName("deviceLocalName") var deviceLocalName: String? = null,
                              @SerializedName("deviceSerialID") var deviceSerialID: String? = null,
                              @SerializedName("measurementLocalDate") var measurementLocalDate: Long = 0L,
                              @SerializedName("deviceType") var deviceType: String = "android",
                              @SerializedName("isDiscarded") var isDiscarded: String? = "0"
                              )
