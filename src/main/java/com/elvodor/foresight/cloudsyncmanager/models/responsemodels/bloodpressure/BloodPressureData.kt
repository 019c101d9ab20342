/*
 * Holds one blood pressure reading as a Gson model: each constructor property is marked with
 * Expose, and most carry a SerializedName that fixes their JSON key. The key is not always the
 * property name: enableDate reads and writes "dateEnabled", and meanArterialPressure has no
 * SerializedName, so its key is the property name as changed by the Gson instance's naming policy.
 * Nested readings are kept in truRead, a list of this same type. Gson fills nested entries with
 * this same mapping, so a change to a key affects top-level and nested records alike.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.bloodpressure

import java.util.ArrayList
import java.util.HashMap

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Because several properties have no default, this class has no no-argument constructor, so Gson
 * builds instances without running the Kotlin constructor. A key missing from the JSON then leaves
 * its field null or zero, even for non-null types such as app or truRead. The defaults for
 * createdDate, symptoms, consumed and deviceSeries apply only when the constructor is called from
 * Kotlin. measurementDate is typed Any, so Gson picks its runtime type from the JSON value: a
 * number becomes a Double and a string a String. The generated equals, hashCode and copy cover
 * every property, and they compare nested truRead readings element by element. copy is shallow, so
 * a copy shares the truRead list and both maps with its source.
 */
data class BloodPressureData(

    @Expose
    @SerializedName("app")
    var app: String,
    @Expose
    @SerializedName("measurementDate")
    var measurementDate: Any,
    @Expose
    @SerializedName("systolic")
    var systolic: Long,
    @Expose
    @SerializedName("diastolic")
    var diastolic: Long,
    @Expose
    @SerializedName("pulse")
    var pulse: Long,
    @Expose
    @SerializedName("transferDate")
    var transferDate: Long,
    @Expose
    @SerializedName("timeZone")
    var timeZone: String?,
    @Expose
    @SerializedName("irregularHB")
    var irregularHB: String?,
    @Expose
    @SerializedName("movementError")
    var movementError: String?,
    @Expose
    @SerializedName("deviceModel")
    var deviceModel: String?,
    @Expose
    @SerializedName("userNumberInDevice")
    var userNumberInDevice: Int,
    @Expose
    @SerializedName("deviceLocalName")
    var deviceLocalName: String?,
    @Expose
    @SerializedName("deviceSerialID")
    var deviceSerialID: String?,
    @Expose
    @SerializedName("isManualEntry")
    var isManualEntry: Int,
    @Expose
    @SerializedName("deleteFlag")
    var deleteFlag: Int,
    @Expose
    @SerializedName("notes")
    var notes: String,
    @Expose
    @SerializedName("timeZoneDevice")
    var timeZoneDevice: String,
    @Expose
    @SerializedName("countBodyMovement")
    var countBodyMovement: String,
    @Expose
    @SerializedName("countIrregularHB")
    var countIrregularHB: String,
    @Expose
    @SerializedName("countIrregularHeartBeat")
    var countIrregularHeartBeat: String,
    @Expose
    @SerializedName("heartZoneIndicator")
    var heartZoneIndicator: String,
    @Expose
    @SerializedName("measureStartStatus")
    var measureStartStatus: String,
    @Expose
    @SerializedName("mets")
    var mets: String?,
    @Expose
    @SerializedName("timeSetFlag")
    var timeSetFlag: Int,
    @Expose
    @SerializedName("errNumber")
    var errNumber: String?,
    @Expose
    @SerializedName("positioningIndicator")
    var positioningIndicator: Int,
    @Expose
    @SerializedName("roomTemperature")
    var roomTemperature: String?,
    @Expose
    @SerializedName("cuffFlag")
    var cuffFlag: Int?,
    @Expose
    @SerializedName("measurementNumber")
    var measurementNumber: Long?,
    @Expose
    @SerializedName("artifactCount")
    var artifactCount: Int?,
    @Expose
    @SerializedName("irregularPulseDetection")
    var irregularPulseDetection: Int,
    @Expose
    @SerializedName("movementDetect")
    var movementDetect: Int,
    @Expose
    @SerializedName("cuffWrapDetect")
    var cuffWrapDetect: Int?,
    @Expose
    @SerializedName("internalDeviceTemp")
    var internalDeviceTemp: String?,
    @Expose
    @SerializedName("measurementStartingMethod")
    var measurementStartingMethod: Int,
    @Expose
    @SerializedName("dateEnabled")
    var enableDate: Int,
    @Expose
    @SerializedName("errorDetails")
    var errorDetails: String?,
    @Expose
    @SerializedName("atrialFibrillationDetection")
    var atrialFibrillationDetection: Int,
    @Expose
    @SerializedName("timeDiff")
    var timeDiff: String?,
    @Expose
    @SerializedName("measureStartDate")
    var measureStartDate: String,
    @Expose
    @SerializedName("sequenceNo")
    var sequenceNo: String,
    @Expose
    @SerializedName("latitude")
    var latitude: String?,
    @Expose
    @SerializedName("longitude")
    var longitude: String?,
    @Expose
    var meanArterialPressure: String?,
    @Expose
    @SerializedName("positionDetect")
    var positionDetect: Long,
    @Expose
    @SerializedName("measurementLocalDate")
    var measurementLocalDate: Long,
    @Expose
    @SerializedName("deviceType")
    var deviceType: String,
    @Expose
    @SerializedName("zipCode")
    var zipCode: String?,
    @Expose
    @SerializedName("ekgID")
    var ekgID: String?,
    @Expose
    @SerializedName("truRead")
    var truRead: ArrayList<BloodPressureData>,
    @Expose
    @SerializedName("errorCodeNightMode")
    var errorCodeNightMode: Int,
    @Expose
    @SerializedName("measurementMode")
    var measurementMode: Int,
    @Expose
    @SerializedName("atrialFibrillationMode")
    var atrialFibrillationMode: Int,
    @Expose
    @SerializedName("measurementKindNightMode")
    var measurementKindNightMode: Int,
    @Expose
    @SerializedName("countMeasurementSuccessNightMode")
    var countMeasurementSuccessNightMode: Int,
    @Expose
    @SerializedName("countMeasurementErrorNightMode")
    var countMeasurementErrorNightMode: Int,
    @Expose
    @SerializedName("measurementStartDateNightMode")
    var measurementStartDateNightMode: Long,
    @Expose
    @SerializedName("displayedErrorCodeNightMode")
    var displayedErrorCodeNightMode: Int,

    @Expose
    @SerializedName("createdDate")
    var createdDate: Long = 0,

    @Expose
    @SerializedName("symptoms")
    var symptoms: HashMap<String, Int>? = HashMap(),

    @Expose
    @SerializedName("consumed")
    var consumed: HashMap<String, Int>? = HashMap(),

    @Expose
    @SerializedName("deviceSeries")
    var deviceSeries: String? = null
)
