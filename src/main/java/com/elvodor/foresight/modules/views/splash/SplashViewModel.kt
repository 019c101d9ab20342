/*
 * Gathers the state the splash screen needs to decide where to go next: login and token flags,
 * profile email and country, whether a device is connected, and routing extras from the launch
 * intent. It can also start a force-update check and a device-instruction notification.
 * readIntentExtras must run first, or isDeleteAccountFlow and showDeviceInstructionIfNeeded only
 * see their defaults of false and 0.
 */
package com.elvodor.foresight.modules.views.splash

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import app.forceupdate.ForceUpdateManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.modules.views.medication.MedicationReminderScheduler
import com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification.NotificationPreferences
import com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification.NotificationScheduler
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

class SplashViewModel(application: Application) : AndroidViewModel(application) {
    private val context: Context = ForesightApplication.getAppContext()
    /**
     * Both flags are read once, when the ViewModel is created, so later preference changes do not
     * show up in this instance.
     */
    private val isOnboarded: Boolean = UserPreferences(context).isLoggedIn()
    private val isRegistered: Boolean = UserPreferences(context).hasAccessToken()
    private var isDeleteAccountFlow: Boolean = false
    private var deviceInstructionType: Int = 0

    /**
     * Reads the previous email from preferences again on every access.
     */
    val profileToken: String?
        get() = UserPreferences(ForesightApplication.getAppContext()).getPrevEmail()

    fun getUserEmail(): String? = UserProfileManager.instance.getUserProfile()?.email
    fun getUserCountry(): String? = UserProfileManager.instance.getUserProfile()?.country

    fun isRegistered(): Boolean = isRegistered

    fun isDeleteAccountFlow(): Boolean = isDeleteAccountFlow

    fun hasConnectedDevice(): Boolean = DeviceListManager.hasConnectedDevice()

    fun isOnboarded(): Boolean = isOnboarded

    /**
     * Triggers a force update check after resolving the active region.
     *
     * @param lifecycleOwner lifecycle owner for the check
     * @param forceUpdateListener callback that receives update check state
     */
    fun checkForceUpdate(
        lifecycleOwner: LifecycleOwner,
        forceUpdateListener: ForceUpdateManager.UpdateCheckCallback,
    ) {
        // The manager is built before the arguments are evaluated. When no user country is found,
        // the elvis return leaves the method, so checkForUpdate is never called and the listener
        // never hears back.
        ForceUpdateManager(context)
            .checkForUpdate(
                lifecycleOwner = lifecycleOwner,
                previousCountryCode = RegionConfigManager.instance.getUserCountry(context) ?: return,
                callback = forceUpdateListener,
            )
    }

    /**
     * Returns the result of the policy-acceptance check, using the given context rather than the
     * stored one.
     */
    fun hasStoredUser(context: Context): Boolean {
        return UserProfileManager.instance.needsCcPolicyAcceptance(context)
    }

    /**
     * Only cancels the scheduled medication reminders; no navigation happens here.
     */
    fun navigateToMedication() {
        MedicationReminderScheduler.cancelNotifications(context)
    }

    /**
     * Reads routing extras from the intent.
     */
    fun readIntentExtras(intent: Intent?) {
        // A null intent keeps the current values.
        if (intent != null) {
            isDeleteAccountFlow = intent.getBooleanExtra("IS_DELETE_ACCOUNT_FLOW", false)
            deviceInstructionType = intent.getIntExtra("DEVICE_INSTRUCTION_TYPE", 0)
        }
    }

    fun showDeviceInstructionIfNeeded() {
        // Any other type value does nothing. For type 4, the notification work is queued and the
        // click is recorded in the notification preferences.
        if (deviceInstructionType == 4) {
            NotificationScheduler().enqueueNotificationWork()
            NotificationPreferences(context).setNotificationClicked(true)
        }
    }
}
