/*
 * Fetches the RPM kit device list from the network and stores the returned device types in
 * DeviceListManager when the call succeeds. The result is reported as a Boolean through a
 * single-event live data. Callers observe getRpmKitDevicesLiveData and then call
 * fetchRpmKitDevices. They receive the API result's success flag.
 */
package com.elvodor.foresight.modules.views.pairing.vitalsight

import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.vitalsight.GetRPMKitDevicesApiCall
import com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels.GetRPMKitDevicesResponse
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import app.network.response.ApiResult

class RpmKitDevicesViewModel {

    private var rpmKitDevicesLiveData = SingleEventLiveData<Boolean>()

    fun getRpmKitDevicesLiveData() = rpmKitDevicesLiveData

    fun fetchRpmKitDevices() {
        val api: ApiCall<GetRPMKitDevicesResponse> = GetRPMKitDevicesApiCall()
        api.execute()
        // The flag is posted on both success and failure, so observers also hear about failed
        // calls. Saving comes before posting, so an observer that receives true can read the saved
        // devices from DeviceListManager.
        api.baseUiEventLiveData.observeForever { apiResult: ApiResult<GetRPMKitDevicesResponse> ->
            if (apiResult.isSuccess) {
                // Handle success case
                val response = apiResult.responseBody
                // A null response body still reaches saveRPMKitDevices, as a null deviceType.
                DeviceListManager.saveRPMKitDevices(response?.deviceType)
            }
            rpmKitDevicesLiveData.postValue(apiResult.isSuccess)
        }
    }
}
