/*
 * Passes a prepared SyncEventRequest unchanged into the Retrofit call for the event-sync endpoint,
 * built on SynchronousApiCall rather than ApiCall. Pagination key and lastSyncedTime therefore
 * come only from the caller, and stay 0 if the caller leaves them unset.
 */
package com.elvodor.foresight.global.datasource.network.events

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.events.requestmodels.SyncEventRequest
import com.elvodor.foresight.global.datasource.network.events.responsemodels.SyncEventResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class EventsSyncApiCall (
    private val syncEventRequest: SyncEventRequest
) : SynchronousApiCall<SyncEventResponse>() {

        /**
         * Reads the access token anew on each call. A null service instance yields a null Call.
         */
        override fun getCall(): Call<SyncEventResponse>? {
            return getApiServiceInstance(IBaseApiService::class.java)?.syncEvents(
                UserPreferences(ForesightApplication.accessor.getAppContext()).getAccessToken(),
                syncEventRequest
            )
        }
}
