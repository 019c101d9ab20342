/*
 * Asks the server whether this installed build must update or migrate, and stores the feature
 * settings that come back with the answer. checkForUpdate first checks token expiry; if it is due,
 * it waits for one refresh result and then calls fetchForceUpdate, otherwise it calls
 * fetchForceUpdate at once. fetchForceUpdate builds a ForceUpdateApiCall from the country, app
 * mode and lowercased locale, runs it, and observes its result for as long as lifecycleOwner
 * allows. On a successful response with data, it writes flags through AppPreferences, chooses the
 * migrate or update message, and applies per-version and subscription settings. For every result
 * it then restores the country and reports to the callback.
 */
package app.forceupdate

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.common.base.Ascii
import com.google.gson.Gson
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.TokenExpiryManager
import com.elvodor.foresight.global.datasource.network.forceupdate.ForceUpdateApiCall
import com.elvodor.foresight.global.datasource.network.forceupdate.responsemodels.ForceUpdateResponse
import com.elvodor.foresight.global.medicationmanager.fetchMedicineListIfNeeded
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import app.network.response.ApiResult
import app.prefs.country.CountryPreferences
import app.region.RegionConfigManager
import app.subscription.SubscriptionFeatures
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ForceUpdateManager(private val context: Context) {

    private val logger = Logger.getLogger(ForceUpdateManager::class.java.simpleName)

    /**
     * previousCountryCode is written back to CountryPreferences after each result, and callback
     * may be null when the caller only wants the stored side effects.
     */
    fun checkForUpdate(lifecycleOwner: LifecycleOwner, previousCountryCode: String, callback: UpdateCheckCallback?) {
        val tokenExpiryManager = TokenExpiryManager()

        if (tokenExpiryManager.isTokenExpiryTimeReached()) {
            // The Main dispatcher is used because LiveData.observeForever must be called on the
            // main thread.
            GlobalScope.launch(Dispatchers.Main) {
                val refreshLiveData = TokenExpiryManager().callRefreshTokenApiInIOThread()
                // This observer removes itself on the first value, so only one fetch starts.
                refreshLiveData.observeForever(object : Observer<String?> {
                    override fun onChanged(accessToken: String?) {
                        refreshLiveData.removeObserver(this)
                        // The fetch runs whatever token value arrives, including null, so a failed
                        // refresh still leads to an update check.
                        fetchForceUpdate(lifecycleOwner, previousCountryCode, callback)
                    }
                })
            }
        } else {
            fetchForceUpdate(lifecycleOwner, previousCountryCode, callback)
        }
    }

    private fun applyMedicationListVersion(remoteVersion: String?) {
        if (remoteVersion != null) {
            // When remoteVersion is null, no medicine-list fetch is started.
            fetchMedicineListIfNeeded(remoteVersion)
        }
    }

    private val appVersionName: String
        get() = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            logger.log(Level.INFO, "PackageNameNotFound", e)
            ""
        }

    private fun isVersionMatch(currentVersionName: String, newVersionName: String): Boolean {
        if (TextUtils.isEmpty(currentVersionName)) {
            return false
        } else if (TextUtils.isEmpty(newVersionName)) {
            return false
        }

        val oldVersionParts = currentVersionName.split(".").toTypedArray()
        val newVersionParts =
            newVersionName.split(".").toTypedArray()

        if (oldVersionParts.isEmpty() || newVersionParts.isEmpty()) {
            return false
        }

        // The loop bound is min(oldVersionParts.size, 3), so extra parts in the current name are
        // never compared.
        for (i in 0 until (if (oldVersionParts.size < 3) oldVersionParts.size else 3)) {
            if (newVersionParts.size <= i) {
                return false
            }
            if (!oldVersionParts[i].equals(newVersionParts[i], ignoreCase = true)) {
                return false
            }
        }

        return true
    }

    private fun fetchForceUpdate(lifecycleOwner: LifecycleOwner, previousCountryCode: String, callback: UpdateCheckCallback?) {
        // Region settings are loaded before the locale is read here and the country is read below.
        RegionConfigManager.loadRegionSettings(context)
        val locale = RegionConfigManager.getAppLocale()

        // When there is no locale, updateCall stays null. No request is made, no observer is
        // added, and the callback is never invoked.
        val updateCall: ApiCall<ForceUpdateResponse>? = locale?.let {
            val country = RegionConfigManager.getUserCountry(context)
            val appMode: String
            val userPreferences = UserPreferences(context)
            if (userPreferences.isLoggedIn) {
                appMode = UserProfileManager.getAppMode()
            } else {
                // Users who are not logged in are always reported with app mode "OCM".
                appMode = "OCM"
            }

            val constructedLocale = Ascii.toLowerCase(it)
            ForceUpdateApiCall(country, appMode, constructedLocale)
        }

        // The call is executed before it is observed. LiveData delivers its latest value to a new
        // active observer, so a result posted in between is not lost.
        updateCall?.execute()

        updateCall?.baseUiEventLiveData?.observe(lifecycleOwner, object : Observer<ApiResult<ForceUpdateResponse>> {
            override fun onChanged(forceUpdateResponseApiResult: ApiResult<ForceUpdateResponse>) {
                // These defaults mean "no update" unless the response data sets them, and they are
                // what the callback receives on failure.
                var forceUpdate = false
                var updateMessage: String? = null
                var updateStoreLink: String? = null

                if (forceUpdateResponseApiResult.responseBody != null) {
                    // A body that arrives with isSuccess false is ignored here, but the callback
                    // still reports an error.
                    val forceUpdateResponse: ForceUpdateResponse? = if (forceUpdateResponseApiResult.isSuccess) forceUpdateResponseApiResult.responseBody else null

                    if (forceUpdateResponse != null) {
                        forceUpdateResponse.data?.let {
                            // Each line builds a new AppPreferences, but all of them write to the
                            // one shared PreferenceStore.
                            AppPreferences(context).setEvolvCodeEnabled(it.evolvCodeValidation)
                            AppPreferences(context).setTelehealthCodeEnabled(it.telehealthCodeValidation)
                            AppPreferences(context).setPrivacyPolicyVersion(it.policyVersion)
                            AppPreferences(context).setVitalSightThresholdDate(it.vsThresholdDate)
                            AppPreferences(context).setAutoRenewThreshold(it.subscriptionAutoRenewThreshold)
                            AppPreferences(context).setPilotStudyEnabled(it.showStudyPolicy)

                            // forceMigrate takes precedence over forceUpdate. forceUpdate only
                            // counts when the store version differs from the installed version,
                            // ignoring case: with currentStoreVersion "3.2.0" and installed
                            // "3.2.0", no update is reported even if forceUpdate is true.
                            if (it.forceMigrate) {
                                forceUpdate = true
                                updateMessage = it.forceMigrateMessage
                                updateStoreLink = it.migrateStoreLink
                            } else if (it.forceUpdate && !it.currentStoreVersion.equals(appVersionName, ignoreCase = true)) {
                                forceUpdate = it.forceUpdate
                                updateMessage = it.forceUpdateMessage
                                updateStoreLink = it.updateStoreLink
                            }

                            val userPreferencesOnSuccess = UserPreferences(ForesightApplication.instance)
                            if (userPreferencesOnSuccess.isLoggedIn) {
                                // The medicine list is refreshed only for logged-in users who have
                                // heart access or are RPM users.
                                if (SubscriptionFeatures.hasHeartAccess() || UserProfileManager.isRpmUser()) {
                                    applyMedicationListVersion(it.medicationListVersion)
                                }
                            }

                            it.appSettings?.let { appSettingsList ->
                                val appVersion = appVersionName
                                // Each entry whose version matches the installed app overwrites
                                // the flags, so when several match, the last one wins.
                                for (appSettings in appSettingsList) {
                                    val currentAppVersion = appSettings.currentAppVersion

                                    if (isVersionMatch(currentAppVersion, appVersion)) {
                                        AppPreferences(context).setBpAverageLogicEnabled(appSettings.averageBPLogicEnabled)
                                        // The flag is reset first, so users outside US and CA
                                        // always end up with pulsating logic off, even if the
                                        // server enables it.
                                        AppPreferences(context).setPulsatingLogicEnabled(false)

                                        val userCountry = RegionConfigManager.getUserCountry(context)
                                        if (userCountry != null) {
                                            if (userCountry.equals("US", ignoreCase = true) || userCountry.equals("CA", ignoreCase = true)) {
                                                AppPreferences(context).setPulsatingLogicEnabled(appSettings.pulsatingLogicEnabled)
                                            }
                                        }
                                    }
                                }
                            }

                            it.subscriptionPrompt?.let { subscriptionPromptModels ->
                                val data = subscriptionPromptModels
                                // The whole prompt model is serialized to a JSON string with Gson
                                // and stored as the subscription prompt intervals.
                                val hashMapToJSONString = Gson().toJson(data)
                                val subscriptionPrefs = SubscriptionPrefs(ForesightApplication.instance)
                                subscriptionPrefs.subscriptionPromptIntervals = hashMapToJSONString
                            }
                        }
                    }
                }

                // This runs for every result, whether success, failure or empty data, before the
                // callback is invoked.
                CountryPreferences(context).setCountry(previousCountryCode)
                // error is simply the negation of isSuccess, so a successful response without data
                // reports no update and no error.
                callback?.onUpdateResult(forceUpdate, updateMessage, updateStoreLink, !forceUpdateResponseApiResult.isSuccess)
            }
        })
    }

    interface UpdateCheckCallback {
        fun onUpdateResult(forceUpdate: Boolean, updateMessage: String?, updateStoreLink: String?, error: Boolean)
    }
}
