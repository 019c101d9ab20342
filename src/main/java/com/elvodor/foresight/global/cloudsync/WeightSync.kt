/*
 * Uploads unsynced historic weight records to the cloud in a single request and imports the
 * weights the server returns. buildWeightRequest returns null when nothing is unsynced, and sync
 * then returns without any network call. The response is imported only when both the call and the
 * body's success flag succeed.
 */
package com.elvodor.foresight.global.cloudsync

import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.datasource.network.weight.WeightSyncAllApiCall
import com.elvodor.foresight.global.datasource.network.weight.requestmodels.SyncAllWeightRequest

object WeightSync {

    private fun buildWeightRequest(): SyncAllWeightRequest? {

        val unsynced = WeightDataManager
            .getUnsyncedHistoricWeights()
            .takeIf { it.isNotEmpty() } ?: return null

        val request = SyncAllWeightRequest()

        unsynced.forEach {
            request.measurements.add(toWeightMeasurement(it))
        }

        return request
    }


    fun sync() {

        val request = buildWeightRequest() ?: return

        val api = WeightSyncAllApiCall(request)

        val result = api.execute()

        if (result.isSuccess) {

            val body = result.responseBody

            if (body?.success == true) {

                WeightDataManager.importWeightsFromNetwork(body.weightData)

            }
        }
    }
}
