/*
 * Synchronises oxygen readings with the cloud in one paginated loop. Each pass gathers the
 * unsynced local records, builds a SaveOxygenRequest carrying the stored last-sync time and page
 * key, and sends it. On a successful body it stores the returned page key and sync time, marks the
 * sent records synced and imports the server's readings. SyncPreferences holds this state between
 * passes, so each request is built from what the previous pass wrote.
 */
package com.elvodor.foresight.global.cloudsync

import app.network.response.ApiResult
import com.elvodor.foresight.global.database.datamanagers.OxygenManager
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.global.datasource.network.oxygen.OxygenSyncApiCall
import com.elvodor.foresight.global.datasource.network.oxygen.requestmodels.OxygenMeasurement
import com.elvodor.foresight.global.datasource.network.oxygen.requestmodels.SaveOxygenRequest
import com.elvodor.foresight.global.datasource.network.oxygen.responsemodels.OxygenSyncResponse
import com.elvodor.foresight.global.utils.booleanToInt

object OxygenSync {

    /**
     * Full oxygen sync with pagination.
     * - Sends local unsynced history
     * - Receives server vitals
     * - Updates pagination & lastSyncedTime
     * Repeats while more pages exist or unsynced local records remain.
     */
    @JvmStatic
    fun syncOxygen(): ApiResult<OxygenSyncResponse> {
        var hasMore = false
        var response: ApiResult<OxygenSyncResponse>
        // The loop condition sees the oxygenList sent on the last pass, so the loop ends after
        // a failed pass, or after a pass that sent no local records and got no new page key.
        do {
            // Read again on every pass, after the previous pass has handed what it sent to
            // markSyncedAndSave.
            val oxygenList = OxygenManager.getUnsyncedOxygen()
            val request = buildOxygenRequest(oxygenList)
            val api = OxygenSyncApiCall(request)
            response = api.execute()
            if (response.isSuccess) {
                val body = response.responseBody

                if (body?.success == true) {
                    val nextKey = body.nextpaginationKey

                    // With a stored key of 500, a reply key of 700 gives true, while 500, null or
                    // 0 give false; 0 is also the getter's default for an unset key.
                    hasMore = (nextKey != null &&
                            (SyncPreferences.paginationKeyTimeOxygen != nextKey) &&
                            nextKey != 0L
                            )

                    // Stored even when null, in which case the setter removes the entry.
                    SyncPreferences.paginationKeyTimeOxygen = body.nextpaginationKey
                    body.lastSyncedTime?.let { SyncPreferences.setLastSyncTimeOxygen(it) }
                    // Reached only after a successful body, so records from a failed pass are not
                    // marked here.
                    OxygenManager.markSyncedAndSave(oxygenList)
                    OxygenManager.importResponses(body.data)
                }
            }
        } while (response.isSuccess && response.responseBody?.success == true &&
            (hasMore || oxygenList.isNotEmpty()))
        // This is the last pass's result: either a failure, or a success with no new page key and
        // no local records sent.
        return response
    }

    /**
     * Builds SaveOxygenRequest from local oxygen vitals
     */
    @JvmStatic
    fun buildOxygenRequest(oxygenList: List<Oxygen>): SaveOxygenRequest {

        val request = SaveOxygenRequest()

        // Add pagination / sync keys
        SyncPreferences.lastSyncTimeOxygen?.let {
            // The getter passes 0L as its default, so a first sync sends 0 rather than leaving the
            // field unset.
            request.lastSyncedTime = it
        }
        SyncPreferences.paginationKeyTimeOxygen?.let {
            request.nextPaginationKey = it
        }

        // A fresh list is made on every call, so an empty input still yields a request with an
        // empty measurement list plus the sync keys.
        request.measurements = ArrayList()

        for (oxygen in oxygenList) {
            (request.measurements as ArrayList<OxygenMeasurement?>).add(
                OxygenMeasurement().apply {

                    // Both measurementDate and transferDate below take the record's own date, not
                    // the time of sending.
                    measurementDate = oxygen.date
                    this.oxygenLevel = oxygen.oxygenLevel.toString()
                    this.pulse = oxygen.pulse.toString()
                    transferDate = oxygen.date
                    // The time zone is divided by 1000 before becoming a string, while
                    // timeZoneDevice is sent unscaled.
                    this.timeZone = (oxygen.timeZone / 1000).toString()
                    this.timeZoneDevice = oxygen.timeZoneDevice.toString()
                    measurementLocalDate = oxygen.localTime
                    isManualEntry = oxygen.isManual.booleanToInt().toString()
                    deleteFlag = oxygen.isDelete.booleanToInt().toString()
                    deviceLocalName = oxygen.deviceLocalName
                    deviceModel = oxygen.deviceModel
                    deviceSerialID = oxygen.deviceSerialID
                    userNumberInDevice = oxygen.userNumberInDevice.toString()
                    amplitudeIndex = oxygen.amplitudeIndex.toInt()
                    measurementSupportField = oxygen.measurementSupportField.toInt()
                    sensorStatus = oxygen.sensorStatus.toInt()
                }
            )
        }
        return request
    }
}
