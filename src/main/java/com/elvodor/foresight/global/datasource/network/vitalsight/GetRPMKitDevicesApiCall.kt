/*
 * Fetches the device types of the RPM kit: getCall sends only the stored access token, and the
 * result arrives as a GetRPMKitDevicesResponse holding a list of type strings.
 */
package com.elvodor.foresight.global.datasource.network.vitalsight

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels.GetRPMKitDevicesResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class GetRPMKitDevicesApiCall: ApiCall<GetRPMKitDevicesResponse>() {

    /**
     * Returns null when no service instance is obtained.
     */
    override fun getCall(): Call<GetRPMKitDevicesResponse>? {
        return getApiServiceInstance(IBaseApiService::class.java)?.getRPMKitDevices(
            UserPreferences(ForesightApplication.instance).getAccessToken()
        )
    }
}
