/*
 * Runs the sign-in flow and related account actions, and publishes each network outcome through
 * LiveData fields that a screen observes. login applies the region from the request, runs the
 * login call and stores the tokens, then chains into initUser. When the server's country is known,
 * initUser saves credentials, syncs profile, subscription, readings and devices, reapplies region
 * settings and then posts initUserResult, all on an IO coroutine. A failure at either step empties
 * the country preference and sets the matching result. fetchUser repeats the profile image and
 * subscription handling outside the login chain, and shareEkgDataWithAc triggers it after a
 * profile save.
 */
package com.elvodor.foresight.modules.views.signin

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.auth.jwt.JwtParser
import app.analytics.AnalyticsKeyStore
import app.analytics.AnalyticsTracker
import app.billing.SubscriptionManager
import app.forceupdate.AppPreferences
import app.migration.MigrationManager
import auth.LoginResponse
import app.network.response.ApiResult
import app.options.MenuOptionManager
import app.youtube.YouTubeVideoManager
import app.connectivity.DeviceTransferManager
import app.ecg.mapper.EkgReportHelper
import app.country.CountryRepository
import app.garrolix.GarroLixRepository
import googlefit.GoogleFitManager
import app.region.RegionConfigManager
import app.prefs.country.CountryPreferences
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.ActivityGFManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.OxygenManager
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.datamanagers.TemperatureManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.user.Subscription
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.accountsettings.DownloadProfileImageApiCall
import com.elvodor.foresight.global.datasource.network.apptrackstatistics.AppTrackStatisticsApiCall
import com.elvodor.foresight.global.datasource.network.apptrackstatistics.requestmodels.AppStaticsRequest
import com.elvodor.foresight.global.datasource.network.inituser.InitUserApiCall
import com.elvodor.foresight.global.datasource.network.inituser.responsemodel.InitUser
import com.elvodor.foresight.global.datasource.network.resendemail.ResendEmailAPICall
import com.elvodor.foresight.global.datasource.network.resendemail.requestmodel.ResendEmail
import com.elvodor.foresight.global.datasource.network.signin.LoginApiCall
import com.elvodor.foresight.global.datasource.network.signin.requestmodels.LoginRequest
import com.elvodor.foresight.global.datasource.network.userprofile.GetUserApiCall
import com.elvodor.foresight.global.datasource.network.userprofile.SaveUserProfileApiCall
import com.elvodor.foresight.global.datasource.network.userprofile.responsemodels.UserDetail
import com.elvodor.foresight.global.utils.deleteProfileFile
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.clearLocalData
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds only the context. Each method builds its own API call and preferences objects, so shared
 * state lives in singletons and preferences, not in this instance.
 */
class SignInHelper(private val context: Context) {

    // Result LiveData members
    val loginResult = MutableLiveData<ApiResult<LoginResponse>>()
    /**
     * Failure paths use setValue because they run in a main-thread observer. The success path uses
     * postValue because it finishes inside an IO coroutine.
     */
    val initUserResult = MutableLiveData<ApiResult<InitUser>>()
    val resendEmailResult = MutableLiveData<ApiResult<BaseResponseBody>>()
    /**
     * Receives true whenever the user call succeeds, even if the body is null, and false on any
     * failed call.
     */
    val userFetchResult = SingleEventLiveData<Boolean>()
    /**
     * Gets every save result, success or not, after any local flag update and refetch have been
     * started.
     */
    val profileSaveResult = MutableLiveData<ApiResult<BaseResponseBody>>()

    // Check if any devices are connected
    fun hasDevices(): Boolean = !ConnectedDeviceRepository.instance.getAllDevices().isNullOrEmpty()

    // Check if any visible devices are connected
    fun hasVisibleDevices(): Boolean = !ConnectedDeviceRepository.instance.getVisibleDevices().isNullOrEmpty()

    // Share EKG data with AC
    fun shareEkgDataWithAc() {
        // Returns without touching profileSaveResult when there is no stored profile or it is not
        // valid.
        val profile = UserProfileManager.instance.getUserProfile()
        if (profile == null || !profile.isValid()) return
        // The request is built from the stored profile, so the only changed field is the share
        // flag set next.
        val request = UserProfileManager.instance.toSaveRequest(context, profile)
        request.acEkgDataShare = true
        SaveUserProfileApiCall(request).apply {
            // observeForever is used because no lifecycle owner is passed into this method.
            baseUiEventLiveData.observeForever { result ->
                if (result.isSuccess) {
                    // The local flag is enabled and the profile refetched only on success. A
                    // failed save leaves local state unchanged.
                    UserProfileManager.instance.enableAcEkgDataShare()
                    fetchUser()
                }
                profileSaveResult.postValue(result)
            }
            execute()
        }
    }

    // Login user
    fun login(lifecycleOwner: LifecycleOwner, loginRequest: LoginRequest) {
        // The country is read before the request's country is applied, so hasCountry reports
        // whether one was stored before this login.
        val existingCountry = RegionConfigManager.instance.getUserCountry(context)
        val hasCountry = !existingCountry.isNullOrEmpty()

        // A country in the request replaces the stored one, and region settings are reloaded
        // before the call runs.
        loginRequest.country?.let { RegionConfigManager.instance.setCountry(context, it) }
        RegionConfigManager.instance.loadRegionSettings(context)

        LoginApiCall(loginRequest).apply {
            execute()
            baseUiEventLiveData.observe(lifecycleOwner) { result ->
                val body = result.responseBody?.takeIf { result.isSuccess }
                if (body != null) {
                    UserPreferences(context).apply {
                        // Store token expiration parameters
                        setTokenGeneratedTime(System.currentTimeMillis())
                        // The generation time and expiresIn are stored together so the token's age
                        // can later be compared against its lifetime.
                        setTokenExpiresIn(body.expiresIn)
                        setAccessToken(body.accessToken)
                        setRefreshToken(body.refreshToken)
                    }
                    if (!hasCountry) {
                        // The analytics key is emptied only when no country was stored before this
                        // login. ensureAnalyticsKey runs later in initUser.
                        AnalyticsKeyStore(context).analyticsKey = ""
                    }
                    // loginResult is not set on this path. The caller learns the outcome of a
                    // successful login through initUserResult.
                    initUser(lifecycleOwner, body, loginRequest.emailAddress)
                } else {
                    // On failure, the country preference is emptied before the result is
                    // delivered.
                    CountryPreferences(context).country = ""
                    loginResult.setValue(result)
                }
            }
        }
    }


    private fun initUser(
        lifecycleOwner: LifecycleOwner,
        loginResponse: LoginResponse,
        email: String
    ) {
        InitUserApiCall().apply {
            execute()
            baseUiEventLiveData.observe(lifecycleOwner) { result ->
                val body = result.responseBody?.takeIf { result.isSuccess }
                if (body != null) {
                    val attributes = body.data.user.attributes
                    val country = attributes?.country

                    // Without attributes or a country, the result is passed through without any
                    // local setup.
                    if (attributes == null || country == null) {
                        initUserResult.setValue(result)
                    } else {
                        // The import work runs on an IO coroutine, which is why initUserResult is
                        // posted rather than set at the end.
                        GlobalScope.launch(Dispatchers.IO) {
                            if (CountryRepository(context).hasCountry(country)) {
                                AnalyticsTracker.instance.ensureAnalyticsKey()
                                // This runs first because it may clear local data for a different
                                // user, which would otherwise wipe what the following lines store.
                                // The server's email is preferred, and a null or empty one falls
                                // back to the email entered at login.
                                handleLoginSuccess(
                                    loginResponse,
                                    attributes.emailAddress.orEmpty().ifEmpty { email }
                                )
                                UserProfileManager.instance.syncUserDetail(body.data.user)

                                // Profile image
                                if (RegionConfigManager.instance.getAccountProfilePictureNeeded() != null) {
                                    val profileImageUrl =
                                        body.data.user.attributes?.profilePicture?.takeIf { it.isNotEmpty() }
                                    profileImageUrl?.let { downloadProfileImage(it) }
                                    if (profileImageUrl == null) deleteProfileFile()
                                } else {
                                    deleteProfileFile()
                                }

                                YouTubeVideoManager.clearSettings()

                                // The subscription is stored before the readings are imported,
                                // since the ECG import below asks for the plan.
                                body.data.user.attributes?.subscriptionResponse?.let {
                                    SubscriptionManager().handleSubscriptionResponse(it)
                                    UserProfileManager.instance.saveSubscriptionResponse(it)
                                }

                                // Cloud user specific data
                                if (UserProfileManager.instance.isCloudUserEnabled()) {
                                    BloodPressureDataManager.instance.importBloodPressureData(body.data.bloodPressure)
                                    ActivityDataManager.importNetworkActivities(body.data.activity)
                                    ActivityGFManager.instance.saveMeasurements(body.data.activityGF)
                                    WeightDataManager.importWeightsFromNetwork(body.data.weight)
                                    SleepDataManager.importNetworkSleep(body.data.sleep)
                                    if (RegionConfigManager.instance.isTemperatureAvailable()) {
                                        TemperatureManager.instance
                                            .importTemperatureResponses(body.data.temperature)
                                    }
                                    if (RegionConfigManager.instance.isOxygenAvailable()) {
                                        OxygenManager.importResponses(body.data.oxygen)
                                    }
                                    // Import EKG records from the network
                                    if (RegionConfigManager.instance.hasEkgSubscriptionAccess()
                                        || ((UserProfileManager.instance.isAcAppRoot()
                                                || UserProfileManager.instance.isOcAppRoot())
                                                && !UserProfileManager.instance.isAppMigrationDone())
                                    ) {
                                        EKGDataManager.instance.importRecords(body.data.ekgList)
                                    }
                                }

                                // The device list is synced whether or not the cloud setting is
                                // on.
                                ConnectedDeviceRepository.instance
                                    .syncUserDevices(body.data.deviceList)

                                UserPreferences(context).setLoggedIn(true)
                                applyNightMode(body.data.user)
                                // The server's country is set before loadRegionSettings and
                                // changeLanguage, so both use that country rather than the one
                                // from the login request.
                                body.data.user.attributes?.country?.let { country ->
                                    RegionConfigManager.instance
                                        .setCountry(context, country)
                                }
                                RegionConfigManager.instance.loadRegionSettings(context)
                                RegionConfigManager.instance.changeLanguage(context)

                                UserPreferences(context).apply {
                                    // A list of three records gives true, and a null or empty list
                                    // gives false.
                                    setEkgDataAvailableInCloud((body.data.ekgList?.size ?: 0) > 0)
                                    // Set to true when any record's device type is
                                    // "ACKDeviceTypeTriangle". An empty or missing list gives false.
                                    setKardia6lEkgDataAvailable(body.data.ekgList?.any { ekgRecord ->
                                        ekgRecord.device?.deviceType == "ACKDeviceTypeTriangle"
                                    } == true)
                                }

                                // The check runs after region settings were reloaded from the
                                // server country above.
                                if (RegionConfigManager.instance.isEkgAvailableForUser()) {
                                    EkgReportHelper.instance.initializeSdk()
                                }

                                MenuOptionManager.instance.refresh()

                                DeviceTransferManager.apply {
                                    initClient(ForesightApplication.instance)
                                    startListening()
                                }

                                UserProfileManager.instance.getActivePrivacyPolicyVersion(context)
                                    ?.let {
                                        AppPreferences(context).setPrivacyPolicyVersion(it)
                                    }

                                // Posted last, so observers react only after all local state has
                                // been written.
                                initUserResult.postValue(result)
                            }
                        }
                    }
                } else {
                    CountryPreferences(context).country = ""
                    initUserResult.setValue(result)
                }
            }
        }
    }

    private fun downloadProfileImage(url: String) {
        val apiCall = DownloadProfileImageApiCall(url)
        // Observer registration runs on Main because LiveData observers must be added on the main
        // thread, and this method is also reached from initUser's IO coroutine.
        GlobalScope.launch(Dispatchers.Main) {
            apiCall.downloadFileEventData.observeForever {
                UserProfileManager.instance.handleFileDownload(context, it)
            }
        }
        apiCall.execute()
    }

    // Resend verification email
    fun resendVerificationEmail(
        lifecycleOwner: LifecycleOwner,
        resendEmailRequest: ResendEmail,
        countryCode: String
    ) {
        // The given country is applied before the call. After any result, success or failure, the
        // country preference is emptied again.
        RegionConfigManager.instance.setCountry(context, countryCode)
        RegionConfigManager.instance.loadRegionSettings(context)
        ResendEmailAPICall(resendEmailRequest).apply {
            execute()
            baseUiEventLiveData.observe(lifecycleOwner) { result ->
                CountryPreferences(context).country = ""
                resendEmailResult.setValue(result)
            }
        }
    }

    // Save user credentials from token
    private fun saveCredentials(loginResponse: LoginResponse, resetDb: Boolean) {
        // A null idToken is passed as an empty string. If the parser returns null, nothing is
        // stored and the database is not reset. Element 0 becomes the key provider and element 1
        // the salt provider, each only when non-null.
        JwtParser.getUserCredentials(loginResponse.idToken.orEmpty())?.apply {
            this[0]?.let { UserPreferences(context).setEncryptKeyProvider(it) }
            this[1]?.let { UserPreferences(context).setEncryptSaltProvider(it) }
            // resetDb is true only from the user-switch path in handleLoginSuccess.
            RealmManager.resetDatabase(resetDb)
        }
    }

    // A different user than the previous one resets local data before saving the login
    private fun handleLoginSuccess(loginResponse: LoginResponse, email: String) {
        UserPreferences(context).apply {
            val prevEmail = getPrevEmail()
            // It counts as the same user when the stored previous email equals the new one. A null
            // or empty previous email also takes the else branch.
            if (!prevEmail.isNullOrEmpty() && prevEmail != email) {
                // Different user: local data is cleared, Google Fit access is revoked and the
                // database is reset. Then email and tokens are written again and a fresh
                // UserProfile replaces the stored one.
                clearLocalData(false)
                GoogleFitManager.instance.revokeAccess(context)
                saveCredentials(loginResponse, true)
                GarroLixRepository().clearCache()
                setEmail(email)
                setTokenGeneratedTime(System.currentTimeMillis())
                setTokenExpiresIn(loginResponse.expiresIn)
                setAccessToken(loginResponse.accessToken)
                setRefreshToken(loginResponse.refreshToken)
                val userProfile = UserProfile()
                UserProfileManager.instance.saveLoginProfile(userProfile, loginResponse, email)
                MigrationManager.resetMigrationSettings()
                EKGDataManager.instance.createDefaultSettings()
                MigrationManager.resetMigrationSettings()
            } else {
                // Same user or no previous email: the database is kept and the stored profile is
                // updated with the new login.
                setEmail(email)
                saveCredentials(loginResponse, false)
                val profile = UserProfileManager.instance.getUserProfile()
                UserProfileManager.instance.saveLoginProfile(profile, loginResponse, email)
                // Default EKG settings are created when the previous email is stored but empty,
                // not when it is null. For example, "" creates them and null does not.
                if (prevEmail != null && prevEmail.isEmpty()) {
                    EKGDataManager.instance.createDefaultSettings()
                }
            }
        }
    }

    /**
     * Returns true only when the country is neither "US" nor "CA", appOrigin contains "OC", and
     * there is no sync data. A null appOrigin gives false. For example, country "DE", appOrigin
     * containing "OC" and null sync data give true, while the same profile with "CA" gives false.
     */
    fun isOcProfileEligible(userProfile: UserProfile): Boolean {
        val country = RegionConfigManager.instance.getUserCountry(context)
        val fromOc = userProfile.appOrigin?.contains("OC")
        val hasOcData = userProfile.ixdadexConnectSyncData != null
        return !(country == "US" || country == "CA") && fromOc == true && !hasOcData
    }

    /**
     * True only when the status is not "subscribed" in any letter case, the benefit screen has not
     * been shown, and the region is EU. A null subscription counts as not subscribed and a null
     * shown-flag counts as false, so "Subscribed" gives false.
     */
    fun shouldShowSubscriptionPrompt(subscription: Subscription?): Boolean {
        val statusPrefs = SubscriptionPrefs(ForesightApplication.instance)
        val alreadyShown = statusPrefs.subscriptionBenefitScreenStatus ?: false
        return !"subscribed".equals(subscription?.subscriptionStatus, ignoreCase = true) &&
                !alreadyShown &&
                RegionConfigManager.instance.isEu()
    }

    private fun applyNightMode(userDetail: UserDetail) {
        UserPreferences(context).apply {
            // Only a nightMode of 1 enables night mode. Any other value, or missing settings,
            // disables it.
            setNightModeEnabled(userDetail
                .attributes?.appSettings?.nightMode == 1L)
        }
    }

    // Fetch user data from API
    fun fetchUser() {
        GetUserApiCall().apply {
            execute()
            // observeForever is used because no lifecycle owner is passed in. The logged-in flag
            // is set here only when a subscription response is present.
            baseUiEventLiveData.observeForever { result ->
                if (result.isSuccess) {
                    val body = result.responseBody
                    if (body != null) {
                        UserProfileManager.instance.syncUserDetail(body.data)

                        // Profile image handling
                        if (RegionConfigManager.instance.getAccountProfilePictureNeeded() != null) {
                            val profileImageUrl =
                                body.data.attributes?.profilePicture?.takeIf { it.isNotEmpty() }
                            profileImageUrl?.let { downloadProfileImage(it) }
                            if (profileImageUrl == null) deleteProfileFile()
                        } else {
                            deleteProfileFile()
                        }

                        // Subscription handling
                        body.data.attributes?.subscriptionResponse?.let {
                            SubscriptionManager().handleSubscriptionResponse(it)
                            UserPreferences(context).setLoggedIn(true)
                            UserProfileManager.instance.saveSubscriptionResponse(it)
                        }
                    }
                    // True is posted for any successful call, including one whose body was null
                    // and synced nothing.
                    userFetchResult.postValue(true)
                } else {
                    userFetchResult.postValue(false)
                }
            }
        }
        // The menu refresh runs right after the call starts, not after its result arrives.
        MenuOptionManager.instance.refresh()
    }

    /**
     * Signs the user out as the account screen does: the local data and reminders are cleared and
     * the sign-in screen starts on an empty back stack.
     */
    fun signOut() {
        clearLocalData(true)
        context.startActivity(Intent(context, SignInActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a context that may not be an Activity,
            // and CLEAR_TASK only takes effect together with NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        })
    }

    // Send app statistics
    fun sendAppStatistics(lifecycleOwner: LifecycleOwner, appStaticsRequest: AppStaticsRequest) {
        AppTrackStatisticsApiCall(appStaticsRequest).apply {
            execute()
            // The result is ignored. The empty observer only keeps the call's LiveData observed
            // while the owner is active.
            baseUiEventLiveData.observe(lifecycleOwner) { }
        }
    }
}
