/*
 * Builds the syncEKG Retrofit call, which sends a SyncEKGRequest with the user's access token and
 * expects an EKGRecordResponse. It plugs into SynchronousApiCall through getCall.
 */
package com.elvodor.foresight.global.datasource.network.ekg

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.ekg.requestmodels.SyncEKGRequest
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGRecordResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class GarroLixApiCall(private val syncEKGRequest: SyncEKGRequest): SynchronousApiCall<EKGRecordResponse>() {

    override fun getCall(): Call<EKGRecordResponse>? {
        // The access token is looked up on each getCall. A null service instance makes this return
        // null instead of a call.
        return getApiServiceInstance(IBaseApiService::class.java)?.syncEKG(UserPreferences(ForesightApplication.instance).getAccessToken(),syncEKGRequest)
    }
}
