package com.elvodor.foresight.global.view.dialog

import androidx.fragment.app.FragmentManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.omronconnect.R
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Calendar
import java.util.Locale

/**
 * Built through Builder. The calendar is the same instance given to setCalendar, and
 * showDateTimePicker changes it.
 */
class TimePickerHelper private constructor(
    /**
     * When true, the current hour, minute and second are passed to the time picker.
     * Set to true only when [calendar] has the same date as today.
     * Must be set using [enableSeconds].
     */
    private val showSeconds: Boolean,
    /**
     * The calendar instance indicating the date and time where the time picker will start the
     * selection. This is also where the calendar instance returned is [showDateTimePicker]
     * will be set with date and time based on user selection.
     */
    private val calendar: Calendar,
    /** If time picker is in 24 hour format. By default, it is set to false  */
    private val is24Hour: Boolean,
    /** The picker's language; the device's when null. */
    private val locale: Locale? = null,
) {


    /**
     * Displays the custom Android [TimePickerDialog].
     *
     * @param fragmentManager The fragment manager.
     */
    fun showTimePicker(fragmentManager: FragmentManager, onTimeSelected: (hour: Int, minute: Int) -> Unit) {
        // Only hour and minute reach the caller; calendar is left unchanged and there is no cancel
        // callback.
        showDialog(fragmentManager, TimeSetCallback(onTimeSelected), null)
    }

    /**
     * Displays the custom Android [TimePickerDialog].
     *
     * @param fragmentManager The fragment manager.
     * @param onTimeSelected Invoked when a time is selected, provides formatted time and calendar.
     * @param onCancel invoked when the user cancelled the dialog.
     */
    fun showDateTimePicker(
        fragmentManager: FragmentManager,
        onTimeSelected: (formatTime: String, calendar: Calendar) -> Unit,
        onCancel: (() -> Unit)? = null,
    ) {
        showDialog(
            fragmentManager,
            object : TimePickerDialog.OnTimeSetListener {
                override fun onTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
                    // Only hour and minute change; date, second and millisecond keep their values.
                    // For example, 08:15:42 with 21:30 picked becomes 21:30:42.
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    calendar.set(Calendar.MINUTE, minute)
                    // The text depends on is24Hour and on hasHeartGuideConfigured().
                    val time = ForesightDateUtils.formatTime(
                        calendar.timeInMillis, is24Hour,
                        ConnectedDeviceRepository.instance.hasHeartGuideConfigured()
                    )
                    // Hands back the helper's own calendar, so later picks overwrite what the
                    // caller received.
                    onTimeSelected(time, calendar)
                }
            },
            onCancel
        )
    }

    /**
     * Displays a dialog with the specified [callback] accepting a time.
     *
     * @param fragmentManager The fragment manager.
     * @param callback The callback to execute when a time is selected by the user.
     * @param onCancel invoked when the user cancelled the dialog.
     */
    private fun showDialog(fragmentManager: FragmentManager, callback: TimePickerDialog.OnTimeSetListener, onCancel: (() -> Unit)?) {
        // The picker starts at calendar's hour and minute.
        val timePickerDialog = TimePickerDialog.newInstance(
            callback,
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            is24Hour
        )
        if (showSeconds) {
            // Uses the current clock, not calendar; showSeconds is only true when calendar was
            // today in enableSeconds.
            val now = Calendar.getInstance()
            timePickerDialog.setMaxTime(
                now[Calendar.HOUR_OF_DAY],
                now[Calendar.MINUTE],
                now[Calendar.SECOND]
            )
        }
        timePickerDialog.setOkText(R.string.def_ok)
        timePickerDialog.setCancelText(R.string.def_cancel)

        // Cancelling without an onCancel does nothing further.
        timePickerDialog.setOnCancelListener { onCancel?.invoke() }

        locale?.let { timePickerDialog.setLocale(it) }
        timePickerDialog.vibrate(false)
        timePickerDialog.show(fragmentManager, TAG_CUSTOM_TIME_PICKER)
    }

    /**
     * This is the builder class for [TimePickerHelper].
     * It has sensible defaults where some setters are optional.
     */
    class Builder {

        /**
         * When true, the current hour, minute and second are passed to the time picker.
         * Set to true only when [calendar] has the same date as today.
         */
        private var showSeconds = false

        /**
         * The calendar instance indicating the date and time where the time picker will start the
         * selection. This is also where the calendar instance returned is [showDateTimePicker]
         * will be set with date and time based on user selection.
         */
        private var calendar = Calendar.getInstance()

        /**
         * If time picker is in 24 hour format. By default, it is set to false.
         */
        private var is24Hour = false

        private var locale: Locale? = null

        fun setLocale(locale: Locale) {
            this.locale = locale
        }

        fun setIs24Hour(is24Hour: Boolean) {
            this.is24Hour = is24Hour
        }

        /**
         * Enables [showSeconds] only if [calendar] is today.
         */
        fun enableSeconds() {
            // Checks the calendar held right now, so call setCalendar first. A later setCalendar
            // with another day leaves showSeconds true.
            if (ForesightDateUtils.isToday(calendar)) {
                showSeconds = true
            }
        }

        /**
         * Sets the calendar that will be used by the time picker to initialized the action.
         */
        fun setCalendar(calendar: Calendar) {
            // Stored by reference; setTime and picks change the caller's instance.
            this.calendar = calendar
        }

        /**
         * Changes whichever calendar is current. A later setCalendar discards this time.
         */
        fun setTime(hourOfDay: Int, minute: Int) {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendar.set(Calendar.MINUTE, minute)
        }

        /**
         * Every helper built from one Builder shares the same calendar.
         */
        fun build() = TimePickerHelper(showSeconds, calendar, is24Hour, locale)
    }

    companion object {
        /** Tag for time picker when passed to its show method */
        private const val TAG_CUSTOM_TIME_PICKER = "TAG_CUSTOM_TIME_PICKER"
    }
}
