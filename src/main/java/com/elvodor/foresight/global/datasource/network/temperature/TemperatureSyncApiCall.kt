/*
 * Sends a batch of temperature measurements to the backend through the synchronous call base
 * class. It builds a Retrofit call to syncTemperature that carries the current access token and
 * the request given at construction.
 */
package com.elvodor.foresight.global.datasource.network.temperature

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.temperature.requestmodels.SaveTemperatureRequest
import com.elvodor.foresight.global.datasource.network.temperature.responsemodels.TemperatureSyncResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

internal class TemperatureSyncApiCall (private val saveTemperatureRequest: SaveTemperatureRequest) : SynchronousApiCall<TemperatureSyncResponse>() {

    override fun getCall(): Call<TemperatureSyncResponse>? {

        // The token is read from preferences on every getCall and is not cached. If no service
        // instance is returned, the safe call makes getCall return null.
        return getApiServiceInstance(IBaseApiService::class.java)
            ?.syncTemperature(
                UserPreferences(ForesightApplication.accessor.appContext).getAccessToken(),
                saveTemperatureRequest
            )
    }
}
