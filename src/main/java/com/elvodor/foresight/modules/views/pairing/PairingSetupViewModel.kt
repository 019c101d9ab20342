/*
 * Holds what the pairing setup screens read: the connected device list from
 * ConnectedDevicesLoader, reloaded on request, and the user profile, read once when the view model
 * is created. It also checks which profile fields are filled in.
 */
package com.elvodor.foresight.modules.views.pairing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.database.entities.user.UserProfile

class PairingSetupViewModel(application: Application) : AndroidViewModel(application){

    private val repository = ConnectedDevicesLoader(application)

    fun getConnectedDevices(): MutableLiveData<List<ConnectedDevice>> =
        repository.connectedDevices

    fun refreshDevices() {
        repository.loadConnectedDevices()
    }

    private val _userProfileLiveData = MutableLiveData<UserProfile>()
    val userProfileLiveData: MutableLiveData<UserProfile> = _userProfileLiveData

    init {
        // The profile is read only here, so later changes to the stored profile are not seen
        // unless the value is set again.
        _userProfileLiveData.value = UserProfileManager.getUserProfile()
    }

    /**
     * Checks whether the user has saved all essential body metrics
     * (body weight, height, and step length).
     */
    fun hasFullBodyMetrics(userProfile: UserProfile?): Boolean {
        if (userProfile == null) return false
        // A null field counts as 0.0, so a missing, zero or negative value fails the check. For
        // example, weight 70, height 0 and stride 65 give false.
        val hasWeight = (userProfile.weight?.toDouble() ?: 0.0) > 0
        val hasHeight = (userProfile.height?.toDouble() ?: 0.0) > 0
        val hasStride = (userProfile.stride?.toDouble() ?: 0.0) > 0
        return hasWeight && hasHeight && hasStride
    }

    /**
     * Determines whether essential personal profile details are available.
     *
     * Returns true if height, date of birth, and gender are all present.
     */
    fun hasPersonalInfo(userProfile: UserProfile?): Boolean {
        if (userProfile == null) return false
        val hasHeight = (userProfile.height?.toDouble() ?: 0.0) > 0
        // Any non-empty string counts; its format is not checked.
        val hasDob = userProfile.dateOfBirth.length > 0
        val hasGender = userProfile.gender.length > 0
        return hasHeight && hasDob && hasGender
    }

    var profileSaved: Boolean = false
    var profileReady: Boolean = false

}
