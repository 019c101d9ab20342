/*
 * Sends unsynced temperature measurements to the server and imports the ones it returns, looping
 * over pages. syncTemperatures reads pending rows from TemperatureManager, sends them through
 * TemperatureSyncApiCall and updates the pagination key and last-sync time in SyncPreferences.
 * buildTemperatureRequest maps each Temperature onto a TemperatureMeasurement.
 */
package com.elvodor.foresight.global.cloudsync

import app.network.response.ApiResult
import com.elvodor.foresight.global.database.datamanagers.TemperatureManager
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.datasource.network.temperature.TemperatureSyncApiCall
import com.elvodor.foresight.global.datasource.network.temperature.requestmodels.SaveTemperatureRequest
import com.elvodor.foresight.global.datasource.network.temperature.requestmodels.TemperatureMeasurement
import com.elvodor.foresight.global.datasource.network.temperature.responsemodels.TemperatureSyncResponse
import com.elvodor.foresight.global.utils.booleanToInt

/**
 * fetchMore is not reset at the start of each pass, but the loop condition also requires a
 * successful body, so a stale value never keeps a failed loop going.
 */
fun syncTemperatures(): ApiResult<TemperatureSyncResponse> {
  var fetchMore = false
  var response: ApiResult<TemperatureSyncResponse>
  do {
    // Read again on every pass. A pass that sent measurements brings one more pass even if the key
    // did not move, and that pass sends whatever is still unsynced.
    val temperatureList = TemperatureManager.getUnsyncedTemperatures()

    response = TemperatureSyncApiCall(
      buildTemperatureRequest(temperatureList)
    ).execute()

    if (response.isSuccess) {
      response.responseBody?.let {
        if (it.success) {
          val keyFromResponse:Long? = it.nextpaginationKey?.toLong()
          fetchMore =
            if ((keyFromResponse == null || (SyncPreferences.paginationKeyTimeTemperature == keyFromResponse) || keyFromResponse == 0L)) false else true
          SyncPreferences.paginationKeyTimeTemperature = it.nextpaginationKey
          it.lastSyncedTime?.toLong()?.let { it1 ->
            SyncPreferences.setLastSyncTimeTemperature(it1)
          }
          TemperatureManager.markSynced(temperatureList)
          TemperatureManager.importTemperatureResponses(it.data)
        }
      }
    }
  } while (response.isSuccess && response.responseBody?.success == true &&
    (fetchMore || temperatureList.isNotEmpty()))
  // While responses succeed, pagination continues while unsynced temperatures remain or the last
  // successful page returned a new, non-zero pagination key
  return response
}

fun buildTemperatureRequest(temperatureList: List<Temperature>): SaveTemperatureRequest {

  val request = SaveTemperatureRequest()
  SyncPreferences.lastSyncTimeTemperature?.toLong()?.let {
    request.lastSyncedTime = it
  }
  SyncPreferences.paginationKeyTimeTemperature?.toLong()?.let {
    request.nextPaginationKey = it
  }

  // The list is created here and cast back to ArrayList for adding, so measurements is sent empty
  // rather than null when nothing is pending.
  request.measurements = ArrayList()
  temperatureList.forEach {
    (request.measurements as ArrayList<TemperatureMeasurement?>).add(
      TemperatureMeasurement().apply {
        measurementDate = it.date
        temperatureInCelsius = it.temperatureInCelsius.toString()
        deviceTemperatureUnit = it.temperatureUnit
        sequenceNumber = it.sequenceNumber.toString()
        temperature = it.temperature.toString()
        // transferDate reuses the measurement date.
        transferDate = it.date
        // Time zone offsets are sent divided by 1000; timeZoneDevice is sent unchanged.
        timeZone = (it.timeZone / 1000).toString()
        timeZoneDevice = it.timeZoneDevice.toString()
        measurementLocalDate = it.localTime
        // The manual-entry and delete flags are sent as the strings "1" or "0".
        isManualEntry = it.isManual.booleanToInt().toString()
        deleteFlag = it.isDelete.booleanToInt().toString()
        deviceLocalName = it.deviceLocalName
        deviceModel = it.deviceModel
        deviceSerialID = it.deviceSerialID
        userNumberInDevice = it.userNumberInDevice.toString()
        levelKey = it.levelKey
      }
    )
  }
  return request
}
