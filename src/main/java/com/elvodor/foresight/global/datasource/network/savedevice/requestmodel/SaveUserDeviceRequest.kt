package com.elvodor.foresight.global.datasource.network.savedevice.requestmodel

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseRequestBody

import java.util.ArrayList

/**
 * save user device request
 * @param [localName] - device local name
 * @param [name] - device name
 * @param [uuid] - device uuid
 * @param [isActive] - active
 * @param [userNumberInDevice] - user number
 * @param [userNumberList] - user number list
 * @param [modelName] - device model name
 * @param [deviceModel] - device model
 * @param [app] - app name
 * @param [userSerialNumber] - user serial number
 * @param [dci] - default value 0
 * @param [macAddress] - device macAddress
 * @param [deviceSerialID] - device serial ID
 * @param [deviceType] - device type - android
 * @param [autoSync] - default value 0
 * @param [sequenceNumber] - list of sequence numbers
 */
data class SaveUserDeviceRequest(
    @SerializedName("deviceLocalName")
    var localName: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("uuid")
    var uuid: String? = "",
    @SerializedName("isActive")
    var isActive: Int? = 0,
    @SerializedName("userNumberInDevice")
    var userNumberInDevice: Int? = 1,
    @SerializedName("userNumberList")
    var userNumberList: ArrayList<Int> = arrayListOf(),
    @SerializedName("modelName")
    var modelName: String? = null,
    @SerializedName("deviceModel")
    var deviceModel: String? = null,
    @SerializedName("app")
    var app: String? = null,
    @SerializedName("userSerialNumber")
    var userSerialNumber: String? = null,
    @SerializedName("dci")
    var dci: Int? = 0,
    @SerializedName("macAddress")
    var macAddress: String? = null,
    @SerializedName("deviceSerialID")
    var deviceSerialID: String? = null,

    @SerializedName("deviceType")
    var deviceType: String = "android",
    @SerializedName("autoSync")
    var autoSync: Int? = 0,
    @SerializedName("sequenceNumber")
    var sequenceNumber: ArrayList<Int> = arrayListOf()
) : BaseRequestBody()
