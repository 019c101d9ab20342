/*
 * Connects the goals screen to the local profile store, the activity store, the stored device
 * record and the profile upload call. Reads go straight to UserProfileManager. loadUserProfile
 * also posts its result to userProfileLiveData, and nothing else here writes that LiveData.
 * uploadUserProfile starts the network call, then forwards each result from that call's LiveData
 * into uiEventLiveData for as long as the given lifecycle owner is alive.
 */
package com.elvodor.foresight.modules.views.goals

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.connectivity.DeviceTransferManager
import app.network.response.ApiResult
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.userprofile.SaveUserProfileApiCall

class GoalsProfileRepository(private val context: Context) {
    private val uiEventLiveData = MutableLiveData<ApiResult<BaseResponseBody>>()
    private val userProfileLiveData = MutableLiveData<UserProfile?>()

    fun getUiEventLiveData() = uiEventLiveData
    fun getUserProfileLiveData() = userProfileLiveData

    fun loadUserProfile(): UserProfile? {
        val profile = UserProfileManager.getUserProfile()
        // postValue can be called from any thread, but observers get the value later, while the
        // caller gets it at once through the return value.
        userProfileLiveData.postValue(profile)
        return profile
    }

    fun hasProfiles(): Boolean {
        return ActivityDataManager.countAllActivities() > 0
    }

    fun connectDevice() {
        // Does nothing when no device is stored.
        val heartGuide = ConnectedDeviceRepository.getHeartGuideDevice() ?: return
        DeviceTransferManager.fetchVitalData(
            IxdadexPeripheral(
                heartGuide.localName,
                heartGuide.uuid
            )
        )
    }

    fun saveUserProfile(profile: UserProfile?) {
        profile?.let { UserProfileManager.saveProfile(profile) }
    }

    fun uploadUserProfile(lifecycleOwner: LifecycleOwner) {
        // Only an unsynced profile that also passes isValid is sent; otherwise the method returns
        // without touching uiEventLiveData.
        val userProfile = UserProfileManager.getUnsyncedProfile() ?: return
        userProfile.takeIf { it.isValid } ?: return
        val saveReq = UserProfileManager.toSaveRequest(context, userProfile)
        val saveUserProfileApi: ApiCall<BaseResponseBody> = SaveUserProfileApiCall(saveReq)
        saveUserProfileApi.execute()
        // The observer is bound to lifecycleOwner, so forwarding stops when the owner is
        // destroyed. Observer callbacks run on the main thread, which is why setValue can be used
        // here. Each call adds its own observer to a new call object.
        saveUserProfileApi.baseUiEventLiveData.observe(
            lifecycleOwner
        ) { result -> uiEventLiveData.value = result }
    }
}
