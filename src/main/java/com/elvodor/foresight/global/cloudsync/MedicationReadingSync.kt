package com.elvodor.foresight.global.cloudsync

import app.network.response.ApiResult
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.medicationreading.MedicationReadingSyncApiCall
import com.elvodor.foresight.global.datasource.network.medicationreading.requestmodels.MedicationReadingRequest
import com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels.MedicationReadingResponse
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

        // A failed request keeps the previous value, so the same page is requested again
        var hasMore = false
        var lastResponse: ApiResult<MedicationReadingResponse>

        // The body always runs at least once, and every page uses the same date range.
        do {
            val request = buildMedicationReadingRequest(fromDate, toDate)
            val response = MedicationReadingSyncApiCall(request).execute()
            lastResponse = response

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
