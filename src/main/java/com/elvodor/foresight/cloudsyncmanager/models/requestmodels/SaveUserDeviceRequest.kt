/*
 * Describes the JSON body sent to save a user's device. Gson writes each property under its
 * @SerializedName key, so renaming a Kotlin property leaves the wire name unchanged. It extends
 * BaseRequestBody.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels

import com.google.gson.annotations.SerializedName

/**
 * Two wire keys differ from their property names: localName is sent as deviceLocalName and resumes
 * as resume. Unset values default to null, zero flags, userNumberInDevice 1, empty lists,
 * deviceType android and deviceSeries other.
 */
data class SaveUserDeviceRequest(
    @SerializedName("deviceLocalName") var localName: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("uuid") var uuid: String? = "",
    @SerializedName("isActive") var isActive: Int? = 0,
    @SerializedName("userNumberInDevice") var userNumberInDevice: Int? = 1,
    @SerializedName("userNumberList") var userNumberList: ArrayList<Int> = arrayListOf(),
    @SerializedName("modelName") var modelName: String? = null,
    @SerializedName("deviceModel") var deviceModel: String? = null,
    @SerializedName("app") var app: String? = null,
    @SerializedName("userSerialNumber") var userSerialNumber: String? = null,
    @SerializedName("dci") var dci: Int? = 0,
    @SerializedName("macAddress") var macAddress: String? = null,
    @SerializedName("deviceSerialID") var deviceSerialID: String? = null,
    @SerializedName("deviceType") var deviceType: String = "android",
    @SerializedName("autoSync") var autoSync: Int? = 0,
    @SerializedName("sequenceNumber") var sequenceNumber: ArrayList<Int> = arrayListOf(),
    @SerializedName("resume") var resumes: String? = null,
    @SerializedName("deviceSeries") var deviceSeries: String = "other",
) : BaseRequestBody()
