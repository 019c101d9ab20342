package com.elvodor.foresight.global.cloudsync

import app.network.response.ApiResult
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.medication.MedicationReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.datasource.network.usermedication.SyncUserMedicationApiCall
import com.elvodor.foresight.global.datasource.network.usermedication.requestmodel.MedicationDetailsRequest
import com.elvodor.foresight.global.datasource.network.usermedication.requestmodel.ReminderDays
import com.elvodor.foresight.global.datasource.network.usermedication.requestmodel.ReminderTime
import com.elvodor.foresight.global.datasource.network.usermedication.requestmodel.UserMedicationRequest
import com.elvodor.foresight.global.datasource.network.usermedication.responsemodel.UserMedicationResponse
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.modules.views.reminders.ReminderMenuAdapterData
import io.realm.RealmList

/**
 * Converts a [MedicationReminderDay] Realm list to the sync-specific [ReminderDays] data class.
 */
private fun buildReminderDays(reminderDays: RealmList<MedicationReminderDay>?): ReminderDays {
    // Days that have no entry keep the ReminderDays defaults. Unrecognised day strings are
    // ignored, and for a repeated day the last entry wins.
    val days = ReminderDays()
    reminderDays?.forEach { entry ->
        when (entry.day) {
            "monday" -> days.monday = boolToInt(entry.isEnable)
            "tuesday" -> days.tuesday = boolToInt(entry.isEnable)
            "wednesday" -> days.wednesday = boolToInt(entry.isEnable)
            "thursday" -> days.thursday = boolToInt(entry.isEnable)
            "friday" -> days.friday = boolToInt(entry.isEnable)
            "saturday" -> days.saturday = boolToInt(entry.isEnable)
            "sunday" -> days.sunday = boolToInt(entry.isEnable)
        }
    }
    return days
}

/**
 * Converts a [MedicationReminderTime] Realm list to a list of sync-specific [ReminderTime] data classes.
 */
private fun buildReminderTimes(reminderTimes: RealmList<MedicationReminderTime>?): ArrayList<ReminderTime> {
    // A null list produces an empty list, not null.
    val times = ArrayList<ReminderTime>()
    reminderTimes?.forEach { entry ->
        val rt = ReminderTime()
        rt.hour = entry.hour
        rt.minute = entry.minute
        rt.isEnabled = entry.isEnabled
        times.add(rt)
    }
    return times
}

/**
 * Converts a [UserMedication] database entity to a [MedicationDetailsRequest] for the API.
 */
fun toMedicationDetailsRequest(userMedication: UserMedication, removeMedicationPicture: Int): MedicationDetailsRequest {
    val details = MedicationDetailsRequest()
    if (userMedication.timeZone.isNotEmpty()) {
        // The stored zone string is parsed as a Long and divided by 1000 with truncation, e.g.
        // "19800000" becomes "19800". A non-numeric string throws NumberFormatException.
        details.timeZone = (userMedication.timeZone.toLong() / 1000).toString()
    }
    details.updatedDate = userMedication.updatedDate
    details.reminderTime = buildReminderTimes(userMedication.reminderTime)
    details.reminderDays = buildReminderDays(userMedication.reminderDays)
    details.medicineName = userMedication.medicineName
    details.dosage = userMedication.dosage
    details.startDate = userMedication.startDate
    details.medicineId = userMedication.medicineID
    details.frequencyDay = userMedication.frequencyDay
    // The flag is sent as the string "1" or "0", not as a number.
    details.deleteFlag = if (userMedication.isDeleted) 1.toString() else 0.toString()
    if (userMedication.isDeleted) {
        // A deleted medication is sent with the current time as its end date and an empty
        // smartCapId, ignoring the stored values.
        details.endDate = System.currentTimeMillis()
        details.smartCapId = ""
    } else {
        details.endDate = userMedication.endDate
        details.smartCapId = userMedication.smartCapId
    }
    details.medicationPicture = userMedication.medicationPicture
    details.deleteMedicationPicture = removeMedicationPicture
    return details
}

/**
 * Converts a [com.elvodor.foresight.modules.views.reminders.ReminderMenuAdapterData] UI model
 * to a [MedicationDetailsRequest] for the API.
 *
 * Unlike [toMedicationDetailsRequest], dosage and medication picture are not copied, and
 * smartCapId is only set (cleared) for deleted reminders.
 */
fun toReminderDetailsRequest(data: ReminderMenuAdapterData, removeMedicationPicture: Int): MedicationDetailsRequest {
    val details = MedicationDetailsRequest()
    if (data.timeZone.isNotEmpty()) {
        details.timeZone = (data.timeZone.toLong() / 1000).toString()
    }
    details.updatedDate = data.updatedDate
    details.reminderTime = buildReminderTimes(data.reminderTime)
    details.reminderDays = buildReminderDays(data.reminderDays)
    details.medicineName = data.medicineName
    details.startDate = data.startDate
    details.medicineId = data.medicineID
    details.frequencyDay = data.frequencyDay
    details.deleteFlag = if (data.isDeleted) 1.toString() else 0.toString()
    if (data.isDeleted) {
        details.endDate = System.currentTimeMillis()
        details.smartCapId = ""
    } else {
        // smartCapId is not set here, so it keeps the MedicationDetailsRequest default.
        details.endDate = data.endDate
    }
    details.deleteMedicationPicture = removeMedicationPicture
    return details
}

/**
 * Builds a [UserMedicationRequest] with the stored sync time and pagination key.
 * When no medication details are given, all unsynced medications from the database are used.
 */
fun buildUserMedicationRequest(medicationDetailsList: List<MedicationDetailsRequest>? = null): UserMedicationRequest {
    val request = UserMedicationRequest()
    request.app = UserProfileManager.instance.getAppMode()
    request.lastSyncedTime = SyncPreferences.lastSyncTimeUserMedication
    // A stored empty key is sent as null. A null stored key leaves the default.
    SyncPreferences.paginationUserMedication?.let { key ->
        request.nextPaginationKey = key.ifEmpty { null }
    }
    // Only null triggers the database query. An explicit empty list is sent as it is.
    request.medicationDetails = medicationDetailsList ?: buildMedicationDetailsList()
    return request
}

/**
 * Queries all unsynced medications from the database and
 * converts them to a [MedicationDetailsRequest] list.
 */
fun buildMedicationDetailsList(): List<MedicationDetailsRequest> {
    val medicationsRequestArray = ArrayList<MedicationDetailsRequest>()
    val unSyncedMedications = MedicationDataManager.instance.getUnsyncedMedications()

    for (medication in unSyncedMedications) {
        // Like toMedicationDetailsRequest, this converts timeZone to seconds. For deleted rows it
        // keeps the stored endDate and smartCapId.
        val details = MedicationDetailsRequest(
            medication.medicineID,
            medication.dosage,
            if (medication.timeZone.isNotEmpty()) (medication.timeZone.toLong() / 1000).toString() else medication.timeZone,
            medication.smartCapId,
            medication.medicineName,
            (if (medication.isDeleted) 1 else 0).toString(),
            medication.endDate,
            medication.updatedDate,
            medication.startDate,
            medication.frequencyDay,
            buildReminderDays(medication.reminderDays),
            buildReminderTimes(medication.reminderTime),
            medicationPicture = medication.medicationPicture
        )
        medicationsRequestArray.add(details)
    }
    return medicationsRequestArray
}

/**
 * Sends user medications to the cloud with pagination.
 *
 * - Loops while cloud has more pages to send
 * - After each page: updates local DB, advances nextPaginationKey, saves new watermark
 * - After all pages: updates the unsynced medications in the local DB
 *
 * @param request When provided, sent as the first page; later pages are built from the
 *   stored sync state.
 */
fun syncUserMedications(request: UserMedicationRequest? = null): ApiResult<UserMedicationResponse> {
    var pendingRequest = request
    var sendMoreRecords: Boolean
    var finalResult: ApiResult<UserMedicationResponse>

    do {
        // The caller's request is used for the first page only. Later pages are rebuilt, which
        // re-queries unsynced medications and reads the key stored by the previous page.
        val sendRequest = pendingRequest ?: buildUserMedicationRequest()
        val result = SyncUserMedicationApiCall(sendRequest).execute()
        finalResult = result
        sendMoreRecords = false

        if (result.isSuccess) {
            val responseBody = result.responseBody
            if (responseBody != null && responseBody.success) {
                MedicationDataManager.instance.insertUserMedicationInBackground(responseBody.userMedicationDetailsList)

                val nextKey = responseBody.nextpaginationKey
                // Paging continues only for a non-empty key that differs from the stored one, so a
                // repeated key stops the loop.
                sendMoreRecords =
                    nextKey != null && SyncPreferences.paginationUserMedication != nextKey && nextKey.isNotEmpty()

                // This must come after the comparison above, which reads the previous key.
                SyncPreferences.paginationUserMedication = responseBody.nextpaginationKey
                responseBody.lastSyncedTime?.let {
                    SyncPreferences.lastSyncTimeUserMedication = it.toLong()
                }
            }
        }
        // This is cleared so that later iterations never resend the caller's request.
        pendingRequest = null
    } while (sendMoreRecords)

    // This runs whatever the final result was. Reading sync, by contrast, deletes only after a
    // successful call.
    MedicationDataManager.instance.updateUnSyncedMedications()

    return finalResult
}

private fun boolToInt(value: Boolean): Int = if (value) 1 else 0
