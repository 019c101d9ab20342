/*
 * Shared, mutable settings read by the calendar view and its adapters: the listener, the page-zero
 * month, the limit taken when the object is created, and the events.
 */
package com.elvodor.foresight.global.utils.uicomponents.customcalendar

import com.elvodor.foresight.global.utils.ForesightDateUtils
import java.util.Calendar
import java.util.Date

class CalendarProperties {
    var listener: MedicationCalendarListener? = null
    val currentCalendar: Calendar = ForesightDateUtils.getStartOfDayCalendar(Date())
    val limitCalendar: Calendar = Calendar.getInstance()
    var events: List<CalendarEvent> = mutableListOf()

    companion object
}
