/*
 * Gives the UI access to the enrollment repository: it passes fetch and validation calls through,
 * returns the repository's LiveData fields as they are, and builds the request objects. Results
 * arrive on those fields, not as return values.
 */
package com.elvodor.foresight.modules.views.vitalsight.enrollment

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.vitalsight.requestmodels.ValidateAccessCodeRequest
import com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels.VitalSightDetails
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData

class VitalSightViewModel(private val application: Application) : AndroidViewModel(application) {

    private val repository = VitalSightEnrollmentRepository(application)

    fun fetchVitalSightDetails() = repository.fetchVitalSightDetails()

    fun getSyncSuccess() : SingleEventLiveData<Boolean> =  repository.syncSuccess
    fun getErrorMessage() : SingleEventLiveData<String> =  repository.errorMessage

    fun getVitalSightDetails(): MutableLiveData<VitalSightDetails> {
        return repository.vitalSightDetails
    }

    /**
     * Builds a save request from the stored profile, with rpmUser 0 and vsOnboarding 1, and sends
     * it. When no profile is stored, nothing is sent and syncSuccess never posts.
     */
    fun saveUserProfile() {
       val userProfile = UserProfileManager.instance.userProfile
       userProfile?.let {
            val request =
                UserProfileManager.instance.toSaveRequest(
                    application,
                    it
                )
            request.rpmUser = 0
            request.vsOnboarding = 1
            repository.syncUserProfileOnEnrollmentRejected(request)
        }

    }
    /**
     * Puts the code into the request's accessKeyId. The result arrives on getErrorMessage, where
     * null means success.
     */
    fun validateAccessCode(code: String) {
        val validateAccessCodeRequest = ValidateAccessCodeRequest()
        validateAccessCodeRequest.accessKeyId = code
        repository.validateAccessCode(validateAccessCodeRequest)
    }

}
