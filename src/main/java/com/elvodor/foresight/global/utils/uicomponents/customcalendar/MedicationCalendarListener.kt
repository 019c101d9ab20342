/*
 * Receives day taps and month changes; the month callbacks get the new month's first day.
 */
package com.elvodor.foresight.global.utils.uicomponents.customcalendar

import java.util.Calendar

interface MedicationCalendarListener {
    fun onNextMonth(newMonth: Calendar)

    fun onDayClick(date: Calendar)

    fun onPreviousMonth(newMonth: Calendar)
}
