/*
 * Backs the sign-in screen by holding the entered email, password, chosen country and biometric
 * outcomes in LiveData, and by turning stored profile, subscription, device and preference state
 * into yes/no checks and user-type classifications. Login, resend-verification and statistics
 * calls are passed to SignInHelper, and this class re-exposes that helper's result LiveData. Face
 * and fingerprint prompts go through AuthManager. Login and resend only run once selectedCountry
 * has been set, through setSelectedCountry or loadSelectedCountry, and they send whatever email
 * and password were last written to their LiveData. Most checks read UserPreferences or static
 * managers fresh on every call, so each answer reflects the stored state at that moment.
 */
package com.elvodor.foresight.modules.views.signin

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.biometric.AuthManager
import app.forceupdate.ForceUpdateManager
import app.migration.MigrationManager
import app.migration.model.MigrationState
import auth.LoginResponse
import app.network.response.ApiResult
import app.options.MenuOptionManager
import app.connectivity.DeviceTransferManager
import app.country.CountryRepository
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.DeviceSync
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.database.entities.user.Subscription
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.apptrackstatistics.requestmodels.AppStaticsRequest
import com.elvodor.foresight.global.datasource.network.inituser.responsemodel.InitUser
import com.elvodor.foresight.global.datasource.network.resendemail.requestmodel.ResendEmail
import com.elvodor.foresight.global.datasource.network.signin.requestmodels.LoginRequest
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.MigratedUSUserType
import com.elvodor.foresight.global.utils.MigratedUserType
import com.elvodor.foresight.global.utils.OCUserType
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import com.elvodor.foresight.modules.countrylistmanager.parser.model.Country
import com.elvodor.foresight.modules.views.devicemigration.devicetest.ConnectedDeviceCache
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.omronconnect.R
import java.util.Calendar
import java.util.Date

/**
 * The ViewModel keeps no cached copy of profile or preference data; only the LiveData fields and
 * selectedCountry carry state between calls.
 */
class SignInViewModel(application: Application) : AndroidViewModel(application) {

    private val appContext = ForesightApplication.getInstance()
    /**
     * Both helpers are built once with the application instance and live as long as this
     * ViewModel, so their result LiveData stay the same objects for every observer.
     */
    private val signInHelper = SignInHelper(appContext)
    private val authHelper = AuthManager(appContext)

    /**
     * These hold the last View passed to postPrimaryView or postSecondaryView, so observers of the
     * matching getter receive that View.
     */
    private val primaryViewEvent = MutableLiveData<View>()
    private val secondaryViewEvent = MutableLiveData<View>()

    private val emailText = MutableLiveData<String>()
    private val passwordText = MutableLiveData<String>()
    private val emailLength = MutableLiveData<Int>()

    private val fingerprintAuthResult = MutableLiveData<Boolean>()

    private val faceAuthResult = MutableLiveData<Boolean>()

    /**
     * This stays null until setSelectedCountry or loadSelectedCountry runs; while it is null,
     * login and resendVerificationEmail silently do nothing.
     */
    private var selectedCountry: String? = null

    private fun updateEmail(s: String) {
        if (s.isNotEmpty()) {
            emailText.value = s
            emailLength.value = emailText.value.toString().length

        }
    }

    fun resetSignInState() {
        RegionConfigManager.loadRegionSettings(appContext)
        RegionConfigManager.changeLanguage(appContext)
    }

    fun cancelAuthentication() {
        signInHelper.fetchUser()
    }

    fun stopAuthentication() {
        signInHelper.shareEkgDataWithAc()
    }

    fun isFingerprintAvailable(): Boolean {
        return signInHelper.hasDevices()
    }

    fun isSessionExpired(): Boolean {
        return signInHelper.hasVisibleDevices()
    }

    /**
     * This is true only for an RPM user when signInHelper.hasVisibleDevices() is false.
     */
    fun isMigrationRequired(): Boolean =
        UserProfileManager.isRpmUser() && !isSessionExpired()

    /**
     * It returns null when no profile is stored, not false, so callers must handle three outcomes.
     */
    fun isProfileSubscribed() =
        UserProfileManager.getUserProfile()?.let { isProfileComplete(it) }

    /**
     * Both conditions are always evaluated to a plain Boolean, even though the declared type
     * allows null.
     */
    fun isUserMigrated(): Boolean? =
        isSubscriptionValid(UserProfileManager.getSubscription())
                && !RegionConfigManager.isNorthAmerica()

    fun getCountryList(): ArrayList<Country> {
        val countryRepository = CountryRepository(appContext)
        return countryRepository.getCountryOptions(true)
    }

    fun getSignUpHint(): String {
        // The String? equals extension returns false for null, so a null country is treated like
        // any non-US/CA country and gets the first hint.
        return if (!selectedCountry.equals("US") &&
            !selectedCountry.equals("CA")
        )
            appContext.getString(R.string.sign_up_oc_hint_label)
        else
            appContext.getString(R.string.sign_in_ixdadex_connect_message_for_us_can)
    }

    // Days left of the 15-day EKG threshold period
    fun getEkgDaysRemaining():String{
        val thresholdStartDate = getEkgThresholdStartDateText()
        if(!thresholdStartDate.isNullOrEmpty()){
            val fromDate = Calendar.getInstance()
            fromDate.timeInMillis = thresholdStartDate.toLong()
            val toDate = Calendar.getInstance()
            val noOfDays = ForesightDateUtils.getDaysBetween(fromDate,toDate)
            return (15-noOfDays).toString()
        }
        return ""
    }

    fun getEkgThresholdStartDateText() : String? {
        return UserPreferences(appContext).getEkgThresholdStartDate()
    }

    /**
     * These getters return the mutable LiveData itself, so any caller can write to it, and every
     * observer sees that write.
     */
    fun getEmailLengthLiveData(): MutableLiveData<Int> {
        return emailLength
    }

    fun getEmailLiveData(): MutableLiveData<String> {
        return emailText
    }


    fun getUsMigrationUserType(): MigratedUSUserType {
        // Cloud 6L EKG data is checked first, then subscription. Each branch calls isSubscribed()
        // and builds UserPreferences again, so the values are re-read on every test.
        return if (isSubscribed() && UserPreferences(appContext).isKardia6lEkgDataAvailableInCloud())
            MigratedUSUserType.USER_WITH_KARDIA_MOBILE_6L_WITH_SUBSCRIPTION
        else if (!isSubscribed() && UserPreferences(appContext).isKardia6lEkgDataAvailableInCloud())
            MigratedUSUserType.USER_WITH_KARDIA_MOBILE_6L_WITHOUT_SUBSCRIPTION
        else if (isSubscribed())
            MigratedUSUserType.USER_WITH_SUBSCRIPTION
        else
            MigratedUSUserType.USER_WITHOUT_SUBSCRIPTION
    }
    fun getMigrationUserType(): MigratedUserType {
        // Branches are tried in order and the first match wins. Owning a complete-app device
        // outranks having cloud EKG data, which outranks neither. Within each tier, subscription
        // status picks the WITH or WITHOUT variant.
        return if (ConnectedDeviceRepository
                .hasCompleteAppDevice() && isSubscribed()
        )
            MigratedUserType.USER_WITH_IXDADEX_COMPLETE_WITH_SUBSCRIPTION
        else if (ConnectedDeviceRepository
                .hasCompleteAppDevice() && !isSubscribed()
        )
            MigratedUserType.USER_WITH_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION
        else if (UserPreferences(appContext).isEkgDataAvailableInCloud() && isSubscribed())
            MigratedUserType.USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITH_SUBSCRIPTION
        else if (UserPreferences(appContext).isEkgDataAvailableInCloud() && !isSubscribed())
            MigratedUserType.USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION
        else if (isSubscribed())
            MigratedUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITH_SUBSCRIPTION
        else if (!isSubscribed())
            MigratedUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION
        else
            MigratedUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION
    }

    fun getOcUserType(): OCUserType {
        // A complete device takes priority over any EKG data. EKG data counts if it exists in the
        // cloud (per preferences) or as local recordings. An AC-app-root user with such data gets
        // the AC_MIGRATED type before the generic EKG type is considered.
        return if (ConnectedDeviceRepository.hasCompleteDevice())
            OCUserType.USER_WITHOUT_EKG_DATA_WITH_IXDADEX_COMPLETE_WITHOUT_APP_VERSION
        else if (UserProfileManager.isAcAppRoot() &&
            (UserPreferences(appContext).isEkgDataAvailableInCloud() || EKGDataManager.hasRecordings())
        )
            OCUserType.USER_AC_MIGRATED_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION
        else if (UserPreferences(appContext).isEkgDataAvailableInCloud() || EKGDataManager.hasRecordings()
        )
            OCUserType.USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION
        else
            OCUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION

    }

    fun postSecondaryView(view: View) {
        secondaryViewEvent.value = view
    }

    fun getAuthTitle() = authHelper.faceResult

    fun postPrimaryView(view: View) {
        primaryViewEvent.value = view
    }


    fun getSecondaryViewLiveData(): MutableLiveData<View> {
        return secondaryViewEvent
    }

    fun getAuthMessage() = authHelper.fingerprintResult

    fun getPasswordLiveData(): MutableLiveData<String> {
        return passwordText
    }


    fun getPrimaryViewLiveData(): MutableLiveData<View> {
        return primaryViewEvent
    }

    /**
     * The result is exactly UserProfileManager.needsCcPolicyAcceptance for the given context;
     * nothing else is checked.
     */
    fun isLocalAuthEnabled(context: Context) : Boolean{
        val needsPolicyAcceptance = UserProfileManager.needsCcPolicyAcceptance(context)
        return needsPolicyAcceptance
    }

    fun getConnectionState(context: Context): MigrationState {
        return MigrationManager.buildMigrationState(context, false)
    }

    fun getProfileEmail() = UserProfileManager.getUserProfile()?.email

    fun getLoginResultEvent() = signInHelper.userFetchResult


    /**
     * Only the exact string "BIO_METRIC_AUTH_SUCCESS" yields true; null or any other status posts
     * false.
     */
    fun updateFaceAuthResult(authResult: String?) {
        when (authResult) {
            "BIO_METRIC_AUTH_SUCCESS" -> faceAuthResult.value = true
            else -> faceAuthResult.value = false
        }
    }

    fun getProfileCountry() = UserProfileManager.getUserProfile()?.country

    /**
     * This uses the same rule as the face result: only "BIO_METRIC_AUTH_SUCCESS" is a success, and
     * null counts as failure.
     */
    fun updateFingerprintAuthResult(authResult: String?) {
        when (authResult) {
            "BIO_METRIC_AUTH_SUCCESS" -> fingerprintAuthResult.value = true
            else -> fingerprintAuthResult.value = false
        }
    }

    fun getInitUserResult(): MutableLiveData<ApiResult<InitUser>> {
        return signInHelper.initUserResult
    }

    /**
     * It returns false when no email is stored, whether null or empty. Otherwise it returns true
     * only when the stored email differs from the argument, compared case-sensitively.
     */
    fun isEmailChanged(emailAddress: String): Boolean {
        val localEmail = UserPreferences(appContext).getEmail()
        return if(!localEmail.isNullOrEmpty() && UserPreferences(appContext).getEmail() != emailAddress){
            true
        } else false
    }

    fun hasLegacyAccount(): Boolean = UserProfileManager.isAcAppRoot()

    fun setSelectedCountry(selectedCountry: String?) {
        this.selectedCountry = selectedCountry
    }

    fun getSelectedCountry(): String? {
        return selectedCountry
    }

    /**
     * It is null when isUserLoggedOut() returns null. Otherwise it is true only when the user is
     * not logged out and either hasEkgSubscription or hasSubscriptionPlan holds.
     */
    val ekgAllowedFlag: Boolean? get() {
        return UserPreferences(appContext).isUserLoggedOut()
            ?.let { ((hasEkgSubscription() || hasSubscriptionPlan()) && !it) }
    }

    fun shouldShowSyncPrompt(): Boolean {
        val isCan = RegionConfigManager.isCanada()
        return isCan && !UserProfileManager.hasAppVersion()
    }

    /**
     * It returns true once 15 or more days, as counted by getDaysBetween, have passed since the
     * stored start date. With no start date it never reports reached, so the threshold period only
     * begins after refreshProfile has stored one.
     */
    fun isEkgThresholdReached(): Boolean {
        if (getEkgThresholdStartDateText().isNullOrEmpty())
            return false
        else {
            val thresholdStartDate = getEkgThresholdStartDateText()
            if(thresholdStartDate !=null){
                val fromDate = Calendar.getInstance()
                fromDate.timeInMillis = thresholdStartDate.toLong()
                val toDate = Calendar.getInstance()
                val noOfDays = ForesightDateUtils.getDaysBetween(fromDate,toDate)
                if (noOfDays >= 15) {
                    return true
                }
            }
        }
        return false
    }

    fun isAuthAvailable() = authHelper.isFaceAvailable()

    fun hasSubscriptionPlan(): Boolean {
        // The !! operator throws NullPointerException if the preference returns null. A true flag
        // still needs a stored access token to count.
        val subscriptionPlan = UserPreferences(appContext).isFaceIdEnabled()!!
        return subscriptionPlan && UserPreferences(appContext).hasAccessToken()
    }

    fun getFaceAuthResultLiveData(): MutableLiveData<Boolean> {
        return faceAuthResult
    }

    fun isFaceAuthAvailable() = authHelper.isBiometricAvailable()

    fun getFingerprintAuthResultLiveData(): MutableLiveData<Boolean> {
        return fingerprintAuthResult
    }

    fun hasEkgSubscription(): Boolean {
        // This follows the same pattern as hasSubscriptionPlan, but with the touch-ID flag, and it
        // also throws if that flag is null.
        val subscriptionPlan = UserPreferences(appContext).isTouchIdEnabled()!!
        return subscriptionPlan && UserPreferences(appContext).hasAccessToken()
    }


    fun hasTelehealthDevices(): Boolean {
        // A null or false migration-support setting returns false without touching the device
        // cache.
        if (RegionConfigManager.getMigrationSupportEnabled() == true) {
            val deviceList = ArrayList<ConnectedDevice>()
            // The cache is reloaded before it is read, so the result reflects the stored devices
            // rather than a stale list.
            ConnectedDeviceCache.loadDevices()
            val devices = ConnectedDeviceCache.getCachedDevices()
            // A telehealth device counts only if its local name resolves to a telehealth entry,
            // and any other device only if it resolves to a device configuration. Devices that
            // resolve to nothing are skipped.
            for (d in devices) {
                if (d.isTelehealth) {
                    val device = DeviceListManager.getTeleHealthDeviceFromLocalName(d.localName)
                    if (device != null) {
                        deviceList.add(d)
                    }
                } else {
                    val singleDeviceWidget = DeviceListManager.getDeviceConfiguration(d.localName)
                    if (singleDeviceWidget != null) {
                        deviceList.add(d)
                    }
                }
            }
            // deviceList is only counted, so the result is true as soon as one cached device
            // resolves.
            return deviceList.size > 0
        }
        return false
    }

    fun isPremiumUser(): Boolean = UserProfileManager.isOcAppRoot()

    fun isSubscribed() = UserProfileManager.isOcSubscriptionPaid()

    fun hasFreeTrial() = SubscriptionPrefs(ForesightApplication.getInstance()).isPremiumFeatures

    fun getIxdadexTokenResult(): MutableLiveData<ApiResult<LoginResponse>> {
        return signInHelper.loginResult
    }

    fun getBaseResponseResult(): MutableLiveData<ApiResult<BaseResponseBody>> {
        return signInHelper.resendEmailResult
    }

    fun refreshProfile(){
        // This writes the EKG threshold start date that getEkgDaysRemaining and
        // isEkgThresholdReached later read.
        UserPreferences(appContext).setEkgThresholdStartDate()
    }

    fun getLogoutResult(): MutableLiveData<ApiResult<BaseResponseBody>> {
        return signInHelper.profileSaveResult
    }

    fun loadSelectedCountry() {
        selectedCountry = CountryRepository(appContext).getDefaultCountryCode(true)
    }

    fun handleIntentEmail(intent: Intent) {
        val updatedEmail = intent.getStringExtra("EMAIL")
        if (updatedEmail != null) {
            updateEmail(updatedEmail)
        }
    }

    fun handleUserType(ocUserType: OCUserType) {
        // All three types without a complete device only reset the stored app version.
        if (ocUserType == OCUserType.USER_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION ||
            ocUserType == OCUserType.USER_AC_MIGRATED_WITH_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION ||
            ocUserType == OCUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION
        ) {
            UserProfileManager.resetAppVersion(appContext)
        } else if (ocUserType == OCUserType.USER_WITHOUT_EKG_DATA_WITH_IXDADEX_COMPLETE_WITHOUT_APP_VERSION) {
            // For a complete-device user, sync is stopped before the device is changed. The device
            // is marked inactive and unsynced and saved before its bond is removed and a full
            // device sync starts, so that sync sees the updated record. When no complete device is
            // stored, only the app version reset and the stop happen.
            UserProfileManager.resetAppVersion(appContext)
            AutoSyncForegroundService.stopSync()
            val device: ConnectedDevice? = ConnectedDeviceRepository.getCompleteDevice()
            if (device != null) {
                device.isActive = false
                device.isSynced = false
                ConnectedDeviceRepository.saveDevice(device)
                DeviceTransferManager.removeBond(device.uuid)
                DeviceSync.syncAllDevices()
            }

        }
        // The menu is refreshed for every user type, including ones that matched no branch.
        MenuOptionManager.refresh()

    }

    private fun isProfileComplete(profile: UserProfile?): Boolean {
        return profile != null && signInHelper.isOcProfileEligible(profile)
    }

    private fun isSubscriptionValid(subscription: Subscription?): Boolean {
        return signInHelper.shouldShowSubscriptionPrompt(subscription)
    }

    fun showFaceAuthDialog(activity: FragmentActivity) {
        authHelper.authenticateFace(
            activity,
            appContext.getString(R.string.face_auth_confirmation_text)
        )
    }

    /**
     * The update check is skipped, and the listener is never called, when no user country is
     * available.
     */
    fun checkForceUpdate(lifecycleOwner: LifecycleOwner, forceUpdateListener: ForceUpdateManager.UpdateCheckCallback) {
        val forceUpdateManager = ForceUpdateManager(appContext)
        val s = RegionConfigManager.getUserCountry(appContext)
        if (s != null) {
            forceUpdateManager.checkForUpdate(lifecycleOwner,s,forceUpdateListener)
        }
    }

    fun showFingerprintDialog(activity: FragmentActivity) {
        authHelper.authenticateFingerprint(
            activity,
            appContext.getString(R.string.finger_print_auth_confirmation_message)
        )
    }

    /**
     * Only non-OCM app-root users can be prompted. Until app migration is done they always are;
     * after that, the prompt depends on the EKG reminder rule.
     */
    fun shouldPromptAuth(context: Context): Boolean {
        if (UserProfileManager.isNotOcmAppRoot()) {
            if (!UserProfileManager.isAppMigrationDone()) {
                return true
            } else {
                return shouldShowEkgReminder(context)
            }
        }
        return false
    }

    fun shouldShowEkgReminder(context: Context): Boolean {
        // Three conditions must all hold: at least one resolvable cached device, US migration not
        // marked complete in the context's preferences, and a non-OCM app root.
        return hasTelehealthDevices() && !UserPreferences(context).isOcUsMigrationComplete() && UserProfileManager.isNotOcmAppRoot()
    }

    fun sendAppStatistics(lifecycleOwner: LifecycleOwner) {
        val appStaticsRequest = AppStaticsRequest()
        // The day is taken as the start of today in milliseconds, sent together with the device's
        // time-zone offset in seconds.
        appStaticsRequest.date =
            ForesightDateUtils.getStartOfDayMillis(Date())
        appStaticsRequest.timeZone = ForesightDateUtils.timeZoneOffsetSeconds
        signInHelper.sendAppStatistics(lifecycleOwner, appStaticsRequest)
    }

    fun login(lifecycleOwner: LifecycleOwner) {
        // No request is made and no result is posted when the country is unset, so observers of
        // getIxdadexTokenResult see nothing.
        selectedCountry?.let {
            val loginRequest =
                LoginRequest(emailText.value.toString(), passwordText.value.toString(), it)
            signInHelper.login(lifecycleOwner, loginRequest)
        }
    }


    fun resendVerificationEmail(lifecycleOwner: LifecycleOwner) {
        val email = emailText.value.toString()
        val password = passwordText.value.toString()
        // ResendEmail takes the password first and the email second. The request is built before
        // the country check but is sent only when a country is selected.
        val resendEmailRequest = ResendEmail(password, email)
        selectedCountry?.let {
            signInHelper.resendVerificationEmail(lifecycleOwner, resendEmailRequest, it)
        }
    }

}
