/*
 * syncEvents repeats rounds of upload and import. buildEventRequest reads the stored event sync
 * time and pagination key, and each accepted response writes new ones back to SyncPreferences. The
 * loop goes on while the server hands out a new non-zero key. Each round reads the unsynced
 * records from RecordDataManager again.
 */
package com.elvodor.foresight.global.cloudsync

import app.network.response.ApiResult
import com.elvodor.foresight.global.database.datamanagers.RecordDataManager
import com.elvodor.foresight.entities.vitals.Record
import com.elvodor.foresight.global.datasource.network.events.EventsSyncApiCall
import com.elvodor.foresight.global.datasource.network.events.requestmodels.SyncEventRequest
import com.elvodor.foresight.global.datasource.network.events.responsemodels.SettingsRecordMeasurement
import com.elvodor.foresight.global.datasource.network.events.responsemodels.SyncEventResponse

/**
 * Uploads the unsynced event records of wrist devices (sync/record) and imports the server's
 * records page by page, as the other vitals syncs do.
 */
object EventSync {

    /**
     * Returns the last round's response; a failed request, or a body with success false, ends the
     * loop there.
     */
    @JvmStatic
    fun syncEvents(): ApiResult<SyncEventResponse> {
        var hasMore = false
        var response: ApiResult<SyncEventResponse>
        do {
            hasMore = false
            // Read again every round, so records stored between rounds go out with the next page
            // request.
            val records = RecordDataManager.getUnsyncedRecords()
            response = EventsSyncApiCall(buildEventRequest(records)).execute()
            val body = response.responseBody
            if (response.isSuccess && body?.success == true) {
                val nextKey = body.nextpaginationKey
                // A null key, 0, or the key already stored all mean there is no further page.
                hasMore = nextKey != null && nextKey != 0L && SyncPreferences.paginationKeyEvents != nextKey
                // Written only after hasMore has compared it with the old key; a null key clears
                // the stored one.
                SyncPreferences.paginationKeyEvents = nextKey
                // A response without a time keeps the time stored before.
                body.lastSyncedTime?.let { SyncPreferences.setLastSyncTimeEvents(it) }
                // Reached only for an accepted page, and before the server's records are imported.
                RecordDataManager.markAllSynced()
                RecordDataManager.importMeasurements(body.data)
            }
        } while (hasMore)
        return response
    }

    @JvmStatic
    fun buildEventRequest(records: List<Record>): SyncEventRequest {
        val request = SyncEventRequest()
        // Values the preferences do not hold leave the request's defaults in place.
        SyncPreferences.lastSyncTimeEvents?.let { request.lastSyncedTime = it }
        SyncPreferences.paginationKeyEvents?.let { request.nextPaginationKey = it }
        // One measurement per record, in the same order. A record without a start date is sent
        // with measurementDateFrom 0.
        request.measurements = records.map { record ->
            SettingsRecordMeasurement(
                measurementDateFrom = record.startDate ?: 0L,
                deviceLocalName = record.deviceLocalName,
                deleteFlag = record.isDelete.toLong(),
                userNumberInDevice = record.userNumberInDevice.toLong(),
                // Stored offsets are in milliseconds; the server's are in seconds.
                timeZone = (record.timeZone / 1000).toString(),
                timeZoneDevice = record.timeZoneDevice.toString(),
                notes = record.notes,
                deviceModel = record.deviceModel
            )
        }.toMutableList()
        return request
    }
}
