/*
 * Runs the network calls for VitalSight enrollment and republishes their results on LiveData
 * fields that the view model hands to the UI. Each method builds an API call, executes it and
 * registers an observeForever observer on the call's baseUiEventLiveData. Results reach callers
 * only through these fields, not through return values.
 */
package com.elvodor.foresight.modules.views.vitalsight.enrollment

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.elvodor.foresight.global.cloudsync.syncUserProfile
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.userprofile.SaveUserProfileApiCall
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.SaveUserProfileRequest
import com.elvodor.foresight.global.datasource.network.vitalsight.GetVitalSightDetailsApiCall
import com.elvodor.foresight.global.datasource.network.vitalsight.ValidateAccessCodeApiCall
import com.elvodor.foresight.global.datasource.network.vitalsight.requestmodels.ValidateAccessCodeRequest
import com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels.VitalSightDetails
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VitalSightEnrollmentRepository(private val context: Context) {


    /**
     * Set only when a fetch succeeds, so a failed fetch leaves the previous value in place.
     */
    val vitalSightDetails = MutableLiveData<VitalSightDetails>()
    val syncSuccess = SingleEventLiveData<Boolean>()
    val errorMessage = SingleEventLiveData<String>()


    fun fetchVitalSightDetails() {
        GetVitalSightDetailsApiCall().run {
            execute()
            // LiveData requires observeForever on the main thread, and here it is called directly,
            // so this method must be invoked on the main thread.
            baseUiEventLiveData.observeForever {
                if (it.isSuccess) {
                    // A successful result with no body posts null.
                    vitalSightDetails.postValue(it.responseBody?.data)
                }
            }
        }
    }

    /**
     * Reports its outcome on errorMessage: null means the code was accepted, and a non-null value
     * carries the failure text. Like fetchVitalSightDetails, it registers its observer on the
     * calling thread.
     */
    fun validateAccessCode(validateAccessCodeRequest: ValidateAccessCodeRequest) {
        ValidateAccessCodeApiCall(validateAccessCodeRequest).run {
            execute()
            baseUiEventLiveData.observeForever {
                if (it.isSuccess) {
                    // On success, RPM onboarding is enabled and a profile sync is started before
                    // the device types from the response are stored.
                    clearLocalData()
                    DeviceListManager.saveRPMKitDevices(it.responseBody?.deviceType)
                    errorMessage.postValue(null)
                } else {
                    errorMessage.postValue(it.errorMessage)
                }

            }
        }

    }

    /**
     * Posts true or false to syncSuccess for every result; on success the user is switched before
     * the post, so observers of syncSuccess find the switched profile.
     */
    fun syncUserProfileOnEnrollmentRejected(saveUserRequest: SaveUserProfileRequest) {
        SaveUserProfileApiCall(saveUserRequest).run {
            execute()
            // observeForever has to be registered on the main thread
            GlobalScope.launch(Dispatchers.Main) {
                baseUiEventLiveData.observeForever { baseResponseBodyApiResult ->
                    if (baseResponseBodyApiResult.isSuccess) {
                        UserProfileManager.instance.switchToOcmUser()
                    }
                    syncSuccess.postValue(baseResponseBodyApiResult.isSuccess)
                }
            }
        }
    }

    /**
     * Enables RPM onboarding on the stored profile, then starts a profile sync through the Context
     * extension.
     */
    private fun clearLocalData() {
        UserProfileManager.instance.enableRpmOnboarding()
        context.syncUserProfile()
    }

}
