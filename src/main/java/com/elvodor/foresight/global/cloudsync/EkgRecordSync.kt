/*
 * One call of syncEkgRecords can run several request rounds. In each round, buildEkgRequest reads
 * the stored ECG sync time and pagination key from SyncPreferences. The loop sends them together
 * with the recordings that are still unsynced. Each accepted response writes a new key and time
 * back, so the next round, and the next sync, start from there. toMeasurement turns each stored
 * recording, with its nested device, config, evaluation and category data, into the flat request
 * model.
 */
package com.elvodor.foresight.global.cloudsync

import app.network.response.ApiResult
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.datasource.network.ekg.GarroLixApiCall
import com.elvodor.foresight.global.datasource.network.ekg.requestmodels.EKGMeasurement
import com.elvodor.foresight.global.datasource.network.ekg.requestmodels.SyncEKGRequest
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.Categories
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.Config
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.Device
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGCategory
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGCategorySymptoms
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGRecordResponse
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EvaluationResult

/**
 * Uploads the unsynced ECG recordings (sync/ekg-readings) and imports the server's recordings page
 * by page, as the other vitals syncs do. The recording files travel separately (ekg-doc).
 */
object EkgRecordSync {

    /**
     * Blocks on each request, since execute() hands back its result. It returns the last round's
     * response, so a failed or refused round ends the loop, and that response is what the caller
     * gets.
     */
    @JvmStatic
    fun syncEkgRecords(): ApiResult<EKGRecordResponse> {
        var hasMore = false
        var response: ApiResult<EKGRecordResponse>
        do {
            // Reset at the start of each round, so a round whose response fails or is refused
            // stops the loop.
            hasMore = false
            // Read again every round, so recordings stored between rounds go out with the next
            // page request.
            val recordings = EKGDataManager.findUnsyncedRecentRecordings()
            response = GarroLixApiCall(buildEkgRequest(recordings)).execute()
            val body = response.responseBody
            if (response.isSuccess && body?.success == true) {
                val nextKey = body.nextpaginationKey
                // A null key, 0, or the key already stored all mean there is no further page.
                hasMore = nextKey != null && nextKey != 0L && SyncPreferences.paginationKeyTimeEkg != nextKey
                // Stored only after the comparison above, which needs the old value; a null key
                // clears the stored one. For example, with 500 stored and 700 returned, hasMore is
                // true and 700 is stored and sent next; if 700 comes back again, the loop stops.
                SyncPreferences.paginationKeyTimeEkg = nextKey
                // A response without a time keeps the time stored before.
                body.lastSyncedTime?.let { SyncPreferences.setLastSyncTimeEkg(it) }
                // Reached only for an accepted page, and before the server's records are imported.
                EKGDataManager.markAllSynced()
                EKGDataManager.importRecords(body.data?.toMutableList())
            }
        } while (hasMore)
        return response
    }

    @JvmStatic
    fun buildEkgRequest(recordings: List<EKGRecording>): SyncEKGRequest {
        val request = SyncEKGRequest()
        // A value the preferences do not hold leaves the request's default in place.
        SyncPreferences.lastSyncTimeEkg?.let { request.lastSyncedTime = it }
        SyncPreferences.paginationKeyTimeEkg?.let { request.nextPaginationKey = it }
        request.measurements = recordings.map { toMeasurement(it) }
        return request
    }

    /**
     * starredByUser and isGuestUser go as 1 or 0, while deleteFlag passes isDeleted unchanged. A
     * null nested section stays null. timeZone is read as milliseconds and sent as whole seconds:
     * "19800000" gives "19800", and text that is not a number gives null.
     */
    private fun toMeasurement(recording: EKGRecording) = EKGMeasurement(
        uuid = recording.uuid,
        measurementDate = recording.recordedAt,
        duration = recording.duration,
        device = recording.device?.let {
            // The arguments are positional, so their order must match Device's constructor. The
            // battery level is sent as text.
            Device(it.deviceType, it.leadsConfig, it.serialNumber, it.hardwareRevision, it.uuid, it.firmwareRevision,
                it.batteryLevel?.toString())
        },
        config = recording.config?.let {
            // Also positional, in the order of Config's constructor.
            Config(it.deviceType, it.leadsConfig, it.resetDuration, it.filterType, it.sampleRate, it.maxDuration, it.frequency)
        },
        evaluationResult = recording.evaluationResult?.let {
            // The average heart rate is sent as text; the other fields pass unchanged.
            EvaluationResult(averageHeartRate = it.averageHeartRate?.toString(), kaiVersion = it.kaiVersion,
                kaiResult = it.kaiResult, isInverted = it.isInverted)
        },
        categories = recording.categories?.let {
            // Symptoms turn isManual into 1 or 0, while the other three lists keep it as it is
            // through toCategories.
            Categories(
                symptoms = it.symptoms?.map { s -> EKGCategorySymptoms(s.displayName, if (s.isManual) 1 else 0) },
                other = it.other?.let { list -> toCategories(list) },
                diet = it.diet?.let { list -> toCategories(list) },
                activities = it.activities?.let { list -> toCategories(list) }
            )
        },
        transferDate = recording.transferDate,
        starredByUser = if (recording.isFavorite) 1 else 0,
        latitude = recording.latitude,
        longitude = recording.longitude,
        zipCode = recording.zipCode,
        timeZone = recording.timeZone?.toLongOrNull()?.let { (it / 1000).toString() },
        notes = recording.notes,
        deleteFlag = recording.isDeleted,
        metaData = recording.metaData,
        isGuestUser = if (recording.isGuestUser) 1 else 0,
        timeZoneOffset = recording.timeZoneOffset
    )

    /**
     * Keeps the list order, one category per entry; an empty list gives an empty list.
     */
    private fun toCategories(list: List<EKGCategoryData>) = list.map { EKGCategory(it.displayName, it.isManual) }
}
