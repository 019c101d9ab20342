/*
 * Decides whether a device needs more profile data before pairing can go on, and forwards
 * device-list fetching and observation to an RpmKitDevicesViewModel instance. isSetupRequired
 * reloads the stored user profile through refreshState on every call, caches two completeness
 * flags in fields, and then tests the product id against them. checkPairingData starts the fetch,
 * and observeProfile returns the live data that carries its result.
 */
package com.elvodor.foresight.modules.views.pairing.vitalsight

import android.content.Context
import androidx.lifecycle.ViewModel
import app.forceupdate.AppPreferences
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData

class VitalSightPairingViewModel : ViewModel() {

    private var hasProfileDetails = false
    private var hasBodyMetrics = false
    private val appContext: Context = ForesightApplication.appContext
    private var actions = RpmKitDevicesViewModel()
    /**
     * Recomputes both flags from the current stored profile, so isSetupRequired never works from
     * stale values; a null profile sets both flags to false.
     */
    private fun refreshState() {
        val profile = UserProfileManager.instance.getUserProfile()
        hasBodyMetrics = hasCompleteBodyMetrics(profile)
        hasProfileDetails = hasCompleteProfile(profile)
        isTelehealthCodeMissing(profile)
    }

    /**
     * Returns true only when the preference is non-null and true and the profile has no telehealth
     * code; a null preference gives false.
     */
    private fun isTelehealthCodeMissing(profile: UserProfile?): Boolean {
        val hideTelehealth = AppPreferences(appContext).isTelehealthCodeEnabled()
        if (hideTelehealth != null) {
            return profile?.telehealthCode == null && hideTelehealth
        }
        return false
    }

    /**
     * A null or non-positive weight, height or stride counts as missing, so a stride of 0 makes
     * this false even with valid weight and height.
     */
    private fun hasCompleteBodyMetrics(profile: UserProfile?): Boolean {
        if (profile == null) return false
        val hasWeight = (profile.weight?.toDouble() ?: 0.0) > 0
        val hasHeight = (profile.height?.toDouble() ?: 0.0) > 0
        val hasStride = (profile.stride?.toDouble() ?: 0.0) > 0
        return hasWeight && hasHeight && hasStride
    }

    private fun hasCompleteProfile(profile: UserProfile?): Boolean {
        if (profile == null) return false
        val hasHeight = (profile.height?.toDouble() ?: 0.0) > 0
        val hasDob = profile.dateOfBirth.isNotEmpty()
        val hasGender = profile.gender.isNotEmpty()
        return hasHeight && hasDob && hasGender
    }

    fun checkPairingData() {
        actions.fetchRpmKitDevices()
    }

    fun observeProfile(): SingleEventLiveData<Boolean> {
        return actions.getRpmKitDevicesLiveData()
    }

    // HeartGuide devices need body metrics; "272" devices need height, birth date and gender
    fun isSetupRequired(productId: String?): Boolean {
        refreshState()
        // A null productId becomes an empty string and cannot match "272". For example, an id
        // containing "272" with height 170 but an empty birth date gives hasProfileDetails false,
        // so the result is true.
        return (DeviceListManager.isHeartGuide(productId) && !hasBodyMetrics) || (productId.orEmpty().contains("272", false) && !hasProfileDetails)
    }
}
