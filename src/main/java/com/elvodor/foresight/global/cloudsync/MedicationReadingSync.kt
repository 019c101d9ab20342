package com.elvodor.foresight.global.cloudsync

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.network.response.ApiResult
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.medicationreading.MedicationReadingSyncApiCall
import com.elvodor.foresight.global.datasource.network.medicationreading.requestmodels.MedicationReadingRequest
import com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels.MedicationReadingResponse
import com.elvodor.foresight.global.datasource.network.sendmedicationreading.SendMedicationReadingApiCall
import com.elvodor.foresight.global.datasource.network.sendmedicationreading.requestmodels.SendMedicationReadingRequest
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager

object MedicationReadingSync {
    /**
     * Builds request for Medication Readings API
     */
    @JvmStatic
    fun buildMedicationReadingRequest(fromDate: Long, toDate: Long): MedicationReadingRequest {
        // The stored key is read on every call, so each loop pass asks for the page after the last
        // saved key; a stored empty key is sent as null.
        return MedicationReadingRequest().apply {
            // Get current pagination key
            val currentPaginationKey = SyncPreferences.paginationMedicationReading

            // Use existing key if available
            currentPaginationKey?.let { nextPaginationKey = it.takeIf { key -> key.isNotEmpty() } }
            this.fromDate = fromDate
            this.toDate = toDate
            this.app = UserProfileManager.getAppMode()
        }
    }

    /**
     * Fetches all medication reading history (pagination)
     * Saves all received readings to database
     */
    @JvmStatic
    fun fetchMedicationReadings(
        fromDate: Long,
        toDate: Long
    ): ApiResult<MedicationReadingResponse> {

        // Reset on every pass, so a failed request ends the loop
        var hasMore = false
        var lastResponse: ApiResult<MedicationReadingResponse>

        // The body always runs at least once, and every page uses the same date range.
        do {
            val request = buildMedicationReadingRequest(fromDate, toDate)
            val response = MedicationReadingSyncApiCall(request).execute()
            lastResponse = response
            hasMore = false

            if (response.isSuccess) {
                val body = response.responseBody
                if (body?.success == true) {
                    val newKey = body.nextPaginationKey

                    // The received key is compared with the key stored before this page, e.g.
                    // stored "A" and received "A" ends the loop; the received key is then saved
                    // even when it is null or empty.
                    hasMore = !newKey.isNullOrEmpty() &&
                            newKey != SyncPreferences.paginationMedicationReading

                    // Save pagination for next request
                    SyncPreferences.paginationMedicationReading = body.nextPaginationKey

                    // Save each reading to DB
                    MedicationDataManager.saveReadingDetails(body.data)

                }
            }

        } while (hasMore)

        // Only the last pass's result is returned; readings from earlier pages are already saved.
        return lastResponse
    }

}

/**
 * Builds a request from the readings currently unsynced in the database. It is evaluated once per
 * call, so every page resends this same list.
 */
private fun defaultRequest(): SendMedicationReadingRequest {
    return MedicationDataManager.instance.buildSendMedicationReadingRequest(
        MedicationDataManager.instance.getUnsyncedReadings(),
        null
    )
}

fun prepareRequest(request: SendMedicationReadingRequest): SendMedicationReadingRequest {
    // This mutates and returns the same object. It runs before every page so each page carries the
    // key and sync time saved after the previous page.
    request.lastSyncedTime = SyncPreferences.lastSyncTimeTrackingMedicine
    // A stored empty key is sent as null. A null stored key leaves whatever key the request
    // already holds.
    SyncPreferences.paginationTrackingMedicine?.let { key ->
        request.nextPaginationKey = key.ifEmpty { null }
    }
    request.app = UserProfileManager.instance.getAppMode()
    return request
}

/**
 * Sends unsynced medication readings to the cloud with pagination.
 *
 * - Loops while cloud has more pages to send
 * - After each page: saves response readings to local DB, advances nextPaginationKey
 * - After all pages, if the last call succeeded: deletes unsynced records from DB
 *
 * @param request The request to send; its sync time, pagination key and app are refreshed
 *   before every page.
 * @param broadcast When true, sends the SMART_CAP_TRACKING_RECEIVER local broadcast once the
 *   sync has finished so UI listeners can refresh. Defaults to true.
 *
 * @return The final [ApiResult] from the cloud.
 */
fun sendMedicationReadings(
    request: SendMedicationReadingRequest = defaultRequest(),
    broadcast: Boolean = true
): ApiResult<MedicationReadingResponse> {
    var sendMoreRecords: Boolean
    var finalResult: ApiResult<MedicationReadingResponse>

    do {
        val sendRequest = prepareRequest(request)
        val result = SendMedicationReadingApiCall(sendRequest).execute()
        finalResult = result
        // This is reset on every pass, so a failed call or a response with success false ends the
        // loop.
        sendMoreRecords = false

        if (result.isSuccess) {
            val responseBody = result.responseBody
            if (responseBody != null && responseBody.success) {
                val readings = responseBody.data
                MedicationDataManager.instance.saveReadingDetails(readings)

                val nextKey = responseBody.nextPaginationKey
                // A page is requested only for a non-empty key that differs from the stored one. A
                // repeated key ends the loop instead of fetching the same page forever.
                sendMoreRecords = nextKey != null &&
                    SyncPreferences.paginationTrackingMedicine != nextKey &&
                    nextKey.isNotEmpty()

                // This must come after the comparison above, which reads the previous key.
                SyncPreferences.paginationTrackingMedicine = responseBody.nextPaginationKey
                responseBody.lastSyncedTime?.let {
                    SyncPreferences.lastSyncTimeTrackingMedicine = it.toLong()
                }
            }
        }
    } while (sendMoreRecords)

    // Only the last page's transport result is checked here, together with the body's success
    // flag.
    if (finalResult.isSuccess && finalResult.responseBody?.success == true) {
        MedicationDataManager.instance.deleteUnSyncedReadings()
    }

    if (broadcast) {
        LocalBroadcastManager.getInstance(ForesightApplication.instance)
            .sendBroadcast(Intent("SMART_CAP_TRACKING_RECEIVER"))
    }

    return finalResult
}
