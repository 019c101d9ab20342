/*
 * Runs as a no-argument callback. It hides the fragment's loading indicator, then builds the
 * morning and evening time windows from the user's time preferences. Each window's start and end
 * are turned into epoch milliseconds and passed to the view model's countReadings, and each result
 * is bound to its layout section with a localized title. When DateUtils.isPreviousDay reports true
 * for the morning start, dayOffset is -1 and both windows are built one day earlier; otherwise
 * they use the current day.
 */
package com.elvodor.foresight.view.module.dashboard.bloodpressure.fragment

import com.elvodor.foresight.entities.user.UserTimePreferences
import com.elvodor.omronconnect.R
import utils.DateUtils

internal class ReadingTimeSlotUpdater(
    private val fragment: BloodPressureFragment,
    private val preferences: UserTimePreferences
) : () -> Unit {

    override operator fun invoke() {
        with(fragment) {
            baseActivity.hideLoadingIndicator()

            //Getting morning's reading quantity
            val dayOffset = if (DateUtils.isPreviousDay(
                    preferences.morningStartHours,
                    preferences.morningStartMinutes
                )
            ) -1 else 0

            val morningStart = DateUtils.buildCalendar(
                hours = preferences.morningStartHours,
                minutes = preferences.morningStartMinutes,
                dayOffset = dayOffset
            ).timeInMillis

            // Window ends are set to second 59 of the end minute, so an end of 09:59 becomes
            // 09:59:59 and readings within that last minute fall inside the range.
            val morningEnd = DateUtils.buildCalendar(
                hours = preferences.morningEndHours,
                minutes = preferences.morningEndMinutes,
                seconds = 59,
                dayOffset = dayOffset
            ).timeInMillis

            fragment.bloodPressureViewModel
                .countReadings(morningStart, morningEnd)
                .bindReadingsSectionOf(
                    fragment.binding.layoutMorningReadings.tvReadingTimeTitle,
                    fragment.getString(R.string.def_morning),
                    fragment.binding.layoutMorningReadings
                )

            //Getting evening's reading quantity

            val partOneEvening = DateUtils.buildCalendar(
                hours = preferences.eveningStartHours,
                minutes = preferences.eveningStartMinutes,
                dayOffset = dayOffset
            ).timeInMillis

            // The end day comes from DateUtils.eveningEndDayOffset instead of reusing dayOffset,
            // so the evening end day is chosen apart from its start day.
            val partTwoEvening = DateUtils.buildCalendar(
                hours = preferences.eveningEndHours,
                minutes = preferences.eveningEndMinutes,
                seconds = 59,
                dayOffset = DateUtils.eveningEndDayOffset(dayOffset, preferences)
            ).timeInMillis

            fragment.bloodPressureViewModel
                .countReadings(partOneEvening, partTwoEvening)
                .bindReadingsSectionOf(
                    fragment.binding.layoutEveningReadings.tvReadingTimeTitle,
                    fragment.getString(R.string.def_evening),
                    fragment.binding.layoutEveningReadings
                )
        }
    }
}
