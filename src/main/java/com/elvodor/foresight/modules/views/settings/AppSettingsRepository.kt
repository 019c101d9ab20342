/*
 * Loads the signed-in user's app settings from UserProfileManager and publishes them through
 * appSettingsLiveData, and writes watch toggle choices back into the stored profile. loadSettings
 * fills the cached profile and settings. If the profile has no settings, it first creates and
 * saves defaults. updateWatchSettings depends on those cached fields, so it must run only after
 * loadSettings has found a profile.
 */
package com.elvodor.foresight.modules.views.settings

import android.content.Context
import androidx.lifecycle.MutableLiveData
import settings.model.AppAndWatchSettings
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.AppSettings
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.parsers.defaultappsettings.model.AppWatchSettingsModel

class AppSettingsRepository(context: Context) {

    private lateinit var userProfile: UserProfile
    val appSettingsLiveData: MutableLiveData<AppSettings?> = MutableLiveData()
    private lateinit var appSettings: AppSettings
    private var appWatchSettingsModel: AppWatchSettingsModel = AppWatchSettingsModel()

    /**
     * Caches the manager's profile and its settings. If either is null, the matching lateinit
     * field stays unset.
     */
    fun loadSettings() {
        UserProfileManager.userProfile?.let {
            userProfile = it
            it.appSettings?.let { settings ->
                appSettings = settings
            }
        }
        // Defaults are built only when a profile exists but carries no settings. The new settings
        // are stored on the profile and persisted at once.
        if (!::appSettings.isInitialized && ::userProfile.isInitialized) {
            userProfile.appSettings = UserProfileManager.buildAppSettings()
            userProfile.appSettings?.let { appSettings = it }
            UserProfileManager.saveProfile(userProfile)
        }
        // Posts the settings held by the manager's current profile, which is null when no profile
        // is loaded.
        appSettingsLiveData.postValue(UserProfileManager.userProfile?.appSettings)
    }

    /**
     * Maps each item id onto one flag. Ids without a branch, such as 1, 2 and 10, are ignored.
     * This throws UninitializedPropertyAccessException if loadSettings never initialised
     * appSettings or userProfile.
     */
    fun updateWatchSettings(appWatchSettingsList: ArrayList<AppAndWatchSettings>) {
        for (item in appWatchSettingsList) {
            when (item.id) {
                0 -> appSettings.isNotificationEnabled =
                    item.isSelected
                3 -> appSettings.isOverViewEnabled =
                    item.isSelected
                4 -> appSettings.isBPEnabled = item.isSelected
                5 -> appSettings.isActivityEnabled =
                    item.isSelected
                6 -> appSettings.isSleepEnabled = item.isSelected
                7 -> appSettings.isWeightEnabled = item.isSelected
                8 -> appSettings.isMuscleFatEnabled =
                    item.isSelected
                9 -> appSettings.isEkgEnabled = item.isSelected
                11 -> appSettings.isTemperatureEnabled =
                    item.isSelected
                12 -> appSettings.isOxygenEnabled = item.isSelected
                13 ->
                    appSettings.isInsightsNotificationEnabled = item.isSelected
            }
        }
        userProfile.appSettings = appSettings
        // Clears isSynced so the saved profile is flagged as having unsynced changes.
        userProfile.isSynced = false
        UserProfileManager.saveProfile(userProfile)
    }
}
