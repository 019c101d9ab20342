package com.elvodor.foresight.modules.views.profile.reminder.editreminder

import androidx.lifecycle.ViewModel
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.ReminderData
import com.elvodor.foresight.global.utils.ForesightDateUtils

/**
 * ViewModel for [EditReminderActivity].
 *
 * Holds the state of the reminder currently being edited
 * (position, time and reminder type).
 */
class EditReminderViewModel : ViewModel() {

    // ── State ──────────────────────────────────────────────────────────────────

    private var reminderData: ReminderData? = null
    /**
     * Set only by loadReminder and returned unchanged with the result.
     */
    var position = 0
        private set
    var hour = 0
    var minute = 0

    /**
     * Defaults to "measure", the same fallback the activity uses for the BP measurement option.
     */
    var reminderType = "measure"
    private val formatHelper: DisplaySettings = DisplaySettings()
    // ── Derived display state ──────────────────────────────────────────────────

    fun isMetricUnit(): Boolean = ConnectedDeviceRepository.instance.hasHeartGuideConfigured()
    fun isTimeDisplayValid(): Boolean {
        return ForesightDateUtils.is24HourOrDefault(
            formatHelper.is24HourFormat(),
            formatHelper.isMetricUnit()
        )
    }

    // ── Display ────────────────────────────────────────────────────────────────

    fun getDisplayTime(): String = ForesightDateUtils.formatTime(
        hour,
        minute,
        isClockFormat24 = UserProfileManager.instance.is24HourFormat(),
        isTzManual = ConnectedDeviceRepository.instance.hasHeartGuideConfigured()
    )

    // ── Actions ────────────────────────────────────────────────────────────────

    /** Returns the original [ReminderData] with the updated hour, minute and type applied. */
    fun getReminderDataWithTime(): ReminderData? = reminderData?.apply {
        // This writes into the loaded ReminderData instance itself, so hasTimeChanged is false
        // afterwards.
        this.hour = this@EditReminderViewModel.hour
        this.minute = this@EditReminderViewModel.minute
        this.type = this@EditReminderViewModel.reminderType
    }

    /**
     * True when the time or the reminder type differs from the loaded reminder. Returns true
     * while no reminder is loaded. It also returns true when the loaded hour or minute was null,
     * because null never equals the 0 that loadReminder substitutes.
     */
    fun hasTimeChanged(): Boolean =
        reminderData?.hour != hour || reminderData?.minute != minute || reminderData?.type != reminderType

    /**
     * Stores [reminder] with its [positionIndex] and populates [hour],
     * [minute] and [reminderType] from it.
     */
    fun loadReminder(positionIndex: Int, reminder: ReminderData) {
        position = positionIndex
        reminderData = reminder
        reminderType = reminder.type
        // A missing hour or minute becomes 0, e.g. a null time shows as 00:00.
        hour = reminder.hour ?: 0
        minute = reminder.minute ?: 0
    }
}
