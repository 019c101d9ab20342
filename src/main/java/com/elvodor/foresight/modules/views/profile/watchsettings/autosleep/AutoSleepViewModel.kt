/*
 * Exposes the auto-sleep settings held by an AutoSleepSettings instance to a settings screen as
 * LiveData, and forwards enable and sleep-window changes back to that same instance. It also
 * supplies the picker contents: zero-padded hour lists for 12-hour and 24-hour clocks, chosen by
 * is24HourFormat, plus localized AM and PM labels.
 */
package com.elvodor.foresight.modules.views.profile.watchsettings.autosleep

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.omronconnect.R
import java.util.Calendar

class AutoSleepViewModel(application: Application) : AndroidViewModel(application) {

    private val autoSleepRepository = AutoSleepSettings()

    init {
        // Access each live data once when the view model is created
        autoSleepRepository.endTimeStore
        autoSleepRepository.startTimeStore
        autoSleepRepository.enabledState
    }

    fun getAutoSleepEnabled(): LiveData<Boolean> = autoSleepRepository.enabledState

    fun getSleepStartTime(): LiveData<Calendar> = autoSleepRepository.startTimeStore

    fun getSleepEndTime(): LiveData<Calendar> = autoSleepRepository.endTimeStore

    fun is24HourFormat() = UserProfileManager.is24HourFormat()

    /**
     * Yields "01" through "12", twelve entries, for the 12-hour picker.
     */
    fun getHourOptions12() = ArrayList<String>().apply {
        for (hour in 1..12) {
            add(String.format("%02d", hour))
        }
    }

    /**
     * Yields "00" through "23", twenty-four entries, so each index equals the hour of day.
     */
    fun getHourOptions24() = ArrayList<String>().apply {
        for (hour in 0..23) {
            add(String.format("%02d", hour))
        }
    }

    /**
     * AM comes first and PM second, so index 0 is AM in the meridian picker.
     */
    fun getMeridianOptions(context: Context) = ArrayList<String>().apply {
        add(context.getString(R.string.def_am))
        add(context.getString(R.string.def_pm))
    }

    fun setAutoSleepEnabled(isEnable: Boolean) {
        autoSleepRepository.setEnabled(isEnable)
    }

    /**
     * Hours and meridians are passed on unchanged as the picker strings, not parsed here.
     */
    fun setSleepWindow(startHour: String, startMeridian: String,
                       endHour: String, endMeridian: String) {
        autoSleepRepository.saveSleepWindow(startHour, startMeridian, endHour, endMeridian)
    }
}
