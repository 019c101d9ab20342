/*
 * Gson-mapped record of one measurement event, with its timing, device, time zone and app
 * metadata. Every property carries @Expose, so it still serializes when the Gson instance excludes
 * fields without that annotation.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.events

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class EventMeasurement(
    @a_2
    @c_2("measurementDateFrom")
    var measurementDateFrom: Long = 0,
    @a_2
    @c_2(value = "deviceLocalName")
    var deviceLocalName: String? = null,
    @a_2
    @c_2("deleteFlag")
    var deleteFlag: Long = 0,
    @a_2
    @c_2("userNumberInDevice")
    var userNumberInDevice: Long = 0,
    @a_2
    @c_2("timeZone")
    var timeZone: String? = null,
    @a_2
    @c_2("timeZoneDevice")
    var timeZoneDevice: String? = null,
    @a_2
    @c_2(value = "notes")
    var notes: String? = null,
    @a_2
    @c_2("deviceModel")
    var deviceModel: String? = null,
    @a_2
    @c_2("deviceType")
    var deviceType: String = "android",
    @a_2
    @c_2("phoneIdentifier")
    var phoneIdentifier: String? = null,
    @a_2
    @c_2("appVersion")
    var appVersion: String? = null,
    @a_2
    @c_2("platform")
    var platform: String = "android",
    @a_2
    @c_2("createdDate")
    var createdDate: Long = 0,
)
