/*
 * Uploads locally stored daily activity records to the server and pulls server activity back, one
 * page per request, until the server stops giving new pagination keys. syncActivity drives the
 * loop. Each pass asks ActivityDataManager for unsynced records, turns them into a
 * SyncActivityRequest with buildSyncRequest, and executes ActivitySyncApiCall. On a successful
 * response it marks local records synced, imports the returned data, and advances the pagination
 * key and last-sync time held in SyncPreferences. Those two stored values carry state from one
 * pass to the next request and from one sync run to the next.
 */
package com.elvodor.foresight.global.cloudsync

import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.datasource.network.activity.ActivitySyncApiCall
import com.elvodor.foresight.global.datasource.network.activity.requestmodels.ActivityMeasurement
import com.elvodor.foresight.global.datasource.network.activity.requestmodels.SyncActivityRequest
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityAerobicSteps
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityBriskSteps
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityCalories
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityDistance
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityJoggingSteps
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityNormalSteps
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityResponse
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivitySteps
import com.elvodor.foresight.global.utils.ForesightDateUtils
import app.network.response.ApiResult

/**
 * Returns the result of the last page requested, so the caller sees only how the final request
 * went; results of earlier pages are discarded.
 */
fun syncActivity(): ApiResult<ActivityResponse> {
    // A failed page ends the loop; the stored key lets a later sync request that page again.
    var hasNext = false
    var apiResult: ApiResult<ActivityResponse>
    do {
        hasNext = false
        // Each pass builds a new request from whatever unsynced activities exist at that moment,
        // together with the current stored key and last-sync time.
        apiResult = ActivitySyncApiCall(
            buildSyncRequest(ActivityDataManager.getUnsyncedActivities())
        ).execute()
        if (apiResult.isSuccess) {
            val response = apiResult.responseBody
            if (response?.success == true) {
                // Runs only after the server reports success, so a failed or unsuccessful response
                // leaves the local rows unmarked.
                ActivityDataManager.markAllSynced()
                // data is asserted non-null, so a success response without data throws
                // NullPointerException here.
                ActivityDataManager.importNetworkActivities(response.data!!)
                // The loop goes on only when the key is non-null, parses to a Long, differs from
                // the key just sent and is not 0. With 100 stored, a reply key of "250" continues,
                // while a repeated "100", a "0" or a null key stops the loop.
                hasNext = response.nextpaginationKey?.toLong()?.let {
                    it != SyncPreferences.paginationKeyTimeActivity && it != 0L
                } ?: false
                // The key is stored only after the comparison above, because storing it first
                // would make the new key equal the stored one and always stop the loop.
                SyncPreferences.setPaginationKeyTimeActivity(response.nextpaginationKey)
                // Last-sync time changes only when the response provides one; otherwise the
                // previous value is sent again on the next request.
                response.lastSyncedTime?.let {
                    SyncPreferences.lastSyncTimeActivity = it.toLong()
                }
            }
        }
    } while (hasNext)
    return apiResult
}

/**
 * Builds one ActivityMeasurement per activity, in list order, and wraps them with the stored
 * last-sync time and pagination key. An empty list still yields a request that carries those two
 * values and an empty measurement list.
 */
private fun buildSyncRequest(activities: List<Activity>): SyncActivityRequest {
    val request = SyncActivityRequest()
    request.lastSyncedTime = SyncPreferences.lastSyncTimeActivity
    request.nextPaginationKey = SyncPreferences.paginationKeyTimeActivity

    val measurementList = ArrayList<ActivityMeasurement>()
    for (activity in activities) {
        val measurement = ActivityMeasurement()

        measurement.transferDate = activity.transferDate
        measurement.deviceModel = activity.deviceModel
        measurement.deviceLocalName = activity.deviceLocalName
        measurement.deviceSerialID = activity.deviceSerialID
        // Both time-zone fields get the stored value divided by 1000 as a string; for example,
        // 3600000 becomes "3600".
        measurement.timeZone = (activity.timeZone / 1000).toString()
        measurement.timeZoneDevice = (activity.timeZone / 1000).toString()
        measurement.targetSteps = activity.targetSteps.toString()
        measurement.targetStepsAchievement = activity.targetAchivementRate.toString()
        measurement.sequenceNumber = activity.sequenceNumber.toString()
        measurement.measurementDateFrom = activity.startDate
        // The range runs from startDate to the end of that day as ForesightDateUtils computes it.
        // startDate is asserted non-null, so an activity without one throws here and no request is
        // built at all.
        measurement.measurementDateTo = ForesightDateUtils.getEndOfDayMillis(activity.startDate!!)

        // Each of the seven category objects is always created and given deviceModel, even when
        // the activity lacks that category, in which case the request carries it with only
        // deviceModel set. total and hourly are filled only when the source has a measurement or a
        // divided data list.
        val activityAerobicSteps = ActivityAerobicSteps()
        activityAerobicSteps.deviceModel = activity.deviceModel
        activity.aerobicSteps?.let {
            if (null != it.measurement) activityAerobicSteps.total = it.measurement!!.toFloat()
            activityAerobicSteps.startTime = it.startDate
            activityAerobicSteps.sequenceNumber = it.sequenceNumber.toString()
            it.dividedDataList?.let { list ->
                activityAerobicSteps.hourly = ActivityDataManager.toNetworkDividedData(list)
            }
        }
        measurement.aerobicSteps = activityAerobicSteps

        val activityBriskSteps = ActivityBriskSteps()
        activityBriskSteps.deviceModel = activity.deviceModel
        // fastSteps on the local record is sent as briskSteps in the request.
        activity.fastSteps?.let {
            if (null != it.measurement) {
                activityBriskSteps.total = it.measurement!!.toFloat()
            }
            activityBriskSteps.sequenceNumber = it.sequenceNumber.toString()
            activityBriskSteps.startTime = it.startDate
            it.dividedDataList?.let { list ->
                activityBriskSteps.hourly = ActivityDataManager.toNetworkDividedData(list)
            }
        }
        measurement.briskSteps = activityBriskSteps

        val activityDistance = ActivityDistance()
        activityDistance.deviceModel = activity.deviceModel
        activity.distance?.let {
            if (null != it.measurement) {
                activityDistance.total = it.measurement!!.toFloat()
            }
            activityDistance.sequenceNumber = it.sequenceNumber.toString()
            activityDistance.startTime = it.startDate
            it.dividedDataList?.let { list ->
                activityDistance.hourly = ActivityDataManager.toNetworkDividedData(list)
            }
        }
        measurement.distance = activityDistance

        val activityCalories = ActivityCalories()
        activityCalories.deviceModel = activity.deviceModel
        activity.calories?.let {
            if (null != it.measurement) {
                activityCalories.total = it.measurement!!.toFloat()
            }
            activityCalories.sequenceNumber = it.sequenceNumber.toString()
            activityCalories.startTime = it.startDate
            it.dividedDataList?.let { list ->
                activityCalories.hourly = ActivityDataManager.toNetworkDividedData(list)
            }
        }
        // Local calories are sent under caloriesBurned.
        measurement.caloriesBurned = activityCalories

        val activityJoggingSteps = ActivityJoggingSteps()
        activityJoggingSteps.deviceModel = activity.deviceModel
        activity.joggingSteps?.let {
            if (null != it.measurement) {
                activityJoggingSteps.total = it.measurement!!.toFloat()
            }
            activityJoggingSteps.sequenceNumber = it.sequenceNumber.toString()
            activityJoggingSteps.startTime = it.startDate
            it.dividedDataList?.let { list ->
                activityJoggingSteps.hourly = ActivityDataManager.toNetworkDividedData(list)
            }
        }
        // Local joggingSteps are sent as jogSteps.
        measurement.jogSteps = activityJoggingSteps

        val activityNormalSteps = ActivityNormalSteps()
        activityNormalSteps.deviceModel = activity.deviceModel
        activity.normalSteps?.let {
            if (null != it.measurement) activityNormalSteps.total = it.measurement!!.toFloat()
            activityNormalSteps.sequenceNumber = it.sequenceNumber.toString()
            activityNormalSteps.startTime = it.startDate
            it.dividedDataList?.let { list ->
                activityNormalSteps.hourly = ActivityDataManager.toNetworkDividedData(list)
            }
        }
        measurement.normalSteps = activityNormalSteps

        val activitySteps = ActivitySteps()
        activitySteps.deviceModel = activity.deviceModel
        activity.steps?.let {
            if (null != it.measurement) {
                activitySteps.total = it.measurement!!.toFloat()
            }
            activitySteps.sequenceNumber = it.sequenceNumber.toString()
            activitySteps.startTime = it.startDate
            it.dividedDataList?.let { list ->
                activitySteps.hourly = ActivityDataManager.toNetworkDividedData(list)
            }
        }
        measurement.steps = activitySteps

        measurementList.add(measurement)
    }
    request.measurements = measurementList

    return request
}
