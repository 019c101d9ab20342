package com.elvodor.foresight.modules.views.home.dashboard

import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.AppSettings

// Reads the dashboard settings from the user profile and the region configuration
class DashboardSettingsProvider {

    fun isConfigured(): Boolean {
        val isAppSettingsKey = UserProfileManager.instance.isRpmUser()
        return isAppSettingsKey
    }

    fun getSettings(): AppSettings {
        // Get from existing settings or create new with defaults
        val settings = UserProfileManager.instance.getAppSettings()
        // Stored settings take priority. The defaults below are built only when none are stored,
        // and this method does not save them.
        if (settings != null) return settings
        val newSettings = AppSettings()
        // A null from the region configuration means the overview section starts disabled.
        val overviewSection = RegionConfigManager.instance.getDashboardOverviewSection() ?: false
        newSettings.isOverViewEnabled = overviewSection
        return newSettings
    }

}
