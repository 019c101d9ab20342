/*
 * Turns the parsed list of watch-setting entries into selectable rows for the settings screen and
 * carries the user's toggles back to storage. buildItems seeds editedSettings from the stored
 * settings, parses the entry list, maps each known tag to a row with a fixed id and posts the rows
 * to itemsLiveData. applyItemChanges later writes each row's selection back into editedSettings by
 * that id, and saveEditedSettings hands editedSettings to WatchSettingsManager to persist and
 * sync. Loading, device reads and profile refresh are passed straight through to the same manager.
 */
package com.elvodor.foresight.modules.views.profile.watchsettings

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.watchsettings.WatchSettingsParser
import com.elvodor.foresight.global.parsers.watchsettings.model.WatchSettings
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.omronconnect.R
import app.region.RegionConfigManager
import settings.model.AppAndWatchSettings

class WatchSettingsViewModel(application: Application) : AndroidViewModel(application) {
    private lateinit var watchSettingsList: ArrayList<WatchSettings>
    private val settingsManager = WatchSettingsManager(application)

    private var items = ArrayList<AppAndWatchSettings>()
    val itemsLiveData = MutableLiveData<ArrayList<AppAndWatchSettings>>()
    val watchSettingsLiveData get() = settingsManager.watchSettingsLiveData
    /**
     * One instance for the ViewModel's whole life: buildItems overwrites its fields and
     * applyItemChanges edits them, so calling buildItems again discards toggles that were not yet
     * saved.
     */
    val editedSettings = com.elvodor.foresight.global.database.entities.user.WatchSettings()
    /**
     * Changed only through updateCurrentSettings, since the setter is private.
     */
    var currentSettings: com.elvodor.foresight.global.database.entities.user.WatchSettings? = null
        private set

    private fun parseWatchSettingsList() {
        watchSettingsList = ArrayList()
        watchSettingsList = WatchSettingsParser.parse(ForesightApplication.getInstance())!!
    }

    /**
     * Fills one row; helpDrawable defaults to null, so only rows that pass it get a help image.
     */
    private fun createItem(
        id: Int,
        selected: Boolean,
        name: String?,
        imageDrawable: Drawable?,
        type: Int,
        helpDrawable: Drawable? = null
    ): AppAndWatchSettings {
        val item = AppAndWatchSettings()
        item.isSelected = selected
        item.name = name
        item.imageDrawable = imageDrawable
        item.type = type
        item.id = id
        item.helpDrawable = helpDrawable
        return item
    }

    /**
     * Each add*Item adds a row only when the parsed entry's status is true, taking the row's
     * selection from the stored settings and its label from the localized entry name. The
     * notification rows with ids 1 to 4 use type 1 and a help drawable, the others type 0 and
     * none.
     */
    private fun addAllNotificationsItem(
        settings: WatchSettings,
        watchSettings: com.elvodor.foresight.global.database.entities.user.WatchSettings
    ) {
        if (settings.status) {
            this.items.add(
                createItem(
                    0,
                    watchSettings.isAllNotificationsEnabled, getLocalizedString(settings.name), null, 0
                )
            )
        }
    }

    private fun addCallItem(
        settings: WatchSettings,
        watchSettings: com.elvodor.foresight.global.database.entities.user.WatchSettings
    ) {
        if (settings.status) {
            this.items.add(
                createItem(
                    1,
                    watchSettings.isCallEnabled, getLocalizedString(settings.name), null,
                    1, DrawableResolver.getDrawable("help")
                )
            )
        }
    }

    private fun addGmailItem(
        settings: WatchSettings,
        watchSettings: com.elvodor.foresight.global.database.entities.user.WatchSettings
    ) {
        if (settings.status) {
            this.items.add(
                createItem(
                    2,
                    watchSettings.isGmailEnabled, getLocalizedString(settings.name), null,
                    1, DrawableResolver.getDrawable("help")
                )
            )
        }
    }

    private fun addSmsItem(
        settings: WatchSettings,
        watchSettings: com.elvodor.foresight.global.database.entities.user.WatchSettings
    ) {
        if (settings.status) {
            this.items.add(
                createItem(
                    3,
                    watchSettings.isSMSEnabled, getLocalizedString(settings.name), null,
                    1, DrawableResolver.getDrawable("help")
                )
            )
        }
    }

    private fun addAppNotificationItem(
        settings: WatchSettings,
        watchSettings: com.elvodor.foresight.global.database.entities.user.WatchSettings
    ) {
        // The localized label is a format pattern filled with the app name; if the lookup gives
        // null, the row name is null.
        if (settings.status) {
            this.items.add(
                createItem(
                    4,
                    watchSettings.isAppNotificationEnabled,
                    getLocalizedString(settings.name)?.format(
                        ForesightApplication.getInstance().getString(R.string.def_app_name)
                    ),
                    null, 1,
                    DrawableResolver.getDrawable("help")
                )
            )
        }
    }

    private fun addHourFormatItem(
        settings: WatchSettings,
        watchSettings: com.elvodor.foresight.global.database.entities.user.WatchSettings
    ) {
        // Shown only when the region configuration returns exactly true for this format and the
        // entry is enabled; the date and distance rows use the same double gate.
        if (RegionConfigManager.getWatchSettingsTimeFormat() == true && settings.status) {
            this.items.add(
                createItem(
                    5,
                    watchSettings.isIs12HrEnabled, getLocalizedString(settings.name), null,
                    0
                )
            )
        }
    }

    private fun addDayMonthItem(
        settings: WatchSettings,
        watchSettings: com.elvodor.foresight.global.database.entities.user.WatchSettings
    ) {
        if (RegionConfigManager.getWatchSettingsDateFormat() == true && settings.status) {
            this.items.add(
                createItem(
                    6,
                    watchSettings.isDayMonth, getLocalizedString(settings.name), null,
                    0
                )
            )
        }
    }

    private fun addKmItem(
        settings: WatchSettings,
        watchSettings: com.elvodor.foresight.global.database.entities.user.WatchSettings
    ) {
        if (RegionConfigManager.getWatchSettingsDistanceFormat() == true && settings.status) {
            // The row is selected when km is off, the inverse of the stored flag. Example:
            // isKmEnabled true gives an unselected row, and after the user selects it
            // applyItemChanges saves isKmEnabled false.
            this.items.add(
                createItem(
                    7,
                    !watchSettings.isKmEnabled, getLocalizedString(settings.name),
                    null, 0
                )
            )
        }
    }

    fun loadWatchSettings() {
        settingsManager.loadWatchSettings()
    }

    fun saveEditedSettings() {
        settingsManager.saveWatchSettings(editedSettings)
    }

    fun readDeviceSettings() {
        settingsManager.readDeviceSettings()
    }

    fun refreshProfile() {
        settingsManager.refreshProfile()
    }

    /**
     * Ids other than 0 to 7 are ignored, and if an id appears twice the later row wins. Fields
     * whose rows are absent from the list keep the values seeded by buildItems.
     */
    fun applyItemChanges(appWatchSettings: ArrayList<AppAndWatchSettings>) {
        // Item ids as assigned by the add*Item functions
        for (index in appWatchSettings.indices) {
            val item = appWatchSettings[index]
            when (item.id) {
                0 -> editedSettings.isAllNotificationsEnabled =
                    item.isSelected
                1 -> editedSettings.isCallEnabled = item.isSelected
                2 -> editedSettings.isGmailEnabled = item.isSelected
                3 -> editedSettings.isSMSEnabled = item.isSelected
                4 -> editedSettings.isAppNotificationEnabled =
                    item.isSelected
                5 -> editedSettings.isIs12HrEnabled = item.isSelected
                6 -> editedSettings.isDayMonth = item.isSelected
                // Inverted again to undo the inversion applied in addKmItem.
                7 -> editedSettings.isKmEnabled = !item.isSelected
            }
        }
    }

    fun updateCurrentSettings(
        watchSettings: com.elvodor.foresight.global.database.entities.user.WatchSettings
    ) {
        currentSettings = watchSettings
    }

    fun buildItems(
        watchSettings: com.elvodor.foresight.global.database.entities.user.WatchSettings
    ): ArrayList<AppAndWatchSettings> {
        // A fresh list on every call, so a list posted earlier is not changed by this rebuild.
        items = ArrayList<AppAndWatchSettings>()
        // Seed the edited copy with the shown values, so rows that end up hidden keep them on save.
        editedSettings.isAllNotificationsEnabled = watchSettings.isAllNotificationsEnabled
        editedSettings.isCallEnabled = watchSettings.isCallEnabled
        editedSettings.isGmailEnabled = watchSettings.isGmailEnabled
        editedSettings.isSMSEnabled = watchSettings.isSMSEnabled
        editedSettings.isAppNotificationEnabled = watchSettings.isAppNotificationEnabled
        editedSettings.isIs12HrEnabled = watchSettings.isIs12HrEnabled
        editedSettings.isDayMonth = watchSettings.isDayMonth
        editedSettings.isKmEnabled = watchSettings.isKmEnabled
        // Reparses the entry list on every rebuild, so changes in the parsed source show up the
        // next time rows are built.
        parseWatchSettingsList()
        // Tags of the parsed watch settings entries
        for (i in watchSettingsList.indices) {
            val settings = watchSettingsList[i]
            // Rows appear in the parser's order, not in id order; tag 503 and any other unlisted
            // tag add no row.
            when (settings.tag) {
                500 -> {
                    addAllNotificationsItem(settings, watchSettings)
                }
                501 -> {
                    addCallItem(settings, watchSettings)
                }
                502 -> {
                    addGmailItem(settings, watchSettings)
                }
                504 -> {
                    addSmsItem(settings, watchSettings)
                }
                505 -> {
                    addAppNotificationItem(settings, watchSettings)
                }
                506 -> {
                    addHourFormatItem(settings, watchSettings)
                }
                507 -> {
                    addKmItem(settings, watchSettings)
                }
                508 -> {
                    addDayMonthItem(settings, watchSettings)
                }
            }
        }
        // The same list is both posted for observers and returned for a direct caller.
        itemsLiveData.postValue(items)
        return items
    }
}
