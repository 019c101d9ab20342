/*
 * Binds reminder data to a layout's seven weekday TextViews and its reminder-time TextView,
 * choosing between a primary and a hint colour for each day label. setWeekdayLabels reads a
 * ReminderDay that holds one integer flag per day and writes the full day labels. setDaysEnabled
 * reads a list of MedicationReminderDay entries keyed by lowercase day name and writes day names
 * cut to a length taken from resources. setReminderTimeText joins formatted times into one line,
 * or hides the view when no time is usable. Each call looks views up by ID, so the passed view
 * must contain every weekday ID it touches.
 */
package com.elvodor.foresight.modules.views.reminders

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.ReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

/**
 * A null day leaves every view untouched. Otherwise all seven labels are rewritten: a day counts
 * as enabled only when its flag is exactly 1, and null, 0 or any other value gives the hint
 * colour.
 */
fun setWeekdayLabels(view: View, day: ReminderDay?) {

    day?.let { reminderDay ->

        if (reminderDay.sunday != null && reminderDay.sunday == 1) {
            val tvSunday = view.findViewById<AppCompatTextView>(ViewIds.tv_sunday)
            val str = view.context.getString(R.string.def_su_label)
            setDayLabel(view, tvSunday, str, true)
        } else {
            val tvSunday = view.findViewById<AppCompatTextView>(ViewIds.tv_sunday)
            val str = view.context.getString(R.string.def_su_label)
            setDayLabel(view, tvSunday, str, false)
        }

        if (reminderDay.monday != null && reminderDay.monday == 1) {
            val tvMonday = view.findViewById<AppCompatTextView>(ViewIds.tv_monday)
            val str = view.context.getString(R.string.def_mo_label)
            setDayLabel(view, tvMonday, str, true)
        } else {
            val tvMonday = view.findViewById<AppCompatTextView>(ViewIds.tv_monday)
            val str = view.context.getString(R.string.def_mo_label)
            setDayLabel(view, tvMonday, str, false)
        }

        if (reminderDay.tuesday != null && reminderDay.tuesday == 1) {
            val tvTuesday = view.findViewById<AppCompatTextView>(ViewIds.tv_tuesday)
            val str = view.context.getString(R.string.def_tu_label)
            setDayLabel(view, tvTuesday, str, true)
        } else {
            val tvTuesday = view.findViewById<AppCompatTextView>(ViewIds.tv_tuesday)
            val str = view.context.getString(R.string.def_tu_label)
            setDayLabel(view, tvTuesday, str, false)
        }

        if (reminderDay.wednesday != null && reminderDay.wednesday == 1) {
            val tvWednesday = view.findViewById<AppCompatTextView>(ViewIds.tv_wednesday)
            val str = view.context.getString(R.string.def_we_label)
            setDayLabel(view, tvWednesday, str, true)
        } else {
            val tvWednesday = view.findViewById<AppCompatTextView>(ViewIds.tv_wednesday)
            val str = view.context.getString(R.string.def_we_label)
            setDayLabel(view, tvWednesday, str, false)
        }

        if (reminderDay.thursday != null && reminderDay.thursday == 1) {
            val tvThursday = view.findViewById<AppCompatTextView>(ViewIds.tv_thursday)
            val str = view.context.getString(R.string.def_th_label)
            setDayLabel(view, tvThursday, str, true)
        } else {
            val tvThursday = view.findViewById<AppCompatTextView>(ViewIds.tv_thursday)
            val str = view.context.getString(R.string.def_th_label)
            setDayLabel(view, tvThursday, str, false)
        }

        if (reminderDay.friday != null && reminderDay.friday == 1) {
            val tvFriday = view.findViewById<AppCompatTextView>(ViewIds.tv_friday)
            val str = view.context.getString(R.string.def_fr_label)
            setDayLabel(view, tvFriday, str, true)
        } else {
            val tvFriday = view.findViewById<AppCompatTextView>(ViewIds.tv_friday)
            val str = view.context.getString(R.string.def_fr_label)
            setDayLabel(view, tvFriday, str, false)
        }

        if (reminderDay.saturday != null && reminderDay.saturday == 1) {
            val tvSaturday = view.findViewById<AppCompatTextView>(ViewIds.tv_saturday)
            val str = view.context.getString(R.string.def_sa_label)
            setDayLabel(view, tvSaturday, str, true)
        } else {
            val tvSaturday = view.findViewById<AppCompatTextView>(ViewIds.tv_saturday)
            val str = view.context.getString(R.string.def_sa_label)
            setDayLabel(view, tvSaturday, str, false)
        }
    }
}

// Shows the day name cut to the configured length, coloured by whether the day is enabled
private fun setAbbreviatedDayLabel(view: View, textView: TextView, text: String, isEnabled: Boolean) {
    // Every localized day name must be at least limit characters long, or substring throws
    // StringIndexOutOfBoundsException. For example, limit 3 and "Monday" give "Mon".
    val limit = view.context.resources.getInteger(R.integer.medication_list_day_name_length)
    val substring = text.substring(0, limit)
    textView.text = substring
    if(isEnabled) {
        textView.setTextColor(ContextCompat.getColor(view.context, R.color.def_primary))
    } else {
        textView.setTextColor(ContextCompat.getColor(view.context, R.color.def_hint_color))
    }
}

/**
 * Writes the text unchanged and sets the primary colour when enabled, otherwise the hint colour.
 */
private fun setDayLabel(view: View, textView: TextView, text: String, isEnabled: Boolean) {
    textView.text = text
    if(isEnabled) {
        textView.setTextColor(ContextCompat.getColor(view.context, R.color.def_primary))
    } else {
        textView.setTextColor(ContextCompat.getColor(view.context, R.color.def_hint_color))
    }
}

/**
 * The view is hidden in two cases: the single-entry sentinel below, and a null or empty list or a
 * null first entry. Otherwise each entry is formatted with the user's 24-hour preference and the
 * connected-device flag, then appended after the reminders label and ": ". Entries after the first
 * may be null. Their null hour and minute go straight to formatTime, which decides how they
 * render. The sentinel test runs before the builder is made, so a sentinel list returns without
 * any further work.
 */
fun setReminderTimeText(view: View, tvReminderTime: TextView, reminderTimeList: List<MedicationReminderTime?>?) {

    // A single entry with hour -1 means no reminder time is set
    if(reminderTimeList != null && reminderTimeList.size == 1 && reminderTimeList.first()?.hour == -1) {
        hide(tvReminderTime)
        return
    }

    val reminderString = java.lang.StringBuilder(view.context.getString(R.string.def_reminders_label)).append(": ")

    if (reminderTimeList.isNullOrEmpty() || reminderTimeList[0] == null) {
        // Only visibility changes here, so the view keeps whatever text an earlier call wrote.
        hide(tvReminderTime)
    } else {

        for (i in reminderTimeList.indices) {
            val hour = reminderTimeList[i]?.hour
            val min = reminderTimeList[i]?.minute
            val reminderTime = ForesightDateUtils.formatTime(hour, min,
                UserProfileManager.is24HourFormat(),
                ConnectedDeviceRepository.hasHeartGuideConfigured())
            reminderString.append(reminderTime)

            // The separator goes only between entries. For example, two times produce "label: t1,
            // t2", with nothing after the last time.
            if (i != reminderTimeList.size - 1) {
                reminderString.append(", ")
            }
        }

        // show is needed because an earlier call on the same view may have hidden it.
        show(tvReminderTime)
        tvReminderTime.text = reminderString

    }

}

/**
 * Only days that appear in the list are touched, and days missing from it keep their earlier text
 * and colour. A null list changes nothing. If a day appears twice, the later entry decides that
 * day's colour.
 */
fun setDaysEnabled(view: View, reminderDays: List<MedicationReminderDay>?) {
    reminderDays?.let {
        for (reminderDay in it) {
            // Matching is exact and case-sensitive, so a value such as "Monday" matches no branch
            // and is skipped.
            when (reminderDay.day) {
                "monday" -> {
                    val tvMonday = view.findViewById<AppCompatTextView>(ViewIds.tv_monday)
                    val str = view.context.getString(R.string.def_monday_label)
                    setAbbreviatedDayLabel(view, tvMonday, str, reminderDay.isEnable)
                }
                "tuesday" -> {
                    val tvTuesday = view.findViewById<AppCompatTextView>(ViewIds.tv_tuesday)
                    val str = view.context.getString(R.string.def_tuesday_label)
                    setAbbreviatedDayLabel(view, tvTuesday, str, reminderDay.isEnable)
                }
                "wednesday" -> {
                    val tvWednesday = view.findViewById<AppCompatTextView>(ViewIds.tv_wednesday)
                    val str = view.context.getString(R.string.def_wednesday_label)
                    setAbbreviatedDayLabel(view, tvWednesday, str, reminderDay.isEnable)
                }
                "thursday" -> {
                    val tvThursday = view.findViewById<AppCompatTextView>(ViewIds.tv_thursday)
                    val str = view.context.getString(R.string.def_thursday_label)
                    setAbbreviatedDayLabel(view, tvThursday, str, reminderDay.isEnable)
                }
                "friday" -> {
                    val tvFriday = view.findViewById<AppCompatTextView>(ViewIds.tv_friday)
                    val str = view.context.getString(R.string.def_friday_label)
                    setAbbreviatedDayLabel(view, tvFriday, str, reminderDay.isEnable)
                }
                "saturday" -> {
                    val tvSaturday = view.findViewById<AppCompatTextView>(ViewIds.tv_saturday)
                    val str = view.context.getString(R.string.def_saturday_label)
                    setAbbreviatedDayLabel(view, tvSaturday, str, reminderDay.isEnable)
                }
                "sunday" -> {
                    val tvSunday = view.findViewById<AppCompatTextView>(ViewIds.tv_sunday)
                    val str = view.context.getString(R.string.def_sunday_label)
                    setAbbreviatedDayLabel(view, tvSunday, str, reminderDay.isEnable)
                }
            }
        }
    }
}
