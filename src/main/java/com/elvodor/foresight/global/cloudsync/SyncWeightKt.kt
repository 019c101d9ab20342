/*
 * Uploads locally stored weights to the server in limited batches and imports the weights the
 * server returns, tracking paging through a pagination key and last-sync time kept in
 * SyncPreferences. Each batch becomes a request carrying the stored key, the sync time and the
 * first active device name, with each Weight mapped field by field to a WeightMeasurement of
 * mostly string values.
 */
package com.elvodor.foresight.global.cloudsync

import app.network.response.ApiResult
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.datasource.network.weight.WeightSyncApiCall
import com.elvodor.foresight.global.datasource.network.weight.requestmodels.SyncWeightRequest
import com.elvodor.foresight.global.datasource.network.weight.requestmodels.WeightMeasurement
import com.elvodor.foresight.global.datasource.network.weight.responsemodels.SyncWeightResponse
import java.util.Calendar

/**
 * Sends batches until a request fails, or the server stops paging and no unsynced weights remain locally. Returns the
 * last request's result.
 */
fun syncWeights(): ApiResult<SyncWeightResponse> {
    var hasMore = false
    var lastResult: ApiResult<SyncWeightResponse>

    do {
        // This batch is marked synced only after a successful response, so a failed request leaves
        // it to be sent again on a later sync.
        val unsyncedWeights = WeightDataManager.getUnsyncedWeightsLimited()
        val request = buildSyncRequest(unsyncedWeights)
        lastResult = WeightSyncApiCall(request).execute()
        if (!lastResult.isSuccess || lastResult.responseBody?.success != true) break

        if (lastResult.isSuccess) {
            val body = lastResult.responseBody
            if (body != null && body.success) {
                WeightDataManager.markSynced(unsyncedWeights)
                WeightDataManager.importWeightsFromNetwork(body.weightData)

                // A missing key counts as 0. With 1000 stored, an incoming "2000" sets hasMore,
                // while "1000" or null ends paging; the comparison must run before the new key is
                // saved below.
                val incomingPaginationKey = body.nextpaginationKey?.toLong() ?: 0L
                hasMore = incomingPaginationKey != SyncPreferences.paginationKeyTimeWeight
                        && incomingPaginationKey != 0L
                SyncPreferences.setPaginationKeyTimeWeight(body.nextpaginationKey)
                SyncPreferences.setLastSyncTimeWeight(body.lastSyncedTime)
            }
        }
    } while (hasMore || unsyncedWeights.isNotEmpty())

    return lastResult
}

private fun buildSyncRequest(weights: List<Weight>): SyncWeightRequest {
    val request = SyncWeightRequest()
    request.lastSyncedTime = SyncPreferences.lastSyncTimeWeight
    request.nextPaginationKey = SyncPreferences.paginationKeyTimeWeight
    val activeDevice = ConnectedDeviceRepository.getFirstActiveDevice()
    // With no active device, the name is sent as null.
    request.deviceLocalName = if (activeDevice != null) activeDevice.localName else null
    for (weight in weights) {
        request.measurements.add(toWeightMeasurement(weight))
    }
    return request
}

fun toWeightMeasurement(weight: Weight): WeightMeasurement {
    val measurement = WeightMeasurement()
    measurement.weight = weight.getMeasurement().toString()
    measurement.isManualEntry = if (weight.isManual) "1" else "0"
    // A weight with no start date gets the current time, written back into the Weight itself
    // before it is read below.
    if (weight.getStartDate() == 0L) {
        weight.setStartDate(Calendar.getInstance().timeInMillis)
    }
    measurement.measurementDateFrom = weight.getStartDate()
    // The stored offset is divided by 1000, so 3600000 becomes "3600", while measurementLocalDate
    // below adds the undivided offset to the start date.
    measurement.timeZone = (weight.getTimeZone() / 1000).toString()
    measurement.bmiValue = weight.getBmi().toString()
    measurement.restingMetabolism = weight.getRestingMetabolism().toString()
    measurement.skeletalMuscleLevel = weight.getSkeletalMuscleLevel().toString()
    measurement.skeletalMusclePercentage = weight.getSkeletalMusclePercentage().toString()
    measurement.bodyFatLevel = weight.getBodyFatLevel().toString()
    measurement.bodyFatPercentage = weight.getBodyFatPercentage().toString()
    measurement.visceralFatLevel = weight.getVisceralFatLevel().toString()
    measurement.visceralFatLevelClassification = weight.getVisceralFatLevelClassification().toString()
    measurement.userNumberInDevice = weight.getUserNumberInDevice().toString()
    measurement.measurementLocalDate = weight.getStartDate() + weight.getTimeZone()
    measurement.deleteFlag = weight.getDeleteFlag()
    measurement.deviceLocalName = weight.getDeviceLocalName()
    measurement.deviceModel = weight.getDeviceModel()
    measurement.deviceSerialID = weight.getDeviceSerialID()
    // Zero coordinates leave latitude and longitude unset in the request.
    if (weight.getLatitude() != 0.0) {
        measurement.latitude = weight.getLatitude().toString()
    }
    if (weight.getLongtitude() != 0.0) {
        measurement.longitude = weight.getLongtitude().toString()
    }
    measurement.zipCode = weight.getZipCode()
    measurement.isDiscarded = weight.isDiscarded.toString()
    measurement.weightInLbs = weight.getWeightInLbs().toString()
    measurement.sequenceNumber = weight.getSequenceNumber().toString()
    return measurement
}
