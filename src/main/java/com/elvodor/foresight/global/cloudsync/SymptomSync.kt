/*
 * Uploads unsynced symptom entries and imports symptom data from the cloud in a paged loop, driven
 * by the pagination key and last-sync time stored in SyncPreferences. buildSymptomRequest turns
 * each Symptoms entity into a SymptomCloudData holding a key-to-flag map, and booleanToInt
 * supplies the 1 or 0 flags.
 */
package com.elvodor.foresight.global.cloudsync

import app.network.response.ApiResult
import com.elvodor.foresight.global.database.datamanagers.SymptomsDataManager
import com.elvodor.foresight.global.database.entities.user.Symptoms
import com.elvodor.foresight.global.datasource.network.symptoms.SymptomSyncApiCall
import com.elvodor.foresight.global.datasource.network.symptoms.requestmodels.BPSymptomRequest
import com.elvodor.foresight.global.datasource.network.symptoms.responsemodels.SymptomCloudData
import com.elvodor.foresight.global.datasource.network.symptoms.responsemodels.SymptomDataResponse

object SymptomSync {
  fun syncSymptoms(): ApiResult<SymptomDataResponse> {
    var fetchMore = false
    var result: ApiResult<SymptomDataResponse>
    do {
      fetchMore = false

      val symptoms = SymptomsDataManager.getUnsynced()

      result = SymptomSyncApiCall(
        buildSymptomRequest(symptoms)
      ).execute()

      if (result.isSuccess) {
        result.responseBody?.let {
          if (it.success) {
            // Called only after a successful page and before the server data is imported; the list
            // just sent is not passed to it.
            SymptomsDataManager.syncPending()
            SymptomsDataManager.importFromCloud(it.data)

            val keyFromResponse = it.nextpaginationKey?.toLong()

            fetchMore =
              if (
                (keyFromResponse == null || (SyncPreferences.paginationKeyTimeSymptom == keyFromResponse) || keyFromResponse == 0L)
              ) false else true

            SyncPreferences.paginationKeyTimeSymptom = it.nextpaginationKey
            // The last-sync time changes only when the server sends one; otherwise the previous
            // value is kept for the next request.
            it.lastSyncedTime?.toLong()?.let { it1 ->
              SyncPreferences.setLastSyncTimeSymptom(it1)
            }
          }
        }
      }
    } while (fetchMore)
    // Pagination continues while the last successful page returned a new, non-zero pagination key
    return result
  }

  fun buildSymptomRequest(symptomList: List<Symptoms>): BPSymptomRequest {
    val request = BPSymptomRequest()
    SyncPreferences.lastSyncTimeSymptom?.toLong()?.let {
      request.lastSyncedTime = it
    }
    SyncPreferences.paginationKeyTimeSymptom?.toLong()?.let {
      request.nextPaginationKey = it
    }

    symptomList.forEach {
      request.symptoms.add(
        SymptomCloudData().apply {
          symptomDate = it.createdDate
          // Manual symptoms are written after normal ones, so if both carry the same key, for
          // example a normal entry false and a manual entry true, the map holds 1.
          val symptomMap = HashMap<String, Int>()
          it.normalSymptoms.forEach { symptomData ->
            symptomMap[symptomData.key] = symptomData.isSelected.booleanToInt()
          }
          it.manualSymptoms.forEach { symptomData ->
            symptomMap[symptomData.key] = symptomData.isSelected.booleanToInt()
          }
          symptom = symptomMap
        }
      )
    }

    return request

  }
}

/**
 * Maps true to 1 and false to 0 for the integer flags the sync requests carry.
 */
fun Boolean.booleanToInt(): Int {
  return if (this) 1 else 0
}
