package com.elvodor.foresight.global.utils

import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Calendar
import java.util.TimeZone

/**
 * Date helpers of the older screens, under the names they call; the formatting itself is
 * ForesightDateUtils'.
 */
object DateUtils {

    fun currentCalendar(): Calendar = Calendar.getInstance()

    fun currentTimeMillis(): Long = System.currentTimeMillis()

    fun nowMillis(): Long = currentTimeMillis()

    /** Today at the given hour and minute (seconds and millis cleared). */
    fun todayAt(hour: Int, minute: Int): Calendar = currentCalendar().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    fun calendarAt(hour: Int, minute: Int): Calendar = todayAt(hour, minute)

    /** How many days back the first of [days] days ending today lies. */
    fun getDaysOffset(days: Int): Int = days - 1

    fun formatDate(format: String, date: Long): String = ForesightDateUtils.formatDate(format, date)

    /** The pattern the history screens show their dates in. */
    fun defaultPattern(): String = "MMM dd yyyy"

    /** The start (00:00) and the end (23:59:59) of the day of [date]. */
    fun toStartDateString(date: Long): Long = ForesightDateUtils.getStartOfDayMillis(date)

    fun toEndDateString(date: Long): Long = ForesightDateUtils.getEndOfDayMillis(date)

    /** [pattern] with the day before the month when the user's setting says so. */
    fun formatDateTime(pattern: String, date: Long, now: Long, isDayMonthFormat: Boolean): String {
        val format = if (isDayMonthFormat) pattern.replace("MMM dd", "dd MMM") else pattern
        return ForesightDateUtils.formatWithLocale(format, date)
    }

    /** The time of [date] in the user's 12/24-hour choice (the device's unless set manually). */
    fun formatTime(date: Long, now: Long, isClockFormat24: Boolean, isTzManual: Boolean): String =
        ForesightDateUtils.formatTime(date, isClockFormat24, isTzManual)

    fun formatTime(pattern: String, date: Long, now: Long, zoneId: ZoneId): String =
        SimpleDateFormat(pattern).apply { timeZone = TimeZone.getTimeZone(zoneId) }.format(date)
}
