/*
 * Describes how a matching day is drawn: background drawable and text color.
 */
package com.elvodor.foresight.global.utils.uicomponents.customcalendar

import java.util.Calendar

data class CalendarEvent(
    val calendarDay: Calendar,
    val drawableResId: Int,
    val dayColor: Int
)
