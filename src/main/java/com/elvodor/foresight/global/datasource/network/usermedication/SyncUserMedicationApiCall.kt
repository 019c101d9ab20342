/*
 * Builds the Retrofit call that sends a UserMedicationRequest to syncUserMedication on
 * IBaseApiService, together with the stored access token.
 */
package com.elvodor.foresight.global.datasource.network.usermedication

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.usermedication.requestmodel.UserMedicationRequest
import com.elvodor.foresight.global.datasource.network.usermedication.responsemodel.UserMedicationResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

/**
 * userMedicationRequest is a var, so it can be replaced after construction; getCall uses whatever
 * value it holds when it runs.
 */
class SyncUserMedicationApiCall(var userMedicationRequest: UserMedicationRequest) : SynchronousApiCall<UserMedicationResponse>() {


    override fun getCall(): Call<UserMedicationResponse>? {

            val baseApiService = getApiServiceInstance(IBaseApiService::class.java)
            // A new UserPreferences is made from the application instance on each call, so the
            // token is read fresh every time; if no service instance comes back, getCall returns
            // null.
            return baseApiService?.syncUserMedication(UserPreferences(ForesightApplication.accessor.getInstance()).getAccessToken(), userMedicationRequest)

        }


}
