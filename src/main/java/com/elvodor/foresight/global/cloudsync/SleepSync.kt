/*
 * Uploads unsynced sleep records and imports the sleep data the server returns, page by page,
 * until the server's pagination key stops advancing. syncSleep drives the loop, and
 * buildSleepRequest maps each Sleep entity onto a SleepMeasurement along with the last-sync time
 * and pagination key kept in SyncPreferences.
 */
package com.elvodor.foresight.global.cloudsync

import app.network.response.ApiResult
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.entities.vitals.BodyMotion
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.datasource.network.sleep.SleepSyncApiCall
import com.elvodor.foresight.global.datasource.network.sleep.requestmodels.SaveSleepRequest
import com.elvodor.foresight.global.datasource.network.sleep.requestmodels.SleepMeasurement
import com.elvodor.foresight.global.datasource.network.sleep.responsemodels.SleepSyncResponse
import io.realm.RealmList

/**
 * Records are marked synced and server data imported before the pagination key is checked. The
 * returned ApiResult is the one from the final page.
 */
fun syncSleep(): ApiResult<SleepSyncResponse> {
  var fetchMore = false
  var response: ApiResult<SleepSyncResponse>
  do {
    fetchMore = false
    val sleepList = SleepDataManager.getUnsyncedSleep()

    response = SleepSyncApiCall(
      saveSleepRequest = buildSleepRequest(sleepList)
    ).execute()

    if (response.isSuccess) {
      response.responseBody?.let {
        if (it.success) {
          SleepDataManager.markSynced(sleepList)
          SleepDataManager.importNetworkSleep(it.data)

          // A key that is null, 0 or equal to the one stored after the previous page ends the
          // loop; either way, the new key is then stored for the next request.
          val keyFromResponse = it.nextpaginationKey?.toLong()

          fetchMore =
            if (
              (keyFromResponse == null || (SyncPreferences.paginationKeyTimeSleep == keyFromResponse) || keyFromResponse == 0L)
            ) false else true

          SyncPreferences.paginationKeyTimeSleep = it.nextpaginationKey
          it.lastSyncedTime?.toLong()?.let { it1 ->
            SyncPreferences.setLastSyncTimeSleep(it1)
          }
        }
      }
    }
  } while (fetchMore)
  // Pagination continues while the last successful page returned a new, non-zero pagination key
  return response
}

fun buildSleepRequest(sleepList: List<Sleep>): SaveSleepRequest {
  val request = SaveSleepRequest()
  SyncPreferences.lastSyncTimeSleep?.toLong()?.let { request.lastSyncedTime = it }
  SyncPreferences.paginationKeyTimeSleep?.toLong()?.let { request.nextPaginationKey = it }

  // Fields are copied one to one from each Sleep, and numeric values are sent as strings via
  // toString.
  request.measurements = ArrayList()
  sleepList.forEach {
    request.measurements?.add(
      SleepMeasurement().apply {
        measurementDateFrom = it.startDate
        measurementDateTo = it.endDate
        deviceModel = it.deviceModel
        deviceLocalName = it.deviceLocalName
        deviceSerialID = it.deviceSerialID
        sleepDuration = it.totalSleepTime.toString()
        transferDate = it.startDate
        sleepEfficiency = it.efficiency.toString()
        // The stored time zone offset is sent divided by 1000, while timeZoneDevice goes as is.
        timeZone = (it.timeZone / 1000).toString()
        timeZoneDevice = it.timeZoneDevice.toString()
        sleepDurInterrupted = it.arousalDuringSleepTime.toString()
        transferDate = it.transferDate
        sleepInTime = it.timeInBed
        measurementLocalDateFrom = it.localStartTime
        measurementLocalDateTo = it.localEndTime
        sleepGoal = it.sleepGoal.toString()
        sleepGoalAchievement = it.sleepGoalAchievement.toString()
        sleepType = it.wakeUpMode
        userNumberInDevice = it.userNumberInDevice.toString()
        // A null bodyMotionLevel produces an empty list; otherwise each motion's value is added in
        // its stored order.
        bodyMotion = ArrayList()
        (it.bodyMotionLevel ?: RealmList<BodyMotion>()).forEach { motion ->
          bodyMotion?.add(motion.value)
        }
        wakeUpTime = it.wakeTime
      }
    )
  }

  return request
}
