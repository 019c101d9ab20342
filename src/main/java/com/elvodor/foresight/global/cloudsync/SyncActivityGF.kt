/*
 * Sends locally stored Google Fit activity records that are not yet synced to the server, and
 * saves what the server returns, page by page. syncGFActivity is the entry point. When Google Fit
 * is enabled it first reads daily buckets and refreshes menu options, then runs syncGF on an IO
 * coroutine; otherwise it runs syncGF at once. syncGF loops over pages, building each request with
 * createSaveRequest and buildGFMeasurements. After each successful page it advances the
 * GF-specific pagination key and last-sync time in SyncPreferences.
 */
package com.elvodor.foresight.global.cloudsync

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ActivityGFManager
import com.elvodor.foresight.global.datasource.network.googlefitactivity.ActivityGFSyncApi
import com.elvodor.foresight.global.datasource.network.googlefitactivity.requestmodels.ActivityGFBaseData
import com.elvodor.foresight.global.datasource.network.googlefitactivity.requestmodels.ActivityGFMeasurement
import com.elvodor.foresight.global.datasource.network.googlefitactivity.requestmodels.SaveActivityGFRequest
import com.elvodor.foresight.global.datasource.network.googlefitactivity.responsemodels.SyncActivityGFResponse
import com.elvodor.foresight.global.utils.ForesightDateUtils
import app.network.response.ApiResult
import app.options.MenuOptionManager
import googlefit.GoogleFitDataManager
import googlefit.GoogleFitPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Tags the request with appData "GF" and uses the GF-specific stored key and last-sync time, which
 * are separate properties from those the other activity sync uses.
 */
private fun createSaveRequest(): SaveActivityGFRequest {
    val saveRequest = SaveActivityGFRequest()
    saveRequest.lastSyncedTime =
        SyncPreferences.lastSyncTimeActivityGf
    saveRequest.nextPaginationKey =
        SyncPreferences.paginationKeyTimeActivityGf
    saveRequest.appData = "GF"
    saveRequest.measurements = buildGFMeasurements()
    return saveRequest
}

/**
 * Unlike the category objects in the other activity request, distance, steps and calories are
 * attached only when the local record has them; absent ones stay unset.
 */
private fun buildGFMeasurements(): ArrayList<ActivityGFMeasurement> {
    val measurements = ArrayList<ActivityGFMeasurement>()

    val dataManager = ActivityGFManager.instance
    for (activityGF in dataManager.loadUnsyncedActivities()) {
        val measurement = ActivityGFMeasurement()
        measurement.timeZone = (activityGF.timeZone / 1000).toString()
        measurement.dataSource = activityGF.dataSource
        measurement.transferDate = activityGF.transferDate
        measurement.measurementDateFrom = activityGF.startDate
        measurement.appData = activityGF.appData
        // Every measurement is sent with user number 1, whatever the record holds.
        measurement.userNumberInDevice = 1
        measurement.measurementDateTo = ForesightDateUtils.getEndOfDayMillis(activityGF.startDate!!)

        activityGF.distance?.let {
            val distance = ActivityGFBaseData()
            // Distance's measurement is converted with no null fallback, while steps and calories
            // below fall back to 0.0 when their measurement is null.
            distance.measurement = it.measurement.toDouble()
            distance.startDate = it.startDate
            distance.endDate = it.endDate
            measurement.distance = distance
        }

        activityGF.steps?.let {
            val steps = ActivityGFBaseData()
            steps.measurement = it.measurement?.toDouble() ?: 0.0
            steps.startDate = it.startDate
            steps.endDate = it.endDate
            measurement.steps = steps
        }

        activityGF.calories?.let {
            val calories = ActivityGFBaseData()
            calories.measurement = it.measurement?.toDouble() ?: 0.0
            calories.startDate = it.startDate
            calories.endDate = it.endDate
            measurement.caloriesBurned = calories
        }

        measurements.add(measurement)
    }
    return measurements
}

/**
 * Returns the result of the last request made; results of earlier pages are dropped.
 */
fun syncGF(): ApiResult<SyncActivityGFResponse> {
    // A failed page clears hasNext, so the loop ends and that page's result is returned.
    var hasNext = false
    var apiResult: ApiResult<SyncActivityGFResponse>

    do {
        hasNext = false
        val apiCall = ActivityGFSyncApi(createSaveRequest())
        apiResult = apiCall.execute()
        if (apiResult.isSuccess) {
            val response = apiResult.responseBody
            if (response?.success == true) {

                val activityManager = ActivityGFManager.instance
                activityManager.markAllSynced()
                // The page's returned measurements are saved only after local rows are marked
                // synced.
                activityManager.saveMeasurements(response.syncActivityResponseModelArrayListMeasurement)

                // Uses the same stop rule as the other activity sync: continue only for a parsed
                // key that is nonzero and differs from the key just sent. The check runs before
                // the new key is stored below.
                hasNext =
                    response.nextpaginationKey?.toLong()?.let {
                        it != SyncPreferences.paginationKeyTimeActivityGf && it != 0L
                    } ?: false

                SyncPreferences.setPaginationKeyTimeActivityGf(response.nextpaginationKey)
                response.lastSyncedTime?.let {
                    SyncPreferences.lastSyncTimeActivityGf = it.toLong()
                }
            }
        }
    } while (hasNext)

    return apiResult
}

/**
 * The sync runs on GlobalScope and its result is discarded, so this returns before the upload
 * finishes and gives callers no success signal.
 */
fun syncGFActivity() {
    val googleFitPrefs = GoogleFitPrefs(ForesightApplication.instance)
    val isGoogleFitEnabled = googleFitPrefs.isGoogleFitEnabled

    if (isGoogleFitEnabled) {
        // With Google Fit enabled, the upload waits for readDailyBuckets to call back, so syncGF
        // starts only after the buckets are read and menu options refreshed.
        GoogleFitDataManager.instance.readDailyBuckets {
            val optionManager = MenuOptionManager.instance
            optionManager.refresh()

            GlobalScope.launch(Dispatchers.IO) {
                syncGF()
            }
        }
    } else {
        GlobalScope.launch(Dispatchers.IO) {
            syncGF()
        }
    }
}
