/*
 * Holds one blood pressure reading, with its device, location, night-mode and symptom details, as
 * a mutable Gson model that is read from and written to JSON. Every property carries @Expose and a
 * @SerializedName equal to its own name, so the JSON keys stay fixed if a Kotlin property is
 * renamed, while editing an annotation string changes the wire format. Every constructor parameter
 * has a default, so Kotlin emits a no-argument constructor, which Gson uses; keys missing from
 * incoming JSON therefore keep the defaults set here. A reading can nest further readings of the
 * same type under truRead.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.bloodpressure

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Most values, such as systolic, pulse and the coordinates, are nullable strings. Detection flags
 * and timestamps are Long values defaulting to 0, and night-mode fields are nullable Int values
 * starting at 0. With Gson's default settings, null fields are left out of the output, while
 * symptoms and consumed start as empty maps and are written as {}. For example, a reading built
 * with no arguments sends deviceType and platform as android and deviceSeries as other. The
 * generated equals, hashCode and copy cover all properties, and copy is shallow, so truRead and
 * both maps stay shared between a reading and its copy.
 */
data class BpMeasurement (
    @SerializedName("measurementDate")
    @Expose
    var measurementDate:Long=0,
    @SerializedName("systolic")
    @Expose
    var systolic: String?=null,
    @SerializedName("diastolic")
    @Expose
    var diastolic: String?=null,
    @SerializedName("pulse")
    @Expose
    var pulse: String?=null,
    @SerializedName("transferDate")
    @Expose
    var transferDate: Long=0,
    @SerializedName("timeZone")
    @Expose
    var timeZone: String?=null,
    @SerializedName("irregularHB")
    @Expose
    var irregularHB: String?=null,
    @SerializedName("movementError")
    @Expose
    var movementError: String?=null,
    @SerializedName("deviceModel")
    @Expose
    var deviceModel: String? = null,
    @SerializedName("userNumberInDevice")
    @Expose
    var userNumberInDevice: String? = null,
    @SerializedName("deviceLocalName")
    @Expose
    var deviceLocalName: String? = null,
    @SerializedName("deviceSerialID")
    @Expose
    var deviceSerialID: String? = null,
    @SerializedName("isManualEntry")
    @Expose
    var isManualEntry: String? = null,
    @SerializedName("deleteFlag")
    @Expose
    var deleteFlag: String? = null,
    @SerializedName("notes")
    @Expose
    var notes: String? = null,
    @SerializedName("timeZoneDevice")
    @Expose
    var timeZoneDevice: String?=null,
    @SerializedName("countArtifactDetection")
    @Expose
    var countArtifactDetection: String?=null,
    @SerializedName("countIrregularHB")
    @Expose
    var countIrregularHB: String?=null,
    @SerializedName("countIrregularHeartBeat")
    @Expose
    var countIrregularHeartBeat: String? = null,
    @SerializedName("heartZoneIndicator")
    @Expose
    var heartZoneIndicator: String?=null,
    @SerializedName("errNumber")
    @Expose
    var errNumber: String? = null,
    @SerializedName("deviceType")
    @Expose
    var deviceType: String="android",
    @SerializedName("positioningIndicator")
    @Expose
    var positioningIndicator: Long = 0,
    @SerializedName("roomTemperature")
    @Expose
    var roomTemperature: String?=null,
    @SerializedName("cuffFlag")
    @Expose
    var cuffFlag: Long=0,
    @SerializedName("irregularPulseDetection")
    @Expose
    var irregularPulseDetection: Long = 0,
    @SerializedName("movementDetect")
    @Expose
    var movementDetect: Long = 0,
    @SerializedName("cuffWrapDetect")
    @Expose
    var cuffWrapDetect: Long = 0,
    @SerializedName("internalDeviceTemp")
    @Expose
    var internalDeviceTemp: String? = null,
    @SerializedName("mets")
    @Expose
    var mets: String?=null,
    @SerializedName("measurementStartingMethod")
    @Expose
    var measurementStartingMethod: Int=0,
    @SerializedName("dateEnabled")
    @Expose
    var dateEnabled: Long=0,
    @SerializedName("errorDetails")
    @Expose
    var errorDetails: String? = null,
    @SerializedName("atrialFibrillationDetection")
    @Expose
    var atrialFibrillationDetection: Long = 0,
    @SerializedName("sequenceNo")
    @Expose
    var sequenceNo: String? = null,
    @SerializedName("latitude")
    @Expose
    var latitude: String? = null,
    @SerializedName("longitude")
    @Expose
    var longitude: String?=null,
    @SerializedName("meanArterialPressure")
    @Expose
    var meanArterialPressure: String? = null,
    @SerializedName("positionDetect")
    @Expose
    var positionDetect: Long=0,
    @SerializedName("measurementLocalDate")
    @Expose
    var measurementLocalDate:Long=0,
    @SerializedName("zipCode")
    @Expose
    var zipCode: String?=null,
    @SerializedName("ekgID")
    @Expose
    var ekgID: String?=null,
    @SerializedName("truRead")
    @Expose
    var truRead:ArrayList<BpMeasurement>?=null,
    @SerializedName("measurementNumber")
    @Expose
    var measurementNumber:Long=0,
    @SerializedName("errorCodeNightMode")
    @Expose
    var errorCodeNightMode: Int?=0,
    @SerializedName("measurementMode")
    @Expose
    var measurementMode: Int?=0,
    @SerializedName("atrialFibrillationMode")
    @Expose
    var atrialFibrillationMode: Int?=0,
    @SerializedName("measurementKindNightMode")
    @Expose
    var measurementKindNightMode: Int?=0,
    @SerializedName("countMeasurementSuccessNightMode")
    @Expose
    var countMeasurementSuccessNightMode: Int?=0,
    @SerializedName("countMeasurementErrorNightMode")
    @Expose
    var countMeasurementErrorNightMode: Int?=0,
    @SerializedName("measurementStartDateNightMode")
    @Expose
    var measurementStartDateNightMode: Long?=0,
    @SerializedName("displayedErrorCodeNightMode")
    @Expose
    var displayedErrorCodeNightMode: Int?=0,
    @SerializedName("phoneIdentifier")
    @Expose
    var phoneIdentifier: String?=null,
    @SerializedName("appVersion")
    @Expose
    var appVersion: String?=null,
    @SerializedName("platform")
    @Expose
    var platform: String="android",
    @SerializedName("createdDate")
    @Expose
    var createdDate: Long =0,
    @SerializedName("symptoms")
    @Expose
    var symptoms: HashMap<String, Int>? = HashMap(),
    @SerializedName("consumed")
    @Expose
    var consumed: HashMap<String, Int>? = HashMap(),
    @SerializedName("deviceSeries")
    @Expose
    var deviceSeries: String="other"
 ) {
}
