/*
 * Holds the ECG settings being edited on screen and reports whether they differ from the state
 * captured at load time. loadSettings must run first: it stores the live object, takes a
 * field-by-field snapshot, derives the selected reminder days and picks up the reminder hour and
 * minute. The setters and toggleDay then change the live object, and each change recomputes
 * hasChanges by comparing the Gson JSON of the live object with the snapshot. saveSettings passes
 * the live object to the data source and signals saveCompleted.
 */
package com.elvodor.foresight.modules.views.settings

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.elvodor.foresight.global.database.entities.user.ReminderData
import com.elvodor.foresight.global.database.entities.user.ReminderDay
import com.elvodor.foresight.global.database.entities.user.UserEKGSettings
import com.elvodor.foresight.global.parsers.ekgsettings.model.EKGSettingOptions
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.omronconnect.R
import java.util.Calendar

class EkgSettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = EkgSettingsDataSource()

    /**
     * Live settings object that the setters modify and saveSettings persists.
     */
    private var savedSettings: UserEKGSettings? = null
    /**
     * Snapshot taken in loadSettings; the setters leave it unchanged, so it acts as the baseline
     * for hasChanges.
     */
    private var editedSettings: UserEKGSettings? = null
    val calendar: Calendar = Calendar.getInstance()

    /**
     * Reminder time used when rebuilding reminders; stays 12:00 until a loaded reminder or
     * setReminderTime supplies values.
     */
    private var hour = 12
    private var minute = 0

    val options = MutableLiveData<ArrayList<EKGSettingOptions>>()
    val hasChanges = MutableLiveData<Boolean>()
    val saveCompleted = MutableLiveData<Boolean>()
    private var selectedDays: ArrayList<Int>? = null

    init {
        // The default reminder time is looked up but not used further.
        val defaultTime: String = application.getString(R.string.default_ekg_reminder_time)
    }

    fun is24Hour(): Boolean {
        return ForesightDateUtils.is24HourOrDefault(isDeviceSupported(), isRecordingEnabled())
    }

    fun getDefaultSettings(): UserEKGSettings? {
        return repository.loadSettings()
    }

    fun isDeviceSupported(): Boolean {
        return repository.isRemoteEnabled()
    }

    fun isRecordingEnabled(): Boolean {
        return repository.isLocalEnabled()
    }

    fun saveSettings() {
        // Nothing is saved or signalled before loadSettings has supplied settings.
        savedSettings?.let {
            repository.saveSettings(it)
            saveCompleted.value = true
        }
    }

    fun loadOptions(context: Context) {
        val parsedOptions = repository.parseOptions(context)
        options.value = parsedOptions
    }

    private fun updateChanged() {
        editedSettings?.let { edited ->
            hasChanges.value = Gson().toJson(savedSettings) != Gson().toJson(edited)
        }
    }

    fun setReminderEnabled(enabled: Boolean) {
        savedSettings?.isReminderEnabled = enabled
        if (editedSettings != null) {
            updateChanged()
        }
    }

    /**
     * Without loadSettings, selectedDays is null and the toggle does nothing.
     */
    fun toggleDay(day: Int) {
        selectedDays?.let { days ->
            if (days.isEmpty() || !days.contains(day)) {
                days.add(day)
            } else {
                days.remove(day)
            }
            days.sort()
            rebuildReminders()
            updateChanged()
        }
    }

    fun setFilterType(filter: Int) {
        savedSettings?.filterType = filter
        if (editedSettings != null) {
            updateChanged()
        }
    }

    fun setMainsFilter(mainsFilter: Int) {
        savedSettings?.mainsFilter = mainsFilter
        if (editedSettings != null) {
            updateChanged()
        }
    }

    fun setPaperSize(paperSize: Int) {
        savedSettings?.paperSize = paperSize
        if (editedSettings != null) {
            updateChanged()
        }
    }

    fun setMaxDuration(duration: Int) {
        savedSettings?.maxDuration = duration
        if (editedSettings != null) {
            updateChanged()
        }
    }

    fun loadSettings(userEKGSettings: UserEKGSettings) {
        savedSettings = userEKGSettings
        copySettings(userEKGSettings)
        loadDaysFromReminders()
        // Only the first enabled reminder sets the time; a null hour or minute keeps the current
        // value.
        userEKGSettings.reminders.firstOrNull { it?.isEnabled == true }?.let {
            hour = it.hour ?: hour
            minute = it.minute ?: minute
        }
    }

    /**
     * Replaces the live reminder list with one enabled "ekg" reminder per selected day, all
     * sharing the current hour and minute. Both savedSettings and selectedDays must be set or the
     * !! calls throw.
     */
    private fun rebuildReminders() {
        savedSettings?.reminders!!.clear()
        selectedDays!!.forEach { day ->
            val reminder = ReminderData().apply {
                hour = this@EkgSettingsViewModel.hour
                minute = this@EkgSettingsViewModel.minute
                type = "ekg"
                isEnabled = true
                this.days = ReminderDay().apply {
                    this.day = day
                }
            }
            savedSettings?.reminders?.add(reminder)
        }
    }

    /**
     * Collects each distinct day from enabled reminders. Null reminder entries, or a null day on
     * an enabled reminder, throw.
     */
    private fun loadDaysFromReminders() {
        if (selectedDays == null) {
            selectedDays = arrayListOf()
        }
        selectedDays!!.clear()
        savedSettings?.reminders!!.forEach {
            if (it!!.isEnabled && !selectedDays!!.contains(it.days?.day)) {
                selectedDays!!.add(it.days?.day!!)
            }
        }
    }

    private fun copySettings(settings: UserEKGSettings) {
        // The snapshot gets its own reminder list but holds the same ReminderData objects.
        // Clearing or rebuilding the live list therefore leaves the snapshot's entries in place.
        editedSettings = UserEKGSettings().apply {
            id = settings.id
            emailAddress = settings.emailAddress
            maxDuration = settings.maxDuration
            isVoiceNotes = settings.isVoiceNotes
            isReminderEnabled = settings.isReminderEnabled
            (0 until settings.reminders.size).forEach {
                reminders.add(settings.reminders[it])
            }
            time = settings.time
            mainsFilter = settings.mainsFilter
            paperSize = settings.paperSize
            filterType = settings.filterType
            ekgDeviceType = settings.ekgDeviceType
            updatedTimestamp = settings.updatedTimestamp
            metaData = settings.metaData
        }
    }

    fun setReminderTime(time: String?, calendar: Calendar) {
        // Hour and minute come from the passed calendar in 24-hour form; only seconds are copied
        // into this view model's calendar.
        hour = calendar[Calendar.HOUR_OF_DAY]
        minute = calendar[Calendar.MINUTE]
        this.calendar[Calendar.SECOND] = calendar[Calendar.SECOND]
        // A null time throws here, before the reminders are rebuilt.
        savedSettings?.time = time!!
        rebuildReminders()
        if (editedSettings != null) {
            updateChanged()
        }
    }
}
