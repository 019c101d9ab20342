/*
 * Requests VitalSight details: getCall sends the stored access token and the app mode from
 * UserProfileManager, and the reply parses into GetVitalSightDetailsResponse.
 */
package com.elvodor.foresight.global.datasource.network.vitalsight

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels.GetVitalSightDetailsResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class GetVitalSightDetailsApiCall: ApiCall<GetVitalSightDetailsResponse>() {

    /**
     * The token and app mode are read when getCall runs, not at construction; the result is null
     * without a service instance.
     */
    override fun getCall(): Call<GetVitalSightDetailsResponse>? {
        return getApiServiceInstance(IBaseApiService::class.java)?.getVitalSightDetails(
            UserPreferences(ForesightApplication.instance).getAccessToken(), UserProfileManager.getAppMode())
    }

}
