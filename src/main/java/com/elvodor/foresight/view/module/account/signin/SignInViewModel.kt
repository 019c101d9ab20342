/*
 * Backs the sign-in screen by holding the email, password and chosen country, sending login,
 * resend-verification and app-statistics requests through a SleepHistoryAdapter repository, and
 * passing on that repository's LiveData results for the screen to observe. It also sorts the user
 * into migration categories from device, subscription and EKG-data checks. For the OCUserType
 * categories handled in handleOcUserType, it clears local data and unpairs the active device.
 * Biometric prompts run through a BiometricAuthHelper, and their result strings are turned into
 * boolean LiveData. selectedCountry must be set through setSelectedCountry or loadSelectedCountry
 * before login or resendVerificationEmail, because both return without sending while it is null.
 */
package com.elvodor.foresight.view.module.account.signin

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvodor.connectivitylibrary.ixdadex.DeviceSyncTrigger
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.AppStaticsRequest
import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.LoginRequest
import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.ResendEmail
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.inituser.InitUser
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.signin.LoginResponse
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.userprofile.GetUserResponse
import com.elvodor.foresight.datamanagers.ConnectedDeviceManager
import com.elvodor.foresight.datamanagers.EKGDataManager
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.entities.devices.ConnectedDevice
import com.elvodor.foresight.utility.constants.MigratedUSUserType
import com.elvodor.foresight.utility.constants.MigratedUserType
import com.elvodor.foresight.utility.constants.OCUserType
import com.elvodor.foresight.utility.parser.models.Country
import com.elvodor.foresight.utility.parser.models.ocglobalmanager.OCGlobalMigration
import com.elvodor.omronconnect.R
import consent.OneTrustConsentHelper
import device.DeviceHelper
import devicelist.DeviceListHolder
import utils.AppUtils
import utils.DateUtils
import connection.ConnectionCleaner
import network.NetworkUtils
import devices.ConnectedDevicesViewModel
import logging.TaggedLogger
import migration.GlobalMigrationLoader
import preferences.ConfigReader
import preferences.PremiumReportsChecker
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import managers.AppLogger
import managers.BluetoothSyncManager
import managers.CountryRepository
import managers.ForceUpdateChecker
import config.FeatureFlags
import biometric.BiometricAuthHelper
import resource.Resource
import storage.SavedDeviceStore
import repository.SleepHistoryAdapter
import sync.DeviceSyncParams
import java.util.Calendar
import java.util.Date

/**
 * This class is ViewModel for the Sign In activity
 * It has the code to bind view data with model data
 */
class SignInViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The only event value; onContinueClicked posts it to the repository's sign-in event stream
     * when the login-status check is skipped.
     */
    enum class SignInViewModelEvent {
        NAVIGATE_TO_NEXTSCREEN
    }

    /**
     * Application context used for every preference, config and string-resource lookup in this
     * class, so no activity reference is held here.
     */
    private val context = ForesightApplication.getAppContext()
    /**
     * Country code sent with login and resend requests; it stays null until setSelectedCountry or
     * loadSelectedCountry runs.
     */
    private var selectedCountry: String? = null
    /**
     * Performs the network calls and owns the LiveData that the getters further down return;
     * cancelRequests and clearErrors also act on it.
     */
    private var repository: SleepHistoryAdapter = SleepHistoryAdapter(context)
    /**
     * This class only stores the value and reads it back; none of its own logic branches on it.
     */
    private var autoSignIn: Boolean = false
     /**
      * Supplies the biometric availability checks, shows the prompts and holds the prompt-result
      * LiveData.
      */
     private var biometricManager: BiometricAuthHelper = BiometricAuthHelper(context)
    /**
     * Set through setDeviceDialog; while it is null, removeDevicesAndContinue removes nothing and
     * never calls its callback, so set it before deleteDevicesOnFreshInstall runs with devices
     * present.
     */
    private var deviceDialog: ConnectedDevicesViewModel? = null
    /**
     * Filled only from the COUNTRY_CODE intent extra; login and resend use selectedCountry
     * instead.
     */
    var countryCode: String? = null
        private set



    //Observables
    val snackbarView = MutableLiveData<View>()
    val dialogView = MutableLiveData<View>()
    /**
     * Login and resend read this with toString(), so a value that was never set is sent as the
     * text "null".
     */
    val email = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val emailLength = MutableLiveData<Int>()
    /**
     * Receives true only when the fingerprint result string equals the success marker; a null or
     * any other string gives false.
     */
    val fingerprintAuthResult = MutableLiveData<Boolean>()
    val faceAuthResult = MutableLiveData<Boolean>()
    val toastView = MutableLiveData<View>()



    /**
     * getOCUserType combines this same check with the local EKG stores.
     */
    fun hasEkgData(): Boolean = UserDataManager.hasUserEkgData()


    fun setSnackbarView(view: View) {
        snackbarView.value = view
    }

    fun setDialogView(view: View){
        dialogView.value = view
    }

    /**
     * onContinueClicked calls this only when the device is online, the user is logged in and
     * onboarding is complete.
     */
    fun requestLoginStatus(lifecycleOwner: LifecycleOwner) {
        repository.checkLoginStatus(lifecycleOwner)
    }

    /**
     * Because this is a getter, each read asks the repository again instead of caching a reference
     * here.
     */
    val initUserResponse: MutableLiveData<Resource<InitUser>>
        get() = repository.getInitUserLiveData()
    fun resetAuthState() {
        FeatureFlags.clearBiometricFlag()
    }

    fun cancelRequests() {
        repository.cancelAll()
    }

    /**
     * Clears both the session-level and user-level flag groups; clearSavedSession separately
     * clears the session stored in UserPreferences.
     */
    fun clearSessionData() {
        FeatureFlags.clearSessionFlags(context)
        FeatureFlags.clearUserFlags(context)
    }

    fun isSignedIn(): Boolean {
        val result = repository.hasSession()
        return result
    }

    fun isEmailVerifiedFlag(): Boolean {
        return UserPreferences(context).isEmailVerifiedInPrefs()
    }

    fun isDataSyncing(): Boolean {
        return UserDataManager.isSyncInProgress()
    }

    /**
     * Read fresh on each call; the migrated-user-type methods call it several times within one
     * evaluation.
     */
    fun isSubscribed(): Boolean {
        val result = UserDataManager.hasActiveSubscription()
        return result
    }

    /**
     * True only when the remote prompt flag is on and the prompt has not already been shown.
     */
    fun shouldShowFeaturePrompt(): Boolean {
        return FeatureFlags.isPromptEnabled() && !UserDataManager.isPromptShown()
    }


    fun isFirstLaunch(): Boolean {
       return PremiumReportsChecker(ForesightApplication.getAppContext()).isFirstLaunchPending()
    }

    fun isValidPassword(password: String): Boolean = AppUtils.isValidPassword(password)

    fun isAutoSignIn(): Boolean = autoSignIn

    fun setAutoSignIn(autoSignIn: Boolean) {
        this.autoSignIn = autoSignIn
    }



    /**
     * Thin lookup by code; the repository decides what happens for an unknown code.
     */
    fun getCountry(countryCode: String): Country {
        val result = CountryRepository.findCountry(countryCode)
        return result
    }

    /**
     * Returns false at once unless the telehealth flag is exactly true, so a null flag counts as
     * off. Otherwise it reloads the device list and keeps each device that matches. Telehealth
     * devices are matched by local name, and others by the whole record. Example: one telehealth
     * device whose name matches plus one device with no match gives a list of one entry, so the
     * result is true.
     */
    fun hasSyncableDevices(): Boolean {
        if (FeatureFlags.isTelehealthFlagEnabled() != true) return false
        val matched = mutableListOf<ConnectedDevice>()
        DeviceListHolder.load()
        for (device in DeviceListHolder.getDevices()) {
            if (device.isTelehealth) {
                if (DeviceHelper.findTelehealthMatch(device.localName) != null) {
                    matched.add(device)
                }
            } else {
                if (DeviceHelper.findDeviceMatch(device) != null) {
                    matched.add(device)
                }
            }
        }
        // Only whether the list is non-empty matters; the matched devices are not returned.
        return matched.size > 0
    }

    /**
     * The checks run left to right and stop at the first false, so the device scan runs first and
     * the preference and profile lookups happen only after it returns true.
     */
    fun shouldShowMigrationPrompt(context: Context): Boolean {
        return hasSyncableDevices()
                && !UserPreferences(context).isMigrationPromptShown()
                && UserDataManager.hasUserProfile()
    }

    /**
     *    Sync If need
     */
    fun retryDeviceSync() {
        // Syncs only when a non-telehealth device exists. The parameters come from
        // buildSyncParams, not from the filtered list, so ConnectedDeviceManager decides which
        // device is synced.
        if (getNonTelehealthDevices().isNotEmpty()) {
            val params = getDeviceSyncParams()
            DeviceSyncTrigger.syncDevice(params.deviceName, params.deviceId, params.deviceType)
        }

    }




    /**
     * Always passes false as the loader's second argument.
     */
    fun getOcGlobalMigration(context: Context): OCGlobalMigration = GlobalMigrationLoader.load(context, false)


    /**
     * Only the four listed types act. For any other OCUserType, nothing changes and dbCallback is
     * never invoked, so callers waiting on it must send only these types. The first three clear
     * local data, then stop Bluetooth sync, then call back.
     */
    fun handleOcUserType(ocUserType: OCUserType, dbCallback: () -> Unit = {}) {
        when (ocUserType) {
            OCUserType.USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION,
            OCUserType.USER_AC_MIGRATED_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION,
            OCUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION -> {
                UserDataManager.clearLocalData(context) {
                    BluetoothSyncManager.stopSync()
                    dbCallback()
                }
            }
            // Type returned by getOCUserType when an active combined device exists. After local
            // data is cleared, that device is marked inactive and unsynced before unpairing. Its
            // saved entry and connection are removed only in the unpair callback, so dbCallback
            // runs after all cleanup.
            OCUserType.USER_WITHOUT_EKG_DATA_WITH_IXDADEX_COMPLETE_WITHOUT_APP_VERSION -> {
                UserDataManager.clearLocalData(context) {
                    val device = ConnectedDeviceManager.getActiveDevice()
                    // With no active device, unpairing is skipped but the flow ends the same way:
                    // sync stops, then the callback runs.
                    if (device != null) {
                        device.isActive = false
                        device.isSynced = false

                        ConnectedDeviceManager.unpairDevice(device) {
                            SavedDeviceStore.removeSavedDevice(device.uuid)
                            ConnectionCleaner.clear()
                            BluetoothSyncManager.stopSync()
                            dbCallback()
                        }
                    } else {
                        BluetoothSyncManager.stopSync()
                        dbCallback()
                    }
                }
            }
            else -> {}
        }
    }



    /**
     * Sets the email field and its length when a config value is available
     *
     * @param userKey  - email to set
     */
    private fun updateEmail(userKey: String) {
        // Empty keys are ignored, and a null or blank config value also blocks the update, so
        // email can stay unset even when the intent carries one.
        if (userKey.isNotEmpty()) {
            val configValue = ConfigReader(ForesightApplication.getAppContext()).getConfigValue()
            if (!configValue.isNullOrBlank()) {
                email.value = userKey
                emailLength.value = email.value.toString().length
            }
        }
    }

    fun isEmailChanged(email: String): Boolean {
        var isChanged = false
        if (!UserPreferences(context).getSavedEmailAddress().isNullOrEmpty() && UserPreferences(context).getSavedEmailAddress() != email) {
            val configValue = ConfigReader(context).getConfigValue()
            if (!configValue.isNullOrBlank()) {
                isChanged = true
            }
        }
        return isChanged
    }

    /**
     *   Function to send an  Verification email
     *
     */
    fun resendVerificationEmail(lifecycleOwner: LifecycleOwner) {
        // Like login, this reads both fields with toString(), so an unset field is sent as "null".
        val emailString = email.value.toString()
        val passwordString = password.value.toString()
        val resendEmail = ResendEmail(
            passwordString,
            emailString
        )
        // Returns before the network call when no country is selected, and the ResendEmail built
        // above goes unused.
        val countryCode = selectedCountry ?: return
        repository.resendVerificationEmail(lifecycleOwner,resendEmail, countryCode)
    }


    /**
     *Get access token from shared preference
     * @return Token string
     */
    fun getAccessToken(): String? {
        // Read straight from preferences; it can be null when none is stored.
        val accessToken = UserPreferences(context).getAccessToken()
        return accessToken
    }

    fun setToastView(toastView: View) {
        this.toastView.value = toastView
    }

    /**
     * Get Country list
     *
     * @return list of countries
     */
    fun getCountries(): ArrayList<Country> {
        // Fetched from CountryRepository on every call, with nothing cached here.
        return CountryRepository.getCountryList(true, context)
    }

    fun setSelectedCountry(country: String?) {
            this.selectedCountry = country
        }

    fun getSelectedCountry() : String? = selectedCountry

    fun setDeviceDialog(viewModel: ConnectedDevicesViewModel) {
        deviceDialog = viewModel
    }



    /**
     * Example: "US" or "CA" gives the connect message, while null, "GB" or the lowercase "us" fall
     * to the general sign-up hint, because the comparison is exact.
     */
    fun getSignUpHint() : String {
        val hintText = if (selectedCountry == "US" ||
            selectedCountry == "CA") {
            context.getString(R.string.sign_in_ixdadex_connect_message_for_us_can)
        } else {
            context.getString(R.string.sign_up_oc_hint_label)
        }
        return hintText
    }

    /**
     * Does nothing without a profile, and setFlag is then never called. A consent user whose
     * remote flag is exactly true needs an email, a country and a regional credential. If any of
     * them is null, it also returns without calling setFlag.
     */
    fun checkOneTrustConsent(context: Context, setFlag: (Boolean) -> Unit) {
        val remoteOneTrustEnabled = FeatureFlags.isOneTrustEnabled()
        val profile = UserDataManager.getUserProfile()
        if (profile != null) {
            if (profile.isOneTrustUser &&
                remoteOneTrustEnabled == true
            ) {
                val profileEmail = profile.email ?: return
                val profileCountry = profile.country ?: return
                val oneTrustCredential = FeatureFlags.getRegionSettings()
                    ?.oneTrustConfiguration?.oneTrustDefinition
                    ?: return

                OneTrustConsentHelper.requestConsent(
                    context = context,
                    email = profileEmail,
                    userId = UserDataManager.getUserId(),
                    country = profileCountry,
                    state = profile.state,
                    credential = oneTrustCredential
                ) { error ->
                    setFlag(error != null)
                }
            } else {
                // Users outside the consent path get the migration-eligibility result instead.
                setFlag(UserDataManager.isEligibleForMigration(context))
            }
        }
    }

    /**
     * Exact match, so lowercase or null codes give false.
     */
    fun isUsOrCanada(profileCountry: String?): Boolean {
        return profileCountry == "US" || profileCountry == "CA"
    }

    /**
     * Checked in order, and the first match wins: subscription together with the hasKardiaMobile6L
     * preference comes first. Example: subscribed without that preference gives
     * USER_WITH_SUBSCRIPTION, and neither gives USER_WITHOUT_SUBSCRIPTION.
     */
    fun getMigratedUSUserType(): MigratedUSUserType {
        return when {
            isSubscribed() && UserPreferences(context).hasKardiaMobile6L() -> MigratedUSUserType.USER_WITH_KARDIA_MOBILE_6L_WITH_SUBSCRIPTION
            !isSubscribed() && UserPreferences(context).hasKardiaMobile6L() -> MigratedUSUserType.USER_WITH_KARDIA_MOBILE_6L_WITHOUT_SUBSCRIPTION
            isSubscribed() -> MigratedUSUserType.USER_WITH_SUBSCRIPTION
            else -> MigratedUSUserType.USER_WITHOUT_SUBSCRIPTION
        }
    }

    /**
     * Order sets priority: a combined BP/EKG device outranks stored EKG data, which outranks
     * subscription alone. Example: no such device, stored EKG data and no subscription gives the
     * fourth branch. Each branch queries isSubscribed again.
     */
    fun getMigratedUserType(): MigratedUserType {
        return when {
            ConnectedDeviceManager.hasBpEkgDevice() && isSubscribed() -> MigratedUserType.USER_WITH_IXDADEX_COMPLETE_WITH_SUBSCRIPTION
            ConnectedDeviceManager.hasBpEkgDevice() && !isSubscribed() -> MigratedUserType.USER_WITH_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION
            UserPreferences(context).hasStoredEkgData() && isSubscribed() -> MigratedUserType.USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITH_SUBSCRIPTION
            UserPreferences(context).hasStoredEkgData() && !isSubscribed() -> MigratedUserType.USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION
            isSubscribed() -> MigratedUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITH_SUBSCRIPTION
            !isSubscribed() -> MigratedUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION
            else -> MigratedUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION
        }
    }

    /**
     * First match wins, and an active combined device beats any EKG data. Next, hasUserEkgData
     * plus either local source gives the AC-migrated type, and no local source gives the
     * without-data type. The else branch covers local data present while hasUserEkgData is false.
     * handleOcUserType consumes these values.
     */
    fun getOCUserType(): OCUserType {
        return when {
            ConnectedDeviceManager.hasActiveBpEkgDevice() -> OCUserType.USER_WITHOUT_EKG_DATA_WITH_IXDADEX_COMPLETE_WITHOUT_APP_VERSION
            UserDataManager.hasUserEkgData() && (UserPreferences(context).hasStoredEkgData() || EKGDataManager.hasEkgRecords()) ->
                OCUserType.USER_AC_MIGRATED_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION
            !UserPreferences(context).hasStoredEkgData() && !EKGDataManager.hasEkgRecords() ->
                OCUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION
            else -> OCUserType.USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION
        }
    }

    /**
     * Returns null when no migration flag is stored, so callers must handle null apart from false.
     * Otherwise it is true only when face or fingerprint sign-in is enabled and the flag is false.
     */
    fun shouldShowEkgPrompt(): Boolean? {
        val migrationFlag = UserPreferences(context).getMigrationFlag()
        return migrationFlag?.let {
            (isFaceAuthEnabled() || isFingerprintEnabled()) && !it
        }
    }

    /**
     * Logged-out or profile-less users never get the prompt, and an incomplete migration always
     * does. After migration completes, the answer comes from shouldShowMigrationPrompt.
     */
    fun needsMigrationPrompt(context: Context): Boolean {
        if (!UserPreferences(context).isLoggedIn()) return false
        if (!UserDataManager.hasUserProfile()) return false

        val migrationCompleted = UserDataManager.isMigrationCompleted()
        if (!migrationCompleted) return true
        if (shouldShowMigrationPrompt(context)) return true

        return false
    }

    fun onContinueClicked(lifecycleOwner: LifecycleOwner) {
        val appContext = ForesightApplication.getAppContext()

        // All three conditions are needed. Otherwise the navigation event goes out with postValue,
        // so observers receive it later on the main thread rather than within this call.
        if (NetworkUtils.isConnected(appContext) && UserPreferences(appContext).isLoggedIn() && FeatureFlags.isOnboardingComplete()) {
            requestLoginStatus(lifecycleOwner)
        } else {
            repository.getSignInEvents().postValue(SignInViewModelEvent.NAVIGATE_TO_NEXTSCREEN)
        }
    }

    /**
     * The preference holds epoch milliseconds as a string and is re-read on every access.
     */
    val ekgThresholdStartDate: String?
        get() = UserPreferences(context).getEkgThresholdStart()

    /**
     * Example: a start 16 days ago gives 16 days, so the result is true; at 14 days it is false. A
     * null or empty start gives false.
     */
    fun isEkgThresholdReached(): Boolean {
        if (ekgThresholdStartDate.isNullOrEmpty()) return false

        ekgThresholdStartDate?.let { start ->
            val startDate = Calendar.getInstance().apply { timeInMillis = start.toLong() }
            val currentDate = Calendar.getInstance()
            val days = DateUtils.daysBetween(startDate, currentDate)
            return days >= 15
        }
        return false
    }

    /**
     * Example: a start 10 days ago gives "5". The value is not clamped, so 20 days gives "-5". A
     * null or empty start gives "".
     */
    fun getEkgRemainingDays(): String {
        ekgThresholdStartDate?.takeIf { it.isNotEmpty() }?.let { start ->
            val startDate = Calendar.getInstance().apply { timeInMillis = start.toLong() }
            val currentDate = Calendar.getInstance()
            val days: Long = DateUtils.daysBetween(startDate, currentDate)
            val remaining: Long = 15 - days
            return remaining.toString()
        }
        return ""
    }

    /**
     * Loads the selected country code
     */
    fun loadSelectedCountry() {
        // Overwrites any country set earlier through setSelectedCountry.
        selectedCountry = CountryRepository.getSelectedCountry(true, context)
    }

    fun clearSavedSession() {
        UserPreferences(context).clearUserSession()
    }

    /**
     * Null while logged out, even if a cached profile still exists.
     */
    val savedEmail: String?
        get() = if (UserPreferences(context).isLoggedIn()) {
            UserDataManager.getUserProfile()?.email
        } else {
            null
        }

    val profileCountry: String?
        get() = UserDataManager.getUserProfile()?.country
    /**
     * Remove devices after login
     */
    fun deleteDevicesOnFreshInstall(lifecycleOwner: LifecycleOwner, dbCallback: () -> Unit) {
        // With no devices, the callback runs at once. Otherwise devices are removed one at a time
        // by removeDevicesAndContinue, which calls back only after the list is empty.
        val devices = ConnectedDeviceManager.getConnectedDevices()

        val removeDeviceLog =
            "Remove devices on fresh install"

        // Logs the same message at info and debug level and also as a tagged event.
        AppLogger.info(removeDeviceLog)
        AppLogger.debug(removeDeviceLog)
        TaggedLogger.logEvent(
            "DELETE_DEVICE_AFTER_LOGIN",
            removeDeviceLog
        )

        if (devices.isEmpty()) {
            dbCallback.invoke()
        } else {
            removeDevicesAndContinue(lifecycleOwner,dbCallback)
        }
    }


    /**
     * Removes the first connected device through deviceDialog and then calls observeDeviceRemoval.
     * Inside its block, the device list is re-read and this method recurses until the list is
     * empty, then the callback runs once. Example: three devices take three rounds, each calling
     * observeDeviceRemoval again.
     */
    private fun removeDevicesAndContinue(lifecycleOwner: LifecycleOwner, callback: () -> Unit) {
        val devices = ConnectedDeviceManager.getConnectedDevices()
        deviceDialog?.removeDevice(devices.firstOrNull())
        deviceDialog?.observeDeviceRemoval(lifecycleOwner) {
            val updatedDevices = ConnectedDeviceManager.getConnectedDevices()
            if (updatedDevices.isEmpty()) {
                callback.invoke()
            } else {
                removeDevicesAndContinue(lifecycleOwner,callback)
            }
        }
    }


    /**
     * Extract data from intent
     *
     * @param intent - intent
     */
    fun readIntentExtras(intent: Intent) {
        // The email passes through updateEmail's filters, while the country code is stored as
        // given. A missing extra leaves its field unchanged.
        intent.getStringExtra("EMAIL")?.let { email->
            updateEmail(email)
        }
        intent.getStringExtra("COUNTRY_CODE")?.let { countryCode->
            this.countryCode = countryCode
        }
    }

    /**
     * Used only as a non-empty check in retryDeviceSync.
     */
    private fun getNonTelehealthDevices() =
        ConnectedDeviceManager.getConnectedDevices().filter { !it.isTelehealth }


    private fun getDeviceSyncParams(): DeviceSyncParams =
        ConnectedDeviceManager.buildSyncParams()

    fun fetchAppStatics(lifecycleOwner: LifecycleOwner) {
        // Date and time zone are taken from the current moment just before sending.
        val appStaticsRequest = AppStaticsRequest()
        appStaticsRequest.date = DateUtils.formatDate(Date())
        appStaticsRequest.timeZone = DateUtils.getTimeZoneId()
        repository.fetchAppStatics(lifecycleOwner, appStaticsRequest)
    }

    /**
     * When no force-update URL is configured, no check runs and the listener is never called.
     */
    fun checkForceUpdate(lifecycleOwner: LifecycleOwner,forceUpdateCheckListener: ForceUpdateChecker.Listener, installedVersion: String? = null) {

        val forceUpdateChecker = ForceUpdateChecker( context)
        val jsonUrl = FeatureFlags.getForceUpdateUrl(context)
        jsonUrl?.let {
            forceUpdateChecker.checkVersion(lifecycleOwner,it, forceUpdateCheckListener, installedVersion)
        }
    }


    /**
     * Posts whether the fingerprint authentication result was successful.
     *
     * @param result send result
     */
    fun onFingerprintAuthResult(result: String?) {
        // A null result goes through the elvis operator, so the LiveData always receives true or
        // false, never null.
        fingerprintAuthResult.value = result?.equals("BIO_METRIC_AUTH_SUCCESS") ?: false
    }

    /**
     * Posts whether the face authentication result was successful.
     *
     * @param faceAuthSuccess send result
     */
    fun onFaceAuthResult(faceAuthSuccess: String?) {
        faceAuthResult.value = faceAuthSuccess?.equals("BIO_METRIC_AUTH_SUCCESS") ?: false
    }


    /**
     * Sending api request to Login in a cloud
     */
    fun login(lifecycleOwner: LifecycleOwner) {
        // Does nothing while no country is selected; email and password are read with toString().
        selectedCountry?.let { country ->
            val loginRequest = LoginRequest(email.value.toString(), password.value.toString(), country)
            repository.login(lifecycleOwner,loginRequest)
        }
    }

    /**
     * Check if Biometric authentication is available on the device
     * @return Boolean status of authentication availability
     */
    fun isFingerprintAuthAvailable(): Boolean = biometricManager.isFingerprintAvailable()

    /**
     * Check if Face authentication is available on the device
     * @return Boolean status of authentication availability
     */
    fun isFaceAuthAvailable(): Boolean = biometricManager.isFaceAuthAvailable()

    /**
     * Check if face authentication is enabled by user
     * @return Boolean status of face authentication is enabled by user.
     */
    fun isFaceAuthEnabled(): Boolean = UserPreferences(context).getFaceAuthPreference()!! && UserPreferences(context).isDeviceSecure()

    /**
     * Check if fingerprint authentication is enabled by user
     * @return Boolean status of fingerprint authentication is enabled by user.
     */
    fun isFingerprintEnabled(): Boolean = UserPreferences(context).getFingerprintPreference()!! && UserPreferences(context).isDeviceSecure()

    /**
     * Get status of face authentication
     * @return LiveData string with pending result
     */
    fun getFaceAuthPrompt(): MutableLiveData<String> = biometricManager.faceAuthPromptLiveData

    /**
     * Get status of fingerprint authentication
     * @return LiveData string with pending result
     */
    fun getFingerprintAuthPrompt(): MutableLiveData<String> = biometricManager.fingerprintPromptLiveData

    /**
     * Start face authentication and waits for result. Prompt is displayed until result is returned.
     * @param activity  Main Activity
     */
    fun showFaceAuth(activity: FragmentActivity) {
        // Resolves the confirmation text from app resources and passes it to the helper along with
        // the activity that hosts the prompt.
        val confirmationMessage = context.getString(R.string.face_auth_confirmation_text)
        biometricManager.showFaceAuthPrompt(activity, confirmationMessage)
    }

    /**
     * Start fingerprint authentication and waits for result. Prompt is displayed until result is returned.
     * @param activity  Main activity
     */
    fun showFingerprintAuth(activity: FragmentActivity) {
        // Same flow as showFaceAuth, but with the fingerprint prompt and its own confirmation
        // text.
        val confirmationMessage = context.getString(R.string.finger_print_auth_confirmation_message)
        biometricManager.showFingerprintPrompt(activity, confirmationMessage)
    }




    fun getLoginResponse(): MutableLiveData<Resource<LoginResponse>> {
        return repository.getLoginData()
    }




    fun getBaseResponse(): MutableLiveData<Resource<BaseResponseBody>> {
        return repository.getBaseLiveData()
    }



    fun getResendEmailResponse(): MutableLiveData<Resource<BaseResponseBody>>{
        return repository.getResendLiveData()
    }



    fun getUserResponse(): MutableLiveData<Resource<GetUserResponse>> {
        return repository.getUserLiveData()
    }

    /**
     * Returns the repository's sign-in event stream, the same LiveData that onContinueClicked
     * posts NAVIGATE_TO_NEXTSCREEN to, exposed read-only.
     */
    fun getAppStaticsResponse(): LiveData<SignInViewModelEvent> {
        return repository.getSignInEvents()
    }


    /**
     * Resets error state held in the repository; the LiveData objects themselves stay the same.
     */
    fun clearErrors(){
        repository.resetErrors()
    }

    /**
     * Reports the repository's in-flight state so the screen can tell whether a request is still
     * running.
     */
    fun isRequestInProgress():Boolean{
      return  repository.isInProgress()
    }

    fun isVerificationPending():Boolean{
        return  repository.isVerificationPending()
    }

}
