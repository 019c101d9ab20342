/*
 * Sends a paired smart cap to the server as a user device and turns the answer into a Boolean on
 * pairingResult. A private observer watches the API call's result stream for the given lifecycle
 * owner. When the call succeeds with a body, the observer also stores the device locally through
 * MedicationDataManager.
 */
package com.elvodor.foresight.modules.views.smartcappairing.pairing

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.network.response.ApiResult
import com.zalrelio.android.entity.SmartCapState
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.savedevice.SaveUserDeviceApiCall
import com.elvodor.foresight.global.datasource.network.savedevice.requestmodel.SaveUserDeviceRequest
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager

class SmartCapDeviceSaver {

    /**
     * Receives one value per observed result: the response body's success flag, or false when
     * there is no body or the call failed.
     */
    val pairingResult = MutableLiveData<Boolean>()

    fun savePairedDevice(
        lifecycleOwner: LifecycleOwner,
        smartCapState: SmartCapState,
        smartCapMacAddress: String,
        deviceName: String
    ) {
        val deviceRequest = ConnectedDeviceRepository.instance.createSmartCapRequest(
            smartCapState,
            smartCapMacAddress,
            deviceName
        )
        SaveUserDeviceApiCall(deviceRequest).apply {
            // Observing with lifecycleOwner ties delivery to that owner's lifecycle, so results
            // reach the observer only while the owner is at least started.
            baseUiEventLiveData.observe(
                lifecycleOwner,
                SaveDeviceObserver(this, this@SmartCapDeviceSaver, deviceRequest, smartCapState)
            )
        }.execute()

    }

    private class SaveDeviceObserver(
        private val call: SaveUserDeviceApiCall,
        private val deviceSaver: SmartCapDeviceSaver,
        private val request: SaveUserDeviceRequest,
        private val smartCapState: SmartCapState
    ) : Observer<ApiResult<BaseResponseBody>> {

        override fun onChanged(t: ApiResult<BaseResponseBody>) {
            // A body is used only when isSuccess is true; a null body or a failed result falls
            // through to the let branch and reports false.
            t.responseBody?.takeIf { t.isSuccess }
                ?.apply {
                    deviceSaver.pairingResult.value = success
                    // The local save runs after the result is published, and it runs whenever the
                    // call succeeded with a body, even if the body's success flag is false.
                    MedicationDataManager.instance.saveSmartCapDevice(request, smartCapState)
                } ?: let {
                deviceSaver.pairingResult.value = false
            }
        }
    }
}
