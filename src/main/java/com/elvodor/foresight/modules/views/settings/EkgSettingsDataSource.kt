package com.elvodor.foresight.modules.views.settings

import android.content.Context
import app.options.MenuOptionManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserEKGSettings
import com.elvodor.foresight.global.parsers.ekgsettings.EKGSettingsParser
import com.elvodor.foresight.global.parsers.ekgsettings.model.EKGSettingOptions

/**
 * Class that works as an intermediate between EkgSettingsViewModel and data layers
 */
class EkgSettingsDataSource {

    /**
     * Parses the EKG setting options
     */
    fun parseOptions(context: Context): ArrayList<EKGSettingOptions> {
        // Parses again on each call. No result is cached here.
        return EKGSettingsParser.parse(context)
    }

    /**
     * Returns the flag held by the user profile manager
     */
    fun isRemoteEnabled(): Boolean {
        // The value returned is the profile's 24-hour format flag.
        return UserProfileManager.instance.is24HourFormat()
    }

    /**
     * Returns the flag held by the connected device repository
     */
    fun isLocalEnabled(): Boolean {
        // The value returned is the repository's configured-device check.
        return ConnectedDeviceRepository.instance.hasHeartGuideConfigured()
    }

    /**
     * Saves the EKG settings and refreshes the menu options
     */
    fun saveSettings(userEKGSettings: UserEKGSettings) {
        // Settings are written before the menu refresh so the refresh can read the updated values.
        EKGDataManager.instance.updateSettings(userEKGSettings)
        MenuOptionManager.instance.refresh()
    }

    /**
     * Method that loads the ekg settings from the db
     */
    fun loadSettings(): UserEKGSettings? {
        // Null when no settings are stored.
        return EKGDataManager.instance.findSettings()
    }

}
