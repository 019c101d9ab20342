/*
 * Holds the splash screen's state and decides its next step from stored preferences, intent extras
 * and feature flags. The onboarding and network-ready flags are read once when the model is built.
 * The intent values keep their defaults until readIntentExtras runs. checkProfileAndNavigate
 * either starts a profile load or posts NAVIGATE_USER_PROFILE_API itself, and observers of
 * getNavigationEvent receive the result of either path through one LiveData.
 */
package com.elvodor.foresight.view.module.splash

import android.app.Application
import android.content.Intent

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.datamanagers.UserDataManager

import dc.DeviceSelectionFlags

import kk.ProfileLoader

import com.elvodor.foresight.global.utils.NetworkUtils

import rc.PromotionPreferences
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import sb.ConnectedDeviceInfo

import sc.FeatureFlags

import nc.AnalyticsLogger

import mc.LocalDataCleaner

/**
 * SplashViewModel is used to retrieve local data and decide the next navigation step
 * of the splash flow.
 * Retrieve Android device Id
 **/
class SplashViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val appContext = ForesightApplication.getAppContext()
    /**
     * Read once at construction, so later changes to the stored flag are not seen by this
     * instance.
     */
    private val onboardingComplete =
        UserPreferences(appContext).isOnboardingComplete


    /**
     * Set only by readIntentExtras; the zero and false defaults stay when no intent or extra is
     * supplied.
     */
    private var deviceInstructionType = 0
    private var promotionDeepLinkFlow : Int = 0
    private var deleteAccountFlow = false


    /**
     * Also a construction-time snapshot, used by getNetworkReady and as one gate in
     * checkProfileAndNavigate.
     */
    private val networkReady = (UserPreferences(appContext).isNetworkReady)

    /**
     * An enum to represent the possible navigation actions
     * from the splash flow.
     */
    enum class SplashViewModelEvent {
        NAVIGATE_USER_PROFILE_API
    }

    private var profileLoader = ProfileLoader()


    fun checkForceUpdate(
        lifecycleOwner: LifecycleOwner,
        forceUpdateListener: ConnectedDeviceInfo.ForceUpdateListener
    ) {
        val connectedDeviceInfo = ConnectedDeviceInfo(
            appContext
        )
        // When the flag yields null, no update prompt is shown.
        val forceUpdateVersion = FeatureFlags.getForceUpdateVersion(appContext)
        forceUpdateVersion?.let {
            connectedDeviceInfo.showForceUpdate(lifecycleOwner, it, forceUpdateListener)
        }
    }

    fun checkProfileAndNavigate(
        lifecycleOwner: LifecycleOwner
    ) {
        val isNetworkAvailable = NetworkUtils.isNetworkAvailable(ForesightApplication.getAppContext())
        // The profile is fetched only when all three conditions hold. With no connection, network
        // not ready, or profile not required, the splash goes straight to the navigation event.
        if (isNetworkAvailable && networkReady && FeatureFlags.isUserProfileRequired()) {
            loadUserProfile(lifecycleOwner)
        } else {
            // Posts on the loader's own event stream, so getNavigationEvent observers see this
            // fallback the same way as an event from the loader.
            profileLoader.events.postValue(SplashViewModelEvent.NAVIGATE_USER_PROFILE_API)
        }
    }

    fun completeDeviceInstruction() {
        // Only instruction type 4 from the intent logs the event and marks the instruction done;
        // any other type does nothing.
        if (deviceInstructionType == 4) {
            AnalyticsLogger().track()
            PromotionPreferences(appContext).isInstructionCompleted = true
        }
    }

    /**
     * Read extras passed into this screen
     *
     * @param intent containing extras
     */
    fun readIntentExtras(intent: Intent?) {
        // A null intent leaves all three fields unchanged, and absent extras fall back to false or
        // 0.
        intent?.let {
            deleteAccountFlow = it.getBooleanExtra("IS_DELETE_ACCOUNT_FLOW", false)
            deviceInstructionType = it.getIntExtra("DEVICE_INSTRUCTION_TYPE", 0)
            promotionDeepLinkFlow = it.getIntExtra("IS_PROMOTION_DEEP_LINK_FLOW", 0)

        }
    }

    fun getPromotionDeepLinkFlow() : Int {
        return promotionDeepLinkFlow
    }

    fun loadUserProfile(lifecycleOwner: LifecycleOwner) {
        profileLoader.load(lifecycleOwner)
    }

    fun clearLocalData() {
        LocalDataCleaner.clear(appContext)
    }

    fun getDeviceId() : String {
        // Unlike the cached flags, the id is read from preferences on every call.
        return UserPreferences(ForesightApplication.getAppContext()).getDeviceId()
    }

    fun getNavigationEvent(): LiveData<SplashViewModelEvent> {
        return profileLoader.events
    }

    fun getUserEmail(): String? {
        // Returns null when no profile is current; getUserCountry behaves the same way.
        val profile = UserDataManager.getCurrentProfile()
        return profile?.email
    }

    fun getUserCountry(): String? {
        val profile = UserDataManager.getCurrentProfile()
        return profile?.country
    }

    /**
     * Get the Onboarding completion status
     *
     * @return Initial Onboarding completion status
     */
    fun getOnboardingComplete(): Boolean {
        return onboardingComplete
    }


    fun getDeleteAccountFlow(): Boolean {
        return deleteAccountFlow
    }

    fun isPasscodeSet(): Boolean {
        return DeviceSelectionFlags.isPasscodeSet
    }

    fun getNetworkReady(): Boolean {
        return networkReady
    }

}
