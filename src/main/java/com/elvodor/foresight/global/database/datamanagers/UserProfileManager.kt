/*
 * Keeps the user's profile, app settings, watch settings and subscription in Realm, and converts
 * the profile to and from the server's models. Every reader opens the default realm, copies the
 * first matching object out with copyFromRealm and closes the realm. Callers therefore hold
 * detached copies, which persist only when passed back to saveProfile or saveSubscription. Updates
 * read, change and save the whole profile, and many of them set isSynced to false so that
 * getUnsyncedProfile returns it. syncUserDetail merges a server UserDetail into the stored
 * profile, and toSaveRequest builds the outgoing SaveUserProfileRequest with the same encodings,
 * such as 1/0 flags and one-entry policy maps.
 */
package com.elvodor.foresight.global.database.datamanagers

import android.content.Context
import android.text.TextUtils
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.syncUserProfile
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.user.AppSettings
import com.elvodor.foresight.global.database.entities.user.MedicalCondition
import com.elvodor.foresight.global.database.entities.user.MigrateObjectData
import com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData
import com.elvodor.foresight.global.database.entities.user.PartnerSettings
import com.elvodor.foresight.global.database.entities.user.PersonalPreferences
import com.elvodor.foresight.global.database.entities.user.PrivacyPolicy
import com.elvodor.foresight.global.database.entities.user.Subscription
import com.elvodor.foresight.global.database.entities.user.UserGoals
import com.elvodor.foresight.global.database.entities.user.UserMedicalConditions
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.database.entities.user.WatchSettings
import com.elvodor.foresight.global.datasource.network.accountsettings.responsebody.DownloadFileResponse
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.AppSettingsModel
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.Goals
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.MigrateObjectResponse
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.IxdadexConnectSyncResponse
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.SaveUserProfileRequest
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.Tracking
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.WatchSettingsModel
import com.elvodor.foresight.global.datasource.network.userprofile.responsemodels.SubscriptionResponse
import com.elvodor.foresight.global.datasource.network.userprofile.responsemodels.UserDetail
import com.elvodor.foresight.global.parsers.defaultappsettings.AppWatchSettingsParser
import com.elvodor.foresight.global.parsers.medicalconditions.MedicalConditionsParser
import com.elvodor.foresight.global.utils.DeviceInfo
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.NotificationListenerUtils
import com.elvodor.foresight.global.utils.PermissionUtils
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.UserMetricConfig
import com.elvodor.foresight.global.utils.extensions.intFromBoolean
import com.elvodor.foresight.modules.ekg.settings.reminder.EkgReminderNotifier
import com.elvodor.foresight.modules.views.pkb.PKBLinkHelper
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.reminders.ReminderScheduler
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.omronconnect.R
import app.async.AsyncJobRunnerFactory
import app.forceupdate.AppPreferences
import app.locale.LocaleManager
import app.questionnaire.QuestionnaireMapper
import app.region.RegionConfigManager
import auth.LoginResponse
import io.realm.RealmList
import io.realm.RealmObject
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import kotlin.math.roundToInt

/**
 * A Kotlin object, so there is one shared instance whose only field is dataStore; nothing about
 * the profile is cached, and each call reads Realm again.
 */
object UserProfileManager {

    /** The one manager; callers reach it as UserProfileManager.instance (or getInstance()). */
    val instance: UserProfileManager get() = this
    @JvmName("instanceOf") fun getInstance(): UserProfileManager = this

    /**
     * Every save in this manager goes through this one DatabaseServices, while the getters query
     * Realm directly.
     */
    private val dataStore = DatabaseServices()

    /**
     * Reads the stored profile, changes the flag and writes the whole copy back. Nothing happens
     * when no profile is stored.
     */
    fun markUnsynced() {
        getUserProfile()?.let { profile ->
            profile.isSynced = false
            saveProfile(profile)
        }
    }

    /**
     * Same read, change and save as markUnsynced with the flag set to true, so getUnsyncedProfile
     * stops returning the profile.
     */
    fun markSynced() {
        getUserProfile()?.let { profile ->
            profile.isSynced = true
            saveProfile(profile)
        }
    }

    /**
     * Works on a profile the caller already holds, so the caller's other in-memory edits are saved
     * together with the flag; null is ignored.
     */
    fun markProfileSynced(profile: UserProfile?) {
        profile?.let {
            it.isSynced = true
            saveProfile(it)
        }
    }

    /**
     * All profile writes in this manager end here; the argument is normally a detached copy taken
     * from getUserProfile and then edited.
     */
    fun saveProfile(userProfile: UserProfile) {
        dataStore.save(userProfile)
    }

    /**
     * Used by saveSubscriptionResponse, which builds the subscription fresh instead of reading the
     * stored one first.
     */
    fun saveSubscription(subscription: Subscription) {
        dataStore.save(subscription)
    }

    /**
     * Returns true only when three things hold: the selected list's force-accept flag is true, the
     * list is non-empty, and the last entry whose key equals the app's policy version has value 0.
     * The literal comparison below always picks the oc list and its flag. Example: entries v1=1
     * and v2=0, app version v2 and flag true give true. If no entry has key v2, acceptedValue is
     * null and the result is false.
     */
    fun needsCcPolicyAcceptance(context: Context): Boolean {
        val profile = getUserProfile()
        // Pairs the chosen policy list with its force-accept flag; with no stored profile the pair
        // is null, so the list and the flag both read as absent.
        val activePolicies = profile?.let {
            when {
                "OCM".equals("CC", true)  -> Pair(it.ccPolicy, it.forceAcceptCCPolicy)
                "OCM".equals("OCM", true) -> Pair(it.ocPolicy, it.forceAcceptOCPolicy)
                else                      -> Pair(it.privacyPolicy, it.isForceAcceptPolicy)
            }
        }
        val policies = activePolicies?.first
        // Comparing with true turns a null flag or a missing profile into false.
        val mustAccept = activePolicies?.second == true
        val acceptedValue = if (!policies.isNullOrEmpty()) {
            val preferences = AppPreferences(context)
            val appCcPrivacyPolicyVersion = preferences.getPrivacyPolicyVersion()
            // lastOrNull means the entry stored last decides when keys repeat; the key match here
            // is exact, while updatePolicyAcceptance matches ignoring case.
            policies.lastOrNull { it.key == appCcPrivacyPolicyVersion }?.value
        } else null


        return mustAccept && policies?.isNotEmpty() == true && acceptedValue == 0
    }

    /**
     * For a logged-in user whose selected list is non-empty, returns the last key after sorting
     * the list by key as strings. Otherwise it falls back to the latest version kept in
     * UserPreferences. The first literal comparison holds, so the oc list is the one read.
     * Example: keys "1.0" and "2.0" return "2.0".
     */
    fun getActivePrivacyPolicyVersion(context: Context): String? {
        if (UserPreferences(context).isLoggedIn()) {
            // Starts empty, so a missing profile or an empty stored list leaves it empty and
            // reaches the fallback at the end.
            var policies = RealmList<PrivacyPolicy>()
            getUserProfile()?.let {
                when {
                    "OCM".equals("OCM", true) -> {
                        val ocPolicies = it.ocPolicy
                        if (!ocPolicies.isNullOrEmpty()) policies = ocPolicies
                    }
                    "OCM".equals("CC", true)  -> {
                        val ccPolicies = it.ccPolicy
                        if (!ccPolicies.isNullOrEmpty()) policies = ccPolicies
                    }
                    else                      -> {
                        val privacyPolicies = it.privacyPolicy
                        if (!privacyPolicies.isNullOrEmpty()) policies = privacyPolicies
                    }
                }
            }
            if (policies.isNotEmpty()) {
                // Sorts the detached copy in place; nothing is saved, so the stored order does not
                // change.
                Collections.sort(policies) { first, second -> compareValues(first.key, second.key) }
                val latestPolicy = policies.last()
                return latestPolicy?.key
            }
        }
        return UserPreferences(context).getLatestPrivacyPolicyVersion()
    }

    /**
     * Records acceptance of the app's current policy version. The matching entry, compared
     * ignoring case, is marked accepted with value 1 by rebuilding the list. The method also
     * stores the opt-in choice and saves the profile as unsynced. Only the oc branch runs, so only
     * ocCopy gets entries, and privacyPolicy and ccPolicy are then assigned their copies, which
     * stay empty.
     */
    fun updatePolicyAcceptance(context: Context, optin: Boolean) {
        val preferences = AppPreferences(context)
        val appCcPrivacyPolicyVersion = preferences.getPrivacyPolicyVersion()
        val profile = getUserProfile()
        val policy = profile?.privacyPolicy
        val ccPolicies = profile?.ccPolicy
        val ocPolicies = profile?.ocPolicy
        // Fresh lists are built instead of editing entries in place. The matching entry is
        // replaced by a new PrivacyPolicy and every other entry is carried over unchanged.
        // Example: [v1=1, v2=0] with app version V2 becomes [v1=1, v2=1].
        val policiesCopy = RealmList<PrivacyPolicy>()
        val ccCopy = RealmList<PrivacyPolicy>()
        val ocCopy = RealmList<PrivacyPolicy>()


        when {
            "OCM".equals("OCM", true) -> {
                if (!ocPolicies.isNullOrEmpty()) {
                    for (privacyPolicy in ocPolicies) {
                        if (privacyPolicy.key.equals(appCcPrivacyPolicyVersion, true)) {
                            ocCopy.add(PrivacyPolicy().apply {
                                key = privacyPolicy.key
                                value = 1
                            })
                        } else ocCopy.add(privacyPolicy)
                    }
                }
            }
            "OCM".equals("CC", true) -> {
                if (!ccPolicies.isNullOrEmpty()) {
                    for (privacyPolicy in ccPolicies) {
                        if (privacyPolicy.key.equals(appCcPrivacyPolicyVersion, true)) {
                            ccCopy.add(PrivacyPolicy().apply {
                                key = privacyPolicy.key
                                value = 1
                            })
                        } else ccCopy.add(privacyPolicy)
                    }
                }
            }
            else          -> {
                if (!policy.isNullOrEmpty()) {
                    for (privacyPolicy in policy) {
                        if (privacyPolicy.key.equals(appCcPrivacyPolicyVersion, true)) {
                            policiesCopy.add(PrivacyPolicy().apply {
                                key = privacyPolicy.key
                                value = 1
                            })
                        } else policiesCopy.add(privacyPolicy)
                    }
                }
            }
        }

        // Without a stored profile the copies are dropped and nothing is saved.
        profile?.let {
            it.privacyPolicy = policiesCopy
            it.ccPolicy = ccCopy
            it.ocPolicy = ocCopy
            // Unsynced, so getUnsyncedProfile returns the profile with the new acceptance and
            // opt-in.
            it.isSynced = false
            it.isOptin = optin
            saveProfile(it)
        }
    }

    /**
     * Opens the default realm, takes the first UserProfile and returns an unmanaged copy made with
     * copyFromRealm, because use closes the realm on return and managed objects can't be read
     * after that. Returns null when no profile is stored or the object is no longer valid. Edits
     * to the returned copy persist only through saveProfile.
     */
    fun getUserProfile(): UserProfile? {
        val realm = RealmManager.getDefaultRealm()
        return realm.use {
            val managedProfile = it.where(UserProfile::class.java).findFirst()
            return@use if (managedProfile != null && RealmObject.isValid(managedProfile)) realm.copyFromRealm(managedProfile) else null
        }
    }

    /** The stored profile as getUserProfile() reads it; callers use both forms. */
    val userProfile: UserProfile? @JvmName("currentUserProfile") get() = getUserProfile()

    /**
     * Same pattern as getUserProfile, but the query matches only a profile whose isSynced is
     * false, so it returns null once the profile has been saved as synced.
     */
    fun getUnsyncedProfile(): UserProfile? {
        val realm = RealmManager.getDefaultRealm()
        return realm.use {
            val managedProfile = it.where(UserProfile::class.java).equalTo("isSynced", false).findFirst()
            return@use if (managedProfile != null && RealmObject.isValid(managedProfile)) realm.copyFromRealm(managedProfile) else null
        }
    }

    /**
     * Builds app settings from the bundled defaults parsed by AppWatchSettingsParser and stores
     * them in the profile with id 0. Nothing happens without a stored profile. The values match
     * buildAppSettings, except that this method sets the id and saves.
     */
    fun saveDefaultAppSettings() {

        getUserProfile()?.let { mProfile ->

            val defaultWearableSettings = AppWatchSettingsParser.parse(ForesightApplication.getInstance())

            val appSettings = AppSettings().apply {
                id = 0
                // Each tracking flag is on only when the parsed value is exactly 1; a missing
                // vitalTracking section leaves all of them false.
                isActivityEnabled = defaultWearableSettings.vitalTracking?.activity == 1
                isBPEnabled = defaultWearableSettings.vitalTracking?.bp == 1
                isMuscleFatEnabled = defaultWearableSettings.vitalTracking?.musclefat == 1
                // The overview flag is set only when the region config returns a value; with null
                // it keeps the AppSettings default.
                RegionConfigManager.getDashboardOverviewSection()?.let {
                    isOverViewEnabled = it
                }
                isSleepEnabled = defaultWearableSettings.vitalTracking?.sleep == 1
                isWeightEnabled = defaultWearableSettings.vitalTracking?.weight == 1
                isTemperatureEnabled = defaultWearableSettings.vitalTracking?.temperature == 1
                isOxygenEnabled = defaultWearableSettings.vitalTracking?.oxygen == 1

                isNotificationEnabled = defaultWearableSettings.isAppNotification
                isInsightsNotificationEnabled = defaultWearableSettings.isInsightsNotification
                isNightModeEnabled = defaultWearableSettings.isNightMode
            }
            mProfile.appSettings = appSettings
            saveProfile(mProfile)
        }

    }

    /**
     * Returns unsaved settings with the same defaults as saveDefaultAppSettings, without setting
     * the id; syncUserDetail uses it when the server sends no app settings.
     */
    fun buildAppSettings(): AppSettings {

        val defaultWearableSettings = AppWatchSettingsParser.parse(ForesightApplication.getInstance())

        return AppSettings().apply {
            isActivityEnabled = defaultWearableSettings.vitalTracking?.activity == 1
            isBPEnabled = defaultWearableSettings.vitalTracking?.bp == 1
            isMuscleFatEnabled = defaultWearableSettings.vitalTracking?.musclefat == 1
            RegionConfigManager.getDashboardOverviewSection()?.let {
                isOverViewEnabled = it
            }
            isSleepEnabled = defaultWearableSettings.vitalTracking?.sleep == 1
            isWeightEnabled = defaultWearableSettings.vitalTracking?.weight == 1
            isTemperatureEnabled = defaultWearableSettings.vitalTracking?.temperature == 1
            isOxygenEnabled = defaultWearableSettings.vitalTracking?.oxygen == 1

            isNotificationEnabled = defaultWearableSettings.isAppNotification
            isInsightsNotificationEnabled = defaultWearableSettings.isInsightsNotification
            isNightModeEnabled = defaultWearableSettings.isNightMode

        }
    }


    /**
     * Reads the first stored AppSettings as a detached copy, or null; the two notification checks
     * near the end read through it.
     */
    fun getAppSettings(): AppSettings? {
        val realm = RealmManager.getDefaultRealm()
        return realm.use {
            val managedAppSettings = it.where(AppSettings::class.java).findFirst()
            return@use if (managedAppSettings != null && RealmObject.isValid(managedAppSettings)) realm.copyFromRealm(managedAppSettings) else null
        }
    }


    /**
     * Each of the next few updaters changes one field and saves. All except switchToOcmUser mark
     * the profile unsynced, and without a stored profile they do nothing.
     */
    fun updateEvolvCode(code: String) {
        val profile = getUserProfile()
        profile?.let {
            it.isSynced = false
            it.evolvCode = code
            saveProfile(it)
        }
    }

    fun updateTelehealthCode(code: String) {
        val profile = getUserProfile()
        profile?.let {
            it.isSynced = false
            it.telehealthCode = code
            saveProfile(it)
        }
    }

    /**
     * Sets both rpmUser and vsOnboarding, which feed isRpmUser, getAppMode and isMigrationDue.
     */
    fun enableRpmOnboarding() {
        val profile = getUserProfile()
        profile?.let {
            it.isSynced = false
            it.rpmUser = true
            it.vsOnboarding = true
            saveProfile(it)
        }
    }

    /**
     * Unlike the other updaters, this saves the profile as synced, so getUnsyncedProfile won't
     * return it for this change. vsOnboarding becomes true, which keeps isMigrationDue false.
     */
    fun switchToOcmUser() {
        val profile = getUserProfile()
        profile?.let {
            it.isSynced = true
            it.rpmUser = false
            it.vsOnboarding = true
            saveProfile(it)
        }
    }

    fun updateSharedEmail(email: String) {
        val profile = getUserProfile()
        profile?.let {
            it.isSynced = false
            it.sharedEmail = email
            saveProfile(it)
        }
    }

    /**
     * Starts a background job only when the response has a body; the job receives the whole
     * response and the context.
     */
    fun handleFileDownload(context: Context, response: DownloadFileResponse) {

        response.responseBody?.let {
            AsyncJobRunnerFactory.createJob(ProfilePhotoDownloadCallback(response, context))
        }
    }

    /**
     * Maps each server entry to a PersonalPreferences, where only the value 1 becomes true.
     * Example: {"a":1, "b":0, "c":2} gives a=true, b=false, c=false. The order follows the
     * HashMap's iteration.
     */
    private fun convertPersonalPreferences(preferences: HashMap<String, Int>): RealmList<PersonalPreferences> {
        val personalPrefsRealmList: RealmList<PersonalPreferences> = RealmList()
        for (pref in preferences) {
            val key = pref.key
            val value = pref.value
            val personalPrefModel = PersonalPreferences()
            personalPrefModel.key = key
            personalPrefModel.value = value.toInt() == 1
            personalPrefsRealmList.add(personalPrefModel)
        }
        return personalPrefsRealmList
    }

    /**
     * Reverse of convertPersonalPreferences: true is written as 1 and false as 0. An entry with a
     * null value or null key is skipped, as is a null map.
     */
    private fun putPersonalPreference(map: HashMap<String, Int>?, preferences: PersonalPreferences) {
        val value = preferences.value ?: return
        val intValue = if (value) 1 else 0
        val key = preferences.key
        if (key != null && map != null) {
            value.intFromBoolean()
            map[key] = intValue
        }
    }

    /**
     * Creates one MedicalCondition per bundled condition key, each with a null value, meaning
     * unanswered; toSaveRequest leaves such entries out.
     */
    private fun buildDefaultMedicalConditions(): UserMedicalConditions {

        val medicalConditionList = MedicalConditionsParser.parse(ForesightApplication.getInstance())
        val parsedConditionsList: ArrayList<MedicalCondition> = ArrayList()

        for (condition in medicalConditionList) {
            parsedConditionsList.add(MedicalCondition(condition.key, null))
        }

        return UserMedicalConditions().apply {
            conditions = RealmList<MedicalCondition>().apply {
                addAll(parsedConditionsList)
            }
        }
    }


    /**
     * Merges a server UserDetail into the stored profile, or into a new one when none is stored,
     * and saves it once at the end. Top-level fields are always overwritten. Most attribute fields
     * change only when the server sends a non-empty value, while the policy lists, study policy
     * and several flags are replaced outright. Missing app or partner settings are rebuilt from
     * defaults and mark the profile unsynced; missing watch settings are rebuilt without touching
     * the flag.
     */
    fun syncUserDetail(userDetails: UserDetail) {

        val profile = getUserProfile() ?: UserProfile()

        profile.apply {

            email = userDetails.emailAddress
            userId = userDetails.userID
            createdDate = userDetails.createdDate
            appOrigin = userDetails.appOrigin
            app = userDetails.app
            // optIn is compared with 1L, so null or any other number means not opted in.
            isOptin = userDetails.optIn == 1L
            // A missing top-level cloudOpt counts as a cloud user; the attributes value below
            // overrides it when present.
            isCloudUser = (userDetails.cloudOpt ?: 1L) == 1L
            appRoot = userDetails.appRoot

            userDetails.attributes?.let { attributes ->


                attributes.cloudOpt?.let {
                    isCloudUser = it.toLong() == 1L
                }

                // Only 1 marks the migration as done; a missing value resets it to false.
                appMigrationStatus = attributes.appMigrationStatus == 1

                attributes.ocSubscription?.let {
                    ocSubscriptionStatus = it.ocSubscriptionStatus
                }

                country = attributes.country

                profilePhoto = attributes.profilePicture

                if (!TextUtils.isEmpty(attributes.height))
                    height = attributes.height.toDoubleOrNull()

                if (!TextUtils.isEmpty(attributes.evolvCode))
                    evolvCode = attributes.evolvCode

                if (!TextUtils.isEmpty(attributes.telehealthCode))
                    telehealthCode = attributes.telehealthCode

                // The height unit always gets a value, using the region default when the server
                // sends none. The weight unit below falls back only when the region default is
                // non-empty. The temperature unit is copied even when null.
                heightUnit = if (!TextUtils.isEmpty(attributes.heightPrefUnit))
                    attributes.heightPrefUnit
                else
                    RegionConfigManager.getDefaultHeightUnit()

                if (!TextUtils.isEmpty(attributes.weight))
                    weight = attributes.weight.toDoubleOrNull()

                if (!TextUtils.isEmpty(attributes.weightPrefUnit))
                    weightUnit = attributes.weightPrefUnit
                else if (!TextUtils.isEmpty(RegionConfigManager.getDefaultWeightUnit()))
                    weightUnit = RegionConfigManager.getDefaultWeightUnit()

                temperatureUnit = attributes.temperaturePrefUnit

                if (!TextUtils.isEmpty(attributes.stride))
                    stride = attributes.stride.toDoubleOrNull()

                if (!TextUtils.isEmpty(attributes.stridePrefUnit))
                    strideUnit = attributes.stridePrefUnit

                if (!TextUtils.isEmpty(attributes.locale))
                    locale = attributes.locale

                if (!TextUtils.isEmpty(attributes.dateOfBirth))
                    dateOfBirth = attributes.dateOfBirth

                if (!TextUtils.isEmpty(attributes.gender))
                    gender = attributes.gender

                // The bcm flag is overwritten every time. rpm and vsOnboarding change only when
                // the server sends a value, so flags set by enableRpmOnboarding survive a response
                // without them.
                isBcmUser = attributes.bcmUser == 1
                if (attributes.rpmUser != null) rpmUser = attributes.rpmUser == 1
                if (attributes.vsOnboarding != null) vsOnboarding = attributes.vsOnboarding == 1

                attributes.name?.let { name = it }

                userTimeZone = attributes.userTimeZone
                // Stride is automatic only for 1L.
                isStrideAuto = attributes.strideAuto == 1L

                // Each policy list from the server is a list of maps, and every entry of every map
                // becomes one PrivacyPolicy. Example: [{"v1":1},{"v2":0}] gives two entries, v1=1
                // and v2=0. The stored list is replaced even when the server sends none, leaving
                // it empty.
                val activeCcPolicies = RealmList<PrivacyPolicy>()
                attributes.ccPolicy?.let { ccPolicyList ->
                    if (!ccPolicyList.isNullOrEmpty()) {
                        for (map in ccPolicyList) {
                            map?.let {
                                for (mapEntry in it.entries) {
                                    val ccpolicy = PrivacyPolicy().apply {
                                        this.key = mapEntry.key
                                        this.value = mapEntry.value
                                    }
                                    activeCcPolicies.add(ccpolicy)
                                }
                            }
                        }
                    }
                }
                ccPolicy = activeCcPolicies
                // The force flag is copied as sent, even when null; needsCcPolicyAcceptance treats
                // null as false.
                forceAcceptCCPolicy = attributes.forceAcceptCcPolicy

                val activeOcPolicies = RealmList<PrivacyPolicy>()
                attributes.ocPolicy?.let { ocPolicies ->
                    if (!ocPolicies.isNullOrEmpty()) {
                        for (map in ocPolicies) {
                            map?.let {
                                for (mapEntry in it.entries) {
                                    val ocpolicy = PrivacyPolicy().apply {
                                        this.key = mapEntry.key
                                        this.value = mapEntry.value
                                    }
                                    activeOcPolicies.add(ocpolicy)
                                }
                            }
                        }
                    }
                }
                ocPolicy = activeOcPolicies
                forceAcceptOCPolicy = attributes.forceAcceptOcPolicy

                // Same map-to-entry conversion for the general policy list, stored in
                // privacyPolicy.
                val activeIxdadexPolicies = RealmList<PrivacyPolicy>()
                attributes.policy?.let { policies ->
                    if (!policies.isNullOrEmpty()) {
                        for (map: MutableMap<String, Int>? in policies) {
                            map?.let {
                                for (mapEntry in it.entries) {
                                    val ompolicy = PrivacyPolicy().apply {
                                        this.key = mapEntry.key
                                        this.value = mapEntry.value
                                    }
                                    activeIxdadexPolicies.add(ompolicy)
                                }
                            }
                        }
                    }
                }
                privacyPolicy = activeIxdadexPolicies
                isForceAcceptPolicy = attributes.forceAcceptPolicy

                // Replaced on every sync; it stays empty when the server sends no study policy.
                val studyPolicies = RealmList<String>()
                attributes.studyPolicy?.let { policies ->
                    if (!policies.isNullOrEmpty())
                        studyPolicies.addAll(attributes.studyPolicy)
                }
                studyPolicy = studyPolicies
                // A missing personalPref map sets personalPreferences to null, not to an empty
                // list.
                personalPreferences = attributes.personalPref?.let { convertPersonalPreferences(it) }

                // Reuses the stored goals, so fields the server leaves out keep their values.
                val goals = userGoals ?: UserGoals()

                if (!TextUtils.isEmpty(attributes.goal?.weight))
                    goals.weight = attributes.goal?.weight?.toDouble() ?: 0.0

                attributes.goal?.steps?.let {
                    goals.dailySteps = it.toInt()
                }

                attributes.goal?.sleep?.let {
                    goals.sleepMinutes = it.toInt()
                }

                // BP goals are written only when the region enables them. A missing server value
                // then falls back to the configured targets instead of keeping the stored one.
                if (RegionConfigManager.getBpGoalsEnabled() == true) {
                    goals.systolic = attributes.goal?.systolic?.toInt() ?: UserMetricConfig.getTargetSystolic().toInt()
                    goals.diastolic = attributes.goal?.diastolic?.toInt() ?: UserMetricConfig.getTargetDiastolic().toInt()
                }

                // Goals are stamped with the top-level account email.
                goals.userEmail = userDetails.emailAddress

                userGoals = goals

                // Server app settings are merged into the stored ones. The two notification flags
                // are always overwritten, and a tracking value of -1 means no value, so the stored
                // flag stays. Example: bp=-1 keeps isBPEnabled, bp=0 turns it off and bp=1 turns
                // it on.
                attributes.appSettings?.let { userAppSettings ->
                    val settings = appSettings ?: AppSettings()

                    settings.apply {
                        isNotificationEnabled = userAppSettings.notification == 1L
                        // Insights arrives as text, and only "1" turns it on.
                        isInsightsNotificationEnabled = userAppSettings.insightsNotification == "1"


                        userAppSettings.tracking?.let {

                            if (it.activity != -1L)
                                isActivityEnabled = it.activity == 1L

                            if (it.bp != -1L)
                                isBPEnabled = it.bp == 1L

                            if (it.sleep != -1L)
                                isSleepEnabled = it.sleep == 1L

                            if (it.weight != -1L)
                                isWeightEnabled = it.weight == 1L

                            // Unlike the other trackers, a -1 overview falls back to the region
                            // default, where a null region value counts as off.
                            if (it.overView != -1L)
                                isOverViewEnabled = it.overView == 1L
                            else
                                isOverViewEnabled = RegionConfigManager.getDashboardOverviewSection() == true

                            if (it.muscleFat != -1L)
                                isMuscleFatEnabled = it.muscleFat == 1L

                            if (it.oxygen != -1L)
                                isOxygenEnabled = it.oxygen == 1L

                            // A missing value (-1) counts as enabled
                            isEkgEnabled = it.ekg == -1L || it.ekg == 1L

                            if (it.temperature != -1L)
                                isTemperatureEnabled = it.temperature == 1L
                        }
                    }
                    appSettings = settings

                } ?: run {
                    // Without server app settings the defaults are built and the profile is marked
                    // unsynced, so getUnsyncedProfile returns it.
                    appSettings = buildAppSettings()
                    profile.isSynced = false
                }

                // Runs whenever the region returns any non-null value for getPkbEnabled. Stored
                // partner settings are kept, and their pkb entry is updated from the server. Fresh
                // settings come from PKBLinkHelper, and the profile is marked unsynced, when the
                // stored settings have no pkb entry or the server sends no partner settings.
                RegionConfigManager.getPkbEnabled()?.let {
                    attributes.partnerSettingsModel?.let { partnerSettingsModel ->
                        profile.partnerSettings = profile.partnerSettings ?: PartnerSettings()
                        val pkbDataSettings = profile.partnerSettings?.pkb?.also { pkb ->
                            partnerSettingsModel.settings?.let { data ->
                                if (PKBLinkHelper.getLinkedStatus() != data.linked && PKBLinkHelper.getLinkedStatus() == "1") {
                                    // PKB was already linked locally and the backend is now reporting a different state, reset locally
                                    PKBLinkHelper.notifyLinkedChanged()
                                }
                                // The server's link state, dates and preference list replace the
                                // local ones; toRealmList turns a null list into an empty one.
                                // When the server's settings are null, pkb stays as stored.
                                pkb.linked = data.linked
                                pkb.unlinkedDate = data.unlinkedDate
                                pkb.linkedDate = data.linkedDate
                                pkb.pref = toRealmList(data.pref)
                            }
                        }

                        // also returns pkb itself, so this is null only when the stored partner
                        // settings had no pkb entry.
                        if (pkbDataSettings == null) {
                            profile.partnerSettings = PKBLinkHelper.createPartnerSettings()
                            profile.isSynced = false
                        }

                    } ?: run {
                        profile.partnerSettings = PKBLinkHelper.createPartnerSettings()
                        profile.isSynced = false
                    }
                }

                // Server watch settings are mapped onto the stored ones, or onto a new
                // WatchSettings. is24Hour 0 means 12-hour, dateFormat 0 means day-month and
                // distanceUnit "0" means km. toSaveRequest writes the same codes back.
                attributes.watchSettings?.let {
                    val watchSettings = profile.watchSettings ?: WatchSettings()

                    watchSettings.isIs12HrEnabled = it.is24Hour == 0L
                    // Only the hour comes from the server; minute and second are zeroed and the
                    // date is today. Example: sleepStartTime 22 and sleepStopTime 6 give today at
                    // 22:00:00 and today at 06:00:00.
                    val autoSleepStartTime = Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, it.sleepStartTime.toInt())
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                    }
                    val autoSleepEndTime = Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, it.sleepStopTime.toInt())
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                    }
                    watchSettings.isDayMonth = it.dateFormat == 0L
                    watchSettings.isKmEnabled = it.distanceUnit == "0"
                    profile.autoSleepStartTime = autoSleepStartTime.time
                    profile.autoSleepEndTime = autoSleepEndTime.time
                    profile.isAutoSleepEnabled = it.autoSleep == 1L

                    // The call, SMS and isGmailEnabled toggles are never taken from the server.
                    // Each keeps its stored value only when its permission or notification
                    // listener access is granted now and stored watch settings exist; otherwise it
                    // is false. Each check re-reads the stored profile, which is still the one
                    // from before this merge.
                    if(PermissionUtils.isCallGranted()){
                        val realmUserProfile = UserProfileManager.getUserProfile()
                        val realmWatchSettings = realmUserProfile?.watchSettings

                        if(realmUserProfile != null && realmWatchSettings != null){
                            watchSettings.isCallEnabled = realmWatchSettings.isCallEnabled
                        } else {
                            watchSettings.isCallEnabled = false
                        }

                    } else{
                        watchSettings.isCallEnabled = false
                    }

                    if(PermissionUtils.isSmsGranted()){
                        val realmUserProfile = UserProfileManager.getUserProfile()
                        val realmWatchSettings = realmUserProfile?.watchSettings

                        if(realmUserProfile != null && realmWatchSettings != null){
                            watchSettings.isSMSEnabled = realmWatchSettings.isSMSEnabled
                        } else {
                            watchSettings.isSMSEnabled = false
                        }

                    } else{
                        watchSettings.isSMSEnabled = false
                    }

                    if(NotificationListenerUtils().isNotificationListenerEnabled(ForesightApplication.getInstance())){
                        val realmUserProfile = UserProfileManager.getUserProfile()
                        val realmWatchSettings = realmUserProfile?.watchSettings

                        if(realmUserProfile != null && realmWatchSettings != null){
                            watchSettings.isGmailEnabled = realmWatchSettings.isGmailEnabled
                        } else {
                            watchSettings.isGmailEnabled = false
                        }

                    } else{
                        watchSettings.isGmailEnabled = false
                    }

                    this.watchSettings = watchSettings

                } ?: run {
                    // With no server watch settings, the stored ones are replaced by defaults
                    // built from the current permissions, and the sync flag is not changed.
                    this.watchSettings = buildWatchSettings()
                }


                // Merges the server's medical conditions into the stored set, or into the bundled
                // defaults when none are stored. The four measurement keys are parsed into numbers
                // through toString. Every other key is a yes/no condition that is true only when
                // its value is a Double equal to 1.0; any other value or type gives false. Known
                // keys are updated in place and new ones are appended.
                attributes.medicalConditions?.let { onlineMedicalConditions ->

                    val defaultUserMedicalConditions = userMedicalConditions ?: buildDefaultMedicalConditions()
                    val uiConditionsList = defaultUserMedicalConditions.conditions ?: RealmList()

                    for (condition in onlineMedicalConditions.keys) {
                        when (condition) {
                            "totalcholestrol" -> {
                                defaultUserMedicalConditions.totalCholestrol = onlineMedicalConditions[condition].toString().toDouble()
                            }
                            "hdl" -> {
                                defaultUserMedicalConditions.hdl = onlineMedicalConditions[condition].toString().toDouble()
                            }
                            "bloodpressuresys" -> {
                                defaultUserMedicalConditions.systolic = onlineMedicalConditions[condition].toString().toDouble()
                            }
                            "bloodpressuredia" -> {
                                defaultUserMedicalConditions.diastolic = onlineMedicalConditions[condition].toString().toDouble()
                            }
                            else -> {
                                val previousUiConditionsList = defaultUserMedicalConditions.conditions
                                // okToAdd becomes true once the key is found in the list, which
                                // skips the append below.
                                var okToAdd = false

                                previousUiConditionsList?.let {
                                    for (previousCondition in it) {
                                        if (previousCondition.key.equals(condition)) {
                                            previousCondition.value = onlineMedicalConditions[condition] is Double && onlineMedicalConditions[condition] as Double == 1.0
                                            okToAdd = true
                                            break
                                        }
                                    }
                                }

                                if (!okToAdd) {
                                    val medicalCondition = MedicalCondition()
                                    medicalCondition.apply {
                                        key = condition
                                        value = onlineMedicalConditions[condition] is Double && onlineMedicalConditions[condition] as Double == 1.0
                                    }
                                    uiConditionsList.add(medicalCondition)
                                }
                            }
                        }
                        // Assigned inside the loop, so that when the stored list was null, later
                        // keys find the entries appended by earlier ones.
                        defaultUserMedicalConditions.conditions = uiConditionsList
                    }

                    userMedicalConditions = defaultUserMedicalConditions
                }

                attributes.questionnaire?.let {
                    // The questionnaire is mapped with the attributes' email, not the top-level
                    // one.
                    userQuestionnaire = QuestionnaireMapper().toUserQuestionnaire(attributes.emailAddress, it)
                }

                // A fresh sync record replaces the stored one only when the server sends
                // ixdadexConnectSyncResponse; otherwise the stored record stays.
                val sync = IxdadexConnectSyncData()
                attributes.ixdadexConnectSyncResponse?.let {

                    val futureSyncData: MigrateObjectData? = MigrateObjectData().apply {
                        bp = it.future.bp
                        weight = it.future.weight
                        activity = it.future.activity
                    }

                    val historySyncData: MigrateObjectData? = MigrateObjectData().apply {
                        bp = it.history.bp
                        weight = it.history.weight
                        activity = it.history.activity
                    }

                    sync.future = futureSyncData
                    sync.history = historySyncData
                    ixdadexConnectSyncData = sync
                }

                // accountType is kept when missing; isLifetimeHgUser reads it.
                attributes.accountType?.let {
                    accountType = it
                }

                // appVersion and acEkgDataShare are copied even when null, which makes
                // hasAppVersion false after a response without a version.
                appVersion = attributes.appVersion
                acEkgDataShare = attributes.acEkgDataShare

                // Runs before the save below, so resetReminders reads the profile as stored before
                // this merge.
                resetReminders(ForesightApplication.getInstance())
            }
        }

        // Set outside the attributes block, so a response without attributes resets these to -1
        // and 0.
        profile.weightRange = userDetails.attributes?.weightRange ?: -1
        profile.isWeightFilteringActive = userDetails.attributes?.isWeightFilteringActive ?: 0
        saveProfile(profile)
    }

    /**
     * Calls back with the stored medical conditions, filling in defaults first when there are
     * none. When a stored object exists but its list is empty, the callback runs twice: first with
     * the stored object, then with the defaults. Nothing is called back when no profile is stored.
     */
    fun fetchMedicalConditions(onMedicalConditionsFetched: (UserMedicalConditions?) -> Unit) {
        val profile = getUserProfile()

        profile?.let {
            if (it.userMedicalConditions != null) {
                it.userMedicalConditions?.let {
                    onMedicalConditionsFetched.invoke(it)
                }

                if (it.userMedicalConditions?.conditions.isNullOrEmpty()) { // No stored conditions: apply the defaults
                    it.userMedicalConditions = buildDefaultMedicalConditions()
                    // The defaults are saved with the profile marked synced, so getUnsyncedProfile
                    // does not return it for them.
                    markProfileSynced(profile)
                    onMedicalConditionsFetched.invoke(it.userMedicalConditions)
                }
            } else {
                profile.userMedicalConditions = buildDefaultMedicalConditions()
                markProfileSynced(profile)
                onMedicalConditionsFetched.invoke(it.userMedicalConditions)
            }
        }
    }

    /**
     * Builds the outgoing request from a profile copy, using the encodings syncUserDetail reads:
     * booleans as 1L/0L or 1/0, policies as one-entry maps and measurements as scaled strings.
     * Locale comes from the region config and phoneLocale from the device language, not from the
     * profile. appMigrationStatus, rpmUser and vsOnboarding are set only when true; otherwise the
     * request model's defaults remain.
     */
    fun toSaveRequest(context: Context, realmUserProfile: UserProfile): SaveUserProfileRequest {
        val request = SaveUserProfileRequest()
        val locale = RegionConfigManager.getAppLocale()
        val phoneLocale = LocaleManager.getDeviceLanguageTag()

        request.apply {
            this.locale = locale
            this.phoneLocale = phoneLocale
            this.emailAddress = realmUserProfile.email
            this.gender = realmUserProfile.gender
            this.dateOfBirth = realmUserProfile.dateOfBirth
            this.sharedEmail = realmUserProfile.sharedEmail

            // Study policy is always sent, as an empty list when none is stored.
            val studyPrivacyPolicyList = ArrayList<String>()

            realmUserProfile.studyPolicy?.let {
                studyPrivacyPolicyList.addAll(it)
            }
            this.studyPolicy = studyPrivacyPolicyList
            if (realmUserProfile.appMigrationStatus) {
                this.appMigrationStatus = 1
            }
            this.country = realmUserProfile.country
            this.name = realmUserProfile.name
            this.userId = realmUserProfile.userId

            if (realmUserProfile.isOptin) {
                this.optIn = 1L
            } else {
                this.optIn = 0L
            }

            when {
                "OCM".equals("OCM", true) -> {
                    // The literal comparison takes this branch, so only ocPolicy is sent. Each
                    // entry becomes a one-entry map; for example, v2=1 becomes {"v2": 1}. The
                    // request field stays unset when the stored list is null.
                    val ocPolicy = realmUserProfile.ocPolicy
                    val ocPrivacyPolicyList = ArrayList<HashMap<String, Int?>>()
                    ocPolicy?.let { policies ->
                        policies.forEach {
                            val ocPolicyMap = HashMap<String, Int?>()
                            ocPolicyMap[it.key] = it.value
                            ocPrivacyPolicyList.add(ocPolicyMap)
                        }
                        this.ocPolicy = ocPrivacyPolicyList
                    }
                }

                "OCM".equals("CC", true) -> {
                    val ccPolicy = realmUserProfile.ccPolicy
                    val ccPrivacyPolicyList = ArrayList<HashMap<String, Int?>>()
                    ccPolicy?.let { policies ->
                        policies.forEach {
                            val ccPolicyMap = HashMap<String, Int?>()
                            ccPolicyMap[it.key] = it.value
                            ccPrivacyPolicyList.add(ccPolicyMap)
                        }
                        this.ccPolicy = ccPrivacyPolicyList
                    }
                }

                else -> {
                    val ixdadexPolicy = realmUserProfile.privacyPolicy
                    val privacyPolicyList = ArrayList<HashMap<String, Int?>>()
                    ixdadexPolicy?.let { policies ->
                        policies.forEach {
                            val ixdadexPolicyMap = HashMap<String, Int?>()
                            ixdadexPolicyMap[it.key] = it.value
                            privacyPolicyList.add(ixdadexPolicyMap)
                        }
                        this.policy = privacyPolicyList
                    }
                }
            }


            // Height and weight go through UnitConverter.toScaledUnit, and a missing value is sent
            // as an empty string; a missing stride below leaves its field unset instead.
            realmUserProfile.height?.let {
                height = UnitConverter.toScaledUnit(it.toDouble())
            } ?: let {
                height = ""
            }
            heightPrefUnit = realmUserProfile.heightUnit

            realmUserProfile.weight?.let {
                weight = UnitConverter.toScaledUnit(it.toDouble())
            } ?: let {
                weight = ""
            }
            weightPrefUnit = realmUserProfile.weightUnit

            temperaturePrefUnit = realmUserProfile.temperatureUnit

            realmUserProfile.stride?.let {
                stride = UnitConverter.toScaledUnit(it.toDouble())
            }
            stridePrefUnit = realmUserProfile.strideUnit

            // Flags such as strideAuto and optIn are always sent as 1L or 0L, so the server
            // receives a value either way.
            if (realmUserProfile.isStrideAuto) {
                strideAuto = 1L
            } else {
                strideAuto = 0L
            }

            // Rebuilds the server's preference map with putPersonalPreference; an empty map is
            // sent when the profile has none.
            val personalPrefsMap: HashMap<String, Int>? = realmUserProfile.personalPreferences?.let {
                val map = HashMap<String, Int>()
                for (preferences in it) {
                    putPersonalPreference(map, preferences)
                }
                return@let map
            }
            this.personalPref = personalPrefsMap ?: HashMap<String, Int>()

            this.evolvCode = realmUserProfile.evolvCode
            this.telehealthCode = realmUserProfile.telehealthCode
            if (realmUserProfile.rpmUser) this.rpmUser = 1
            if (realmUserProfile.vsOnboarding) this.vsOnboarding = 1

            // Goals go out as strings of their numeric fields; for example, dailySteps 8000
            // becomes "8000" and weight 70.0 becomes "70.0".
            realmUserProfile.userGoals?.let {
                val goals = Goals()
                goals.steps = it.dailySteps.toString()
                goals.sleep = it.sleepMinutes.toString()
                goals.weight = it.weight.toString()
                goals.systolic = it.systolic.toString()
                goals.diastolic = it.diastolic.toString()
                this.goal = goals
            }

            // Notification, insights and night mode are set only when on; the tracking flags are
            // always sent as 1L or 0L, matching what syncUserDetail reads.
            realmUserProfile.appSettings?.let {
                val appSettings = AppSettingsModel()
                if(it.isNotificationEnabled)
                    appSettings.notification = 1L

                if(it.isInsightsNotificationEnabled)
                    appSettings.insightsNotification = "1"

                if(it.isNightModeEnabled)
                    appSettings.nightMode = 1L

                val appTrackingItems = Tracking()
                appTrackingItems.activity = if (it.isActivityEnabled) 1L else 0L
                appTrackingItems.bp = if (it.isBPEnabled) 1L else 0L
                appTrackingItems.sleep = if (it.isSleepEnabled) 1L else 0L
                appTrackingItems.weight = if (it.isWeightEnabled) 1L else 0L
                appTrackingItems.muscleFat = if (it.isMuscleFatEnabled) 1L else 0L
                appTrackingItems.overView = if (it.isOverViewEnabled) 1L else 0L
                appTrackingItems.ekg = if (it.isEkgEnabled) 1L else 0L

                appTrackingItems.temperature = if (it.isTemperatureEnabled) 1L else 0L
                appTrackingItems.oxygen = if (it.isOxygenEnabled) 1L else 0L

                appSettings.tracking = appTrackingItems
                this.appSettings = appSettings
            }

            // Conditions with a null key or a null, unanswered value are left out, and answered
            // ones go out as 1 or 0. The four measurements are added as decimal strings, such as
            // hdl 1.3 becoming "1.3", under the keys syncUserDetail parses.
            realmUserProfile.userMedicalConditions?.let {
                it.conditions?.let { realmConditionsList ->
                    val conditionsMap = HashMap<String, Any>()
                    for (medicalCondition in realmConditionsList) {
                        if (medicalCondition.key != null && medicalCondition.value != null) {
                            // If value is true store 1 else store 0
                            medicalCondition.value?.let { isPresent ->
                                val conditionValue = if (isPresent) 1 else 0
                                conditionsMap[medicalCondition.key!!] = conditionValue
                            }
                        }
                    }

                    // Add extra parameters like totalCholestrol, hdl etc.
                    it.totalCholestrol?.let { cholesterolValue ->
                        conditionsMap["totalcholestrol"] = cholesterolValue.toDouble().toString()
                    }
                    it.hdl?.let { hdlValue ->
                        conditionsMap["hdl"] = hdlValue.toDouble().toString()
                    }
                    it.systolic?.let { systolicValue ->
                        conditionsMap["bloodpressuresys"] = systolicValue.toDouble().toString()
                    }
                    it.diastolic?.let { diastolicValue ->
                        conditionsMap["bloodpressuredia"] = diastolicValue.toDouble().toString()
                    }
                    this.medicalConditions = conditionsMap
                }
            }

            val watchSettings = realmUserProfile.watchSettings

            // Stored sleep times are used when present. Otherwise the configured default hours are
            // rounded, so 22.4 gives 22.
            val autoSleepStartTime = Calendar.getInstance().apply {
                val storedStartTime = realmUserProfile.autoSleepStartTime
                if (storedStartTime != null) {
                    time = storedStartTime
                } else {
                    val defaultStartTime = UserMetricConfig.getDefaultAppSetting("autoSleepStartTime") as Double
                    set(Calendar.HOUR_OF_DAY, defaultStartTime.roundToInt())
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                }
            }

            val autoSleepEndTime = Calendar.getInstance().apply {
                val storedEndTime = realmUserProfile.autoSleepEndTime
                if (storedEndTime != null) {
                    time = storedEndTime
                } else {
                    // The default end moves to the next day, which changes only the date, since
                    // only the hour is sent below.
                    add(Calendar.DAY_OF_MONTH, 1)
                    val defaultStopTime = UserMetricConfig.getDefaultAppSetting("autoSleepStopTime") as Double
                    set(Calendar.HOUR_OF_DAY, defaultStopTime.roundToInt())
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                }
            }

            // Watch settings are sent only when the profile has them; the sleep times above are
            // reduced to their hour of day as text, so 06:00 gives "6".
            watchSettings?.let {
                val watchSettingsModel = WatchSettingsModel()
                watchSettingsModel.is24Hour = if (it.isIs12HrEnabled) 0L else 1L
                watchSettingsModel.dateFormat = if (it.isDayMonth) 0L else 1L
                watchSettingsModel.distanceUnit = if (it.isKmEnabled) "0" else "1"
                watchSettingsModel.autoSleep = if (realmUserProfile.isAutoSleepEnabled) 1L else 0L

                watchSettingsModel.sleepStartTime = autoSleepStartTime.get(Calendar.HOUR_OF_DAY).toString()
                watchSettingsModel.sleepStopTime = autoSleepEndTime.get(Calendar.HOUR_OF_DAY).toString()

                this.watchSettings = watchSettingsModel

            }

            // The sync record is sent only when stored, and each half is copied only when present.
            val sync = realmUserProfile.ixdadexConnectSyncData

            sync?.let {
                val syncResponse = IxdadexConnectSyncResponse()
                it.future?.let { futureData ->
                    val future = MigrateObjectResponse()
                    future.bp = futureData.bp
                    future.weight = futureData.weight
                    future.activity = futureData.activity
                    syncResponse.future = future
                }
                it.history?.let { historyData ->
                    val history = MigrateObjectResponse()
                    history.bp = historyData.bp
                    history.weight = historyData.weight
                    history.activity = historyData.activity
                    syncResponse.history = history
                }

                this.ixdadexConnectSyncResponse = syncResponse
            } ?: run {
                IxdadexConnectSyncData()
            }

            appVersion = realmUserProfile.appVersion
            acEkgDataShare = realmUserProfile.acEkgDataShare
            // cloudOpt mirrors isCloudUser as 1L or 0L; the two weight filtering fields pass
            // through unchanged.
            cloudOpt = if (realmUserProfile.isCloudUser) 1L else 0L
            isWeightFilteringActive = realmUserProfile.isWeightFilteringActive
            weightRange = realmUserProfile.weightRange
        }
        return request
    }

    /**
     * The app root checks compare ignoring case, and they return false when there is no stored
     * profile or app root.
     */
    fun isOcAppRoot(): Boolean {
        return getUserProfile()?.appRoot?.equals("OC", true) ?: false
    }

    fun isAcAppRoot(): Boolean {
        return getUserProfile()?.appRoot?.equals("AC", true) ?: false
    }

    fun isOcmAppRoot(): Boolean {
        return getUserProfile()?.appRoot?.equals("OCM", true) ?: false
    }

    /**
     * Without a stored profile this returns false, the same as isOcmAppRoot; with a profile whose
     * appRoot is null it returns true.
     */
    fun isNotOcmAppRoot(): Boolean {
        return getUserProfile()?.let { !it.appRoot.equals("OCM", true) } ?: false
    }

    /**
     * Outside the EU every user counts as a cloud user; in the EU the stored flag decides, and no
     * profile means false.
     */
    fun isCloudUserEnabled(): Boolean {
        return if (!RegionConfigManager.isEu()) true else getUserProfile()?.isCloudUser ?: false
    }

    fun isLifetimeHgUser(): Boolean {
        return getUserProfile()?.accountType == "LIFETIME_HGUSER"
    }

    /**
     * These two split lifetime users by isCloudUserEnabled, so for a lifetime user exactly one of
     * them is true.
     */
    fun isLifetimeCloudUser() = isLifetimeHgUser() && isCloudUserEnabled()
    fun isLifetimeNonCloudUser() = isLifetimeHgUser() && !isCloudUserEnabled()

    /**
     * Parses the stored date of birth as an eight-digit yyyyMMdd string, takes the start of that
     * day and returns it after toLocalMillis. Returns null when no date of birth is stored. The
     * profile is read twice, once for the check and once for parsing.
     */
    fun getDateOfBirthTimestamp(): Long? {

        val dateOfBirth = getUserProfile()?.dateOfBirth

        if (dateOfBirth.isNullOrEmpty()) {
            return null
        }

        val pattern = "yyyyMMdd"
        val parsedDate = ForesightDateUtils.parseToMillis(getUserProfile()?.dateOfBirth, pattern)

        val dobTimestamp = ForesightDateUtils.getStartOfDayMillis(parsedDate)

        val dobUtcMillis = ForesightDateUtils.toLocalMillis(dobTimestamp)
        return dobUtcMillis
    }

    /**
     * Gives RPM for RPM users and OCM for everyone else, including when no profile is stored.
     */
    fun getAppMode() = if (isRpmUser()) "RPM" else "OCM"

    fun isRpmUser(): Boolean {
        return getUserProfile()?.rpmUser ?: false
    }

    /**
     * True only when all of these hold: the stored threshold date is earlier than the profile's
     * created date, getVitalSightAvailable is true, the user is neither RPM nor vsOnboarding, and
     * the app root is OCM.
     */
    fun isMigrationDue(): Boolean {
        val preferences = AppPreferences(ForesightApplication.getInstance())
        val thresholdDate = preferences.getVitalSightThresholdDate()
        return thresholdDate!! < (getProfileCreatedDate()) && RegionConfigManager.getVitalSightAvailable() == true && !isRpmUser() && !isVsOnboarding() && isOcmAppRoot()
    }

    private fun isVsOnboarding() : Boolean {
        return getUserProfile()?.vsOnboarding ?: false
    }

    fun isAppMigrationDone(): Boolean {
        return getUserProfile()?.appMigrationStatus ?: false
    }

    fun isAcEkgDataShare(): Boolean {
        return getUserProfile()?.acEkgDataShare ?: false
    }

    /**
     * Writes the login tokens onto the given profile, or onto a new one, lowercases the email and
     * saves it as synced. Stored goals are kept, and a missing goals object is created empty.
     */
    fun saveLoginProfile(profile: UserProfile?, loginResponse: LoginResponse, email: String) {
        val userProfile = profile ?: UserProfile()
        userProfile.apply {
            accessToken = loginResponse.accessToken
            refreshToken = loginResponse.refreshToken
            expiresIn = loginResponse.expiresIn
            tokenType = loginResponse.tokenType
            userId = loginResponse.userId
            this.email = email.toLowerCase()
            isSynced = true
            userGoals = userGoals ?: UserGoals()
        }
        this.saveProfile(userProfile)
    }

    /**
     * False without a profile or a stored version; needsBpSubscriptionUpgrade depends on it.
     */
    fun hasAppVersion(): Boolean {
        return getUserProfile()?.appVersion != null
    }

    /**
     * Saves without changing isSynced.
     */
    fun enableAcEkgDataShare() {
        val profile = getUserProfile()
        profile?.let {
            it.acEkgDataShare = true
            saveProfile(it)
        }
    }

    /**
     * Stores the current app version name and re-runs resetReminders without marking the profile
     * unsynced. resetAppVersion below does the same, but also marks the profile unsynced and calls
     * syncUserProfile after saving.
     */
    fun updateAppVersion(context: Context) {
        val profile = getUserProfile()
        profile?.let {
            it.appVersion = DeviceInfo.getAppVersionName(context)
            saveProfile(it)
            resetReminders(context)
        }
    }

    fun resetAppVersion(context: Context) {
        val profile = getUserProfile()
        profile?.let {
            it.appVersion = DeviceInfo.getAppVersionName(context)
            it.isSynced = false
            saveProfile(it)
            syncUserProfile(context)
            resetReminders(context)
        }
    }

    /**
     * Acts only when a profile is stored and EKG is not available for the user. It then clears EKG
     * notifications and stored alarms, calls ReminderDataManager.migrateRestingHeartRate and
     * reschedules all reminders; otherwise nothing happens.
     */
    fun resetReminders(context: Context){
        getUserProfile()?.run {
            if(!RegionConfigManager.isEkgAvailableForUser()) {
                EkgReminderNotifier.clearEkgNotifications(context)
                EkgReminderNotifier.cancelStoredAlarms()
                ReminderDataManager.migrateRestingHeartRate()
                ReminderScheduler.rescheduleAll()

            }
        }
    }

    /**
     * Stores the region config's app locale as text, marks the profile unsynced and calls
     * syncUserProfile; without a profile nothing happens.
     */
    fun updateLocale(context: Context) {
        val profile = getUserProfile()
        profile?.let {
            it.isSynced = false
            it.locale = RegionConfigManager.getAppLocale().toString()
            saveProfile(it)
            syncUserProfile(context)
        }
    }

    /**
     * Returns 0 when no profile or created date is stored, which makes the comparison in
     * isMigrationDue false for any non-negative threshold.
     */
    private fun getProfileCreatedDate(): Long {
        return getUserProfile()?.createdDate ?: 0L
    }

    /**
     * Builds unsaved default watch settings with id 0. The call, SMS and isGmailEnabled toggles
     * follow the permissions granted right now, and the rest come from the bundled defaults. Km is
     * chosen when the region's default distance unit equals the def_km string, ignoring case.
     */
    fun buildWatchSettings(): WatchSettings {
        val defaultWearableSettings = AppWatchSettingsParser.parse(ForesightApplication.getInstance())

        return WatchSettings().apply {
            isCallEnabled = PermissionUtils.isCallGranted()
            isSMSEnabled = PermissionUtils.isSmsGranted()
            isGmailEnabled = NotificationListenerUtils().isNotificationListenerEnabled(ForesightApplication.getInstance())

            id = 0
            isAllNotificationsEnabled = defaultWearableSettings.watchNotifications?.deviceNotifications == 1
            isAppNotificationEnabled = defaultWearableSettings.watchNotifications?.elvoDor == 1
            // A 24-hour default watch means the 12-hour flag is off.
            isIs12HrEnabled = !defaultWearableSettings.isWatch24Hour
            isKmEnabled = RegionConfigManager.getDefaultDistanceUnit().equals(ForesightApplication.getInstance().getString(R.string.def_km), true)
            isDayMonth = defaultWearableSettings.dateFormat == 0

        }
    }

    /**
     * Returns detached copies of every stored WatchSettings, or an empty list; the format getters
     * below read only the first entry.
     */
    fun getWatchSettingsList(): List<WatchSettings> {
        val realm = RealmManager.getDefaultRealm()


        realm.use {
            return it.copyFromRealm(
                it.where(WatchSettings::class.java).findAll()
            )
        }

    }

    /**
     * Returns the first stored WatchSettings as a detached copy, or null.
     */
    fun getWatchSettings(): WatchSettings? {

        val realm = RealmManager.getDefaultRealm()

        return realm.use {
            val watchSettings: WatchSettings? = it.where(WatchSettings::class.java).findFirst()
            return@use if (watchSettings != null && RealmObject.isValid(watchSettings)) realm.copyFromRealm(watchSettings) else null
        }
    }

    /**
     * With granted true, the three toggles take whatever is granted now, so they can turn on. With
     * false, a toggle only turns off when its permission is now missing, and otherwise stays as it
     * was. Without stored watch settings, defaults from buildWatchSettings are stored instead.
     * Whenever a profile exists it is saved, without changing isSynced.
     */
    fun updateWatchPermissions(granted: Boolean = false) {
            val profile = getUserProfile()
            profile?.let {
                val realmWatchSettings = it.watchSettings
                realmWatchSettings?.let {
                    if (granted) {
                        it.isCallEnabled = PermissionUtils.isCallGranted()
                        it.isSMSEnabled = PermissionUtils.isSmsGranted()
                        it.isGmailEnabled = NotificationListenerUtils().isNotificationListenerEnabled(ForesightApplication.getInstance())
                    } else {
                        if (!PermissionUtils.isCallGranted()) it.isCallEnabled = false
                        if (!PermissionUtils.isSmsGranted()) it.isSMSEnabled = false
                        if (!NotificationListenerUtils().isNotificationListenerEnabled(ForesightApplication.getInstance())) it.isGmailEnabled = false
                    }
                    profile.watchSettings = it
                } ?: run {
                    profile.watchSettings = buildWatchSettings()
                }
                saveProfile(profile)
            }
        }

    fun getUserName(): String? {
        return getUserProfile()?.name
    }

    /**
     * Returns the first stored Subscription as a detached copy, or null; saveSubscriptionResponse
     * reads it to keep the stored products.
     */
    fun getSubscription(): Subscription? {
        val realm = RealmManager.getDefaultRealm()

        return realm.use {
            val subscription: Subscription? = it.where(Subscription::class.java).findFirst()
            return@use if (subscription != null && RealmObject.isValid(subscription)) realm.copyFromRealm(subscription) else null
        }
    }

    /**
     * Defaults to km when no watch settings are stored.
     */
    fun isKmDistanceUnit(): Boolean {
        val settings = getWatchSettingsList().firstOrNull()
        return settings?.isKmEnabled ?: true
    }

    /**
     * The stored watch setting counts only when
     * ConnectedDeviceRepository.hasHeartGuideConfigured() is true. Otherwise, or when no settings
     * are stored, day-month is used when the device locale does not put the month first.
     */
    fun isDayMonthFormat(): Boolean {
        return if (ConnectedDeviceRepository.hasHeartGuideConfigured()) {
            val settings = getWatchSettingsList().firstOrNull()

            settings?.isDayMonth ?: !(ForesightDateUtils.isMonthBeforeDay())

        } else !(ForesightDateUtils.isMonthBeforeDay())
    }

    /**
     * Defaults to false, meaning 12-hour, when no watch settings are stored.
     */
    fun is24HourFormat(): Boolean {
        val settings = getWatchSettingsList().firstOrNull()
        return settings?.let {
            !it.isIs12HrEnabled
        } ?: false
    }

    /**
     * Both notification checks read the stored AppSettings and give false when none exist.
     */
    fun isNotificationEnabled(): Boolean {
        val settings = getAppSettings()
        return settings?.isNotificationEnabled ?: false
    }

    fun isInsightsNotificationEnabled(): Boolean {
        val settings = getAppSettings()
        return settings?.isInsightsNotificationEnabled ?: false
    }


    /**
     * Copies the items in order, and null gives an empty list; syncUserDetail uses it for the
     * partner preference list.
     */
    fun toRealmList(list: ArrayList<String>?): RealmList<String> {
        val realmList = RealmList<String>()
        list?.let {
            for (item in list) {
                realmList.add(item)
            }
        }
        return realmList
    }

    /**
     * Builds a new Subscription from the response and saves it marked unsynced; a null response
     * saves nothing. Missing start or end dates keep their defaults, and a missing expiry becomes
     * 0. Available products come from the response, unless shouldUpdateAvailableProducts is false
     * and a subscription is already stored, in which case the stored list is kept.
     */
    fun saveSubscriptionResponse(response: SubscriptionResponse?, shouldUpdateAvailableProducts: Boolean = true) {
        response?.let {

            val realmSubscription = Subscription().apply {
                paymentSource = it.paymentSource
                platform = it.platform
                subscriptionSource = it.subscriptionSource
                subscriptionStatus = it.subscriptionStatus
                lastPrompt = it.lastPrompt
                it.subscriptionEndDate?.let { subscriptionEndDate = it.toLong() }
                it.subscriptionStartDate?.let { subscriptionStartDate = it.toLong() }
                noOfPrompts = it.noOfPrompts

                isSynced = false
                // Products and transactionId are set only when the response has Android details;
                // otherwise they keep the Subscription defaults.
                it.subscriptionDetails?.let { details ->
                    details.android?.let { android ->
                        availableProducts = RealmList()

                        if(shouldUpdateAvailableProducts) {
                            availableProducts?.addAll(android.subscriptionAvailable ?: emptyList())
                        } else{
                            getSubscription()?.let { storedSubscription ->
                                availableProducts = storedSubscription.availableProducts
                            } ?: run{
                                availableProducts?.addAll(android.subscriptionAvailable ?: emptyList())
                            }

                        }
                        transactionId = android.transactionId
                    }
                }

                it.pendingRenewalInfo?.let { info ->
                    autoRenewStatus = info.autoRenewStatus
                    productId = info.productId
                    expiryTimeMillis = info.expiryTimeMillis?.toLong() ?: 0L
                }
            }
            saveSubscription(realmSubscription)
        }
    }

    /**
     * True only in the Canada region with no stored app version. Within that, it is true when
     * premium features are off, or when they are on and the stored subscription's product id
     * contains "BP", ignoring case. With no stored subscription, that second case is false.
     */
    fun needsBpSubscriptionUpgrade(): Boolean {
        return RegionConfigManager.isCanada() && !UserProfileManager.hasAppVersion()
            && (!SubscriptionPrefs(ForesightApplication.getInstance()).isPremiumFeatures
            || (SubscriptionPrefs(ForesightApplication.getInstance()).isPremiumFeatures
            && getSubscription()?.productId?.contains("BP", true) == true))
    }

    /**
     * Returns false when the stored status is missing or is basic, unknown or premium_trial,
     * ignoring case. Any other status, such as "premium", gives true, and so does having no stored
     * profile.
     */
    fun isOcSubscriptionPaid(): Boolean {
        getUserProfile()?.let {
            val ocSubscription = it.ocSubscriptionStatus ?: return false
            if (ocSubscription.equals("basic", true)
                || ocSubscription.equals("unknown", true)
                || ocSubscription.equals("premium_trial", true)
            ){
                return false
            }
        }

        return true
    }
}
