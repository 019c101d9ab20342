/*
 * Formats, parses and calculates dates and times using java.util Calendar and SimpleDateFormat,
 * java.time and Joda-Time. Most formatters choose a pattern from the user's day-month and
 * 12/24-hour choices, then a locale: LocaleManager's saved locale, or RegionConfigManager's app
 * locale where a method checks for one. Methods that take a tzOffset add it to the epoch millis
 * and format in UTC, so the text shows the wall clock at that offset. The others read the device's
 * default zone. The week and month navigation helpers change the Calendar passed in and return its
 * time, with week bounds chosen by RegionConfigManager.isEu. The object holds no mutable state,
 * and each formatter builds a new SimpleDateFormat on every call.
 */
package com.elvodor.foresight.global.utils

import android.os.Build
import android.text.TextUtils
import android.text.format.DateUtils
import androidx.annotation.RequiresApi
import app.region.RegionConfigManager
import app.locale.LocaleManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.omronconnect.R
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.Months
import org.joda.time.MutableDateTime

object ForesightDateUtils {
    /**
     * Logger named after the object's simple class name; parseToMillis and parseDate use it to
     * record parse failures at INFO level.
     */
    private val LOGGER = Logger.getLogger(ForesightDateUtils::class.java.simpleName)

    const val MILLIS_IN_HOUR = 60 * 60 * 1000L
    /**
     * 24 × 3,600,000 = 86,400,000 ms. This is a fixed length, so it does not follow days that
     * daylight saving makes 23 or 25 hours long.
     */
    const val MILLIS_IN_DAY = 24 * MILLIS_IN_HOUR

    fun formatDate(format: String, date: Long): String {
        val d = Date()
        d.time = date
        var f = format
        // Only the three exact month-first patterns are rewritten, and only when the stored user
        // profile prefers day-month order. Any other pattern, such as "MMM dd yyyy, HH:mm", passes
        // through unchanged.
        if (!TextUtils.isEmpty(format) && (format == "MMM dd yyyy" || format == "MMM dd" || format == "MMM dd\nyyyy") && UserProfileManager.getInstance().isDayMonthFormat()) {
            // For day-month users "MMM dd\nyyyy" becomes "dd MMM\nyyyy" and "MMM dd" becomes
            // "dd MMM", as in formatDateWithOffset.
            f = if (format == "MMM dd\nyyyy") {
                "dd MMM\nyyyy"
            } else if (format == "MMM dd") {
                "dd MMM"
            } else {
                "dd MMM yyyy"
            }
        }
        // The saved locale is the default, and a non-null app locale from RegionConfigManager
        // replaces it. Formatting uses the device's default time zone.
        var sdf = SimpleDateFormat(f, LocaleManager.getSavedLocale())
        val appLocale = RegionConfigManager.instance.getAppLocale()
        if (appLocale != null) {
            sdf = SimpleDateFormat(f, LocaleManager.toLocale(appLocale))
        }
        return sdf.format(d)
    }

    fun formatDateUs(format: String, date: Long): String {
        val d = Date()
        d.time = date
        // The fixed US locale keeps month and AM/PM text in English whatever the user's language;
        // the zone is the device default.
        val sdf = SimpleDateFormat(format, Locale.US)
        return sdf.format(d)
    }

    /**
     * @param style the DateFormat style
     */
    fun getDatePattern(style: Int): String {
        // Style is one of DateFormat.SHORT, MEDIUM, LONG or FULL. The pattern comes from the
        // device locale, not the saved app locale.
        return (SimpleDateFormat.getDateInstance(style, LocaleManager.getDeviceLocale()) as SimpleDateFormat).toPattern()
    }

    /**
     * Whether the month comes before the day in the device's medium date pattern.
     */
    fun isMonthBeforeDay(): Boolean {
        // Lower-casing folds month "M" and minute "m" together. For "MMM d, y" the indexes are 0
        // and 4, giving true; for "d MMM y" they are 2 and 0, giving false. A pattern with no d
        // yields -1 and false.
        val pattern = (SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, LocaleManager.getDeviceLocale()) as SimpleDateFormat).toPattern().toLowerCase()
        return pattern.indexOf("m") < pattern.indexOf("d")
    }

    fun getTimePattern(): String {
        // Short time style in the device locale, not the saved app locale.
        val dateFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT, LocaleManager.getDeviceLocale())
        return (dateFormat as SimpleDateFormat).toPattern()
    }

    fun formatWithLocale(format: String, date: Long): String {
        val d = Date()
        d.time = date
        // Unlike formatDate, there is no day-month rewrite and no app-locale override: only the
        // saved locale and the device zone.
        val sdf = SimpleDateFormat(format, LocaleManager.getSavedLocale())
        return sdf.format(d)
    }

    fun getEndOfDayMillis(date: Long): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = date
        // Start of the local day plus 24 hours minus one second, so a start of 00:00:00.000 gives
        // 23:59:59.000 on a 24-hour day. getEndOfDay instead ends at .999.
        return getStartOfDayMillis(c.time) + DateUtils.DAY_IN_MILLIS - 1000
    }

    fun getEndOfDayMillis(date: Date?): Long {
        return if (date != null) {
            // A null date gives 0 rather than throwing, matching getStartOfDayMillis(Date?).
            getStartOfDayMillis(date) + DateUtils.DAY_IN_MILLIS - 1000
        } else 0
    }

    fun getEndOfDayMillis(date: Date?, timeZone: TimeZone): Long {
        return if (date != null) {
            // Same arithmetic as above, but the day starts at midnight in the given zone rather
            // than the device zone.
            getStartOfDayMillis(date, timeZone) + DateUtils.DAY_IN_MILLIS - 1000
        } else 0
    }

    fun getEndOfAmMillis(date: Long): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = date
        // Start of day plus 12 hours minus one second: 11:59:59.000 on the same local day.
        return getStartOfDayMillis(c.time) + DateUtils.HOUR_IN_MILLIS * 12 - 1000
    }

    fun getStartOfDayMillis(date: Long): Long {
        return getStartOfDayMillis(Date(date))
    }

    private fun getStartOfDay2(date: Date): Date {
        // Gives the same result as getStartOfDay but takes a non-null Date. The pre-Oreo week
        // count uses it to compare whole days.
        val cal = GregorianCalendar()
        cal.time = date
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.time
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun getChronoWeeksBetween(startCalender: Calendar, endCalender: Calendar): Int {
        // Both instants become local date-times in the device zone. ChronoUnit.WEEKS counts
        // complete 7-day spans and truncates toward zero, so 13 days gives 1 and an end before the
        // start gives a negative count.
        val startCal = Instant.ofEpochMilli(startCalender.timeInMillis)
        val endCal = Instant.ofEpochMilli(endCalender.timeInMillis)
        val start = LocalDateTime.ofInstant(startCal, ZoneId.systemDefault())
        val end = LocalDateTime.ofInstant(endCal, ZoneId.systemDefault())
        return ChronoUnit.WEEKS.between(start, end).toInt()
    }


    fun getStartOfDayMillis(date: Date?): Long {
        return if (date != null) {
            // Midnight of date in the device zone. Null gives 0, which isInDateRange then compares
            // as the epoch.
            getStartOfDayCalendar(date).timeInMillis
        } else 0
    }

    fun getStartOfDayMillis(date: Date?, timeZone: TimeZone): Long {
        return if (date != null) {
            // Midnight in timeZone, which can fall on a different calendar day than in the device
            // zone for the same instant.
            getStartOfDayCalendar(date, timeZone).timeInMillis
        } else 0
    }

    fun getStartOfDay(date: Date?): Date {
        val cal = Calendar.getInstance()
        // Time fields are zeroed in the device zone and the date is kept.
        cal.time = date
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.time
    }

    /**
     * Gets the end of day.
     *
     * @param date the date
     * @return the end of day
     */
    fun getEndOfDay(date: Date?): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        // 23:59:59.999 in the device zone, one millisecond before the next midnight on an ordinary
        // day.
        cal[Calendar.HOUR_OF_DAY] = 23
        cal[Calendar.MINUTE] = 59
        cal[Calendar.SECOND] = 59
        cal[Calendar.MILLISECOND] = 999
        return cal.time
    }

    /** Today at [hour]:[minute]:00.000, moved on by [dayOffset] days. */
    fun createCalendar(hour: Int, minute: Int, dayOffset: Int = 0): Calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        // The day shift runs after the time is set and rolls across month and year ends. An offset
        // of -1 on the 1st lands on the last day of the month before.
        add(Calendar.DATE, dayOffset)
    }

    /** The time of day of [value] in [timeZone], in the language of the app for the user's [region]. */
    fun formatTime(value: Long, isClockFormat24: Boolean, region: String?, timeZone: TimeZone): String {
        // "h:mm a" has no leading zero on the hour. resolveLocale keeps only the language of the
        // current language code and uses region as the country.
        val sdf = SimpleDateFormat(if (isClockFormat24) "HH:mm" else "h:mm a", resolveLocale(region, LocaleManager.getCurrentLanguageCode()))
        // The instant is shown in the given zone, not the device zone.
        sdf.timeZone = timeZone
        return sdf.format(Date(value))
    }

    /** The locale of [language] (a tag such as "en-US") in the user's [region] (a country code). */
    fun resolveLocale(region: String?, language: String): Locale = Locale(LocaleManager.toLocale(language).language, region.orEmpty())

    fun is24HourFormat(): Boolean {
        // Reads the device's 12/24-hour system setting through the application context.
        return android.text.format.DateFormat.is24HourFormat(ForesightApplication.getInstance())
    }

    fun isInDaylightTime(timeZone: TimeZone): Boolean {
        // Checked at the current instant only.
        return timeZone.inDaylightTime(Date())
    }

    /**
     * Gets the time zone offset seconds.
     *
     * @return the time zone offset seconds
     */
    val timeZoneOffsetSeconds: String
        get() {
            val tz = TimeZone.getDefault()
            // Offset of the device zone at this moment, including any daylight-saving shift.
            // Integer division turns it into seconds: +05:30 gives 19,800,000 ms and "19800", and
            // zones west of UTC give negative text such as "-18000".
            val totalMilliSeconds = tz.getOffset(Date().time)
            val totalSeconds = (totalMilliSeconds / 1000).toString()
            return totalSeconds
        }

    /**
     * JvmName gives this function its own JVM name, so it does not clash with the getter generated
     * for the property above.
     */
    @JvmName("timeZoneOffsetSecondsText")
    fun getTimeZoneOffsetSeconds(): String = timeZoneOffsetSeconds


    fun getTimeZoneOffsetMillis(): Long {
        val tz = TimeZone.getDefault()
        // Current offset of the device zone, daylight saving included.
        return tz.getOffset(Date().time).toLong()
    }

    fun getTimeZoneOffsetMillis(timeZone: String): Long {
        return when {
            // A plain integer, optionally signed, is read as seconds: "3600" gives 3,600,000 ms
            // and "-18000" gives -18,000,000. Anything else is treated as a zone ID and its
            // current offset is used. An ID the JDK does not know resolves to GMT, giving 0.
            timeZone.matches("[+-]?\\d+".toRegex()) -> timeZone.toLong() * 1000
            else -> TimeZone.getTimeZone(timeZone).getOffset(Date().time).toLong()
        }
    }

    /**
     * Gets the default time zone.
     *
     * @return the default time zone
     */
    fun getDefaultTimeZone(): TimeZone {
        return TimeZone.getDefault()!!
    }

    fun getTimeZoneByOffset(offsetMilli: Long): TimeZone {
        val tzOffsetMinutes = offsetMilli.toInt()
        // TimeZone.getAvailableIDs takes a raw offset in milliseconds and returns the IDs with
        // that standard offset. The first in the platform's order is used, and an empty result
        // falls back to the device zone.
        val ids = TimeZone.getAvailableIDs(tzOffsetMinutes)
        return if (ids != null && ids.isNotEmpty()) {
            TimeZone.getTimeZone(ids[0])
        } else TimeZone.getDefault()
    }

    fun toLocalMillis(timeMillis: Long): Long {
        // Adds the device offset as of now, not as of timeMillis. getOffsetAt gives the offset in
        // effect at a chosen instant.
        return timeMillis + getTimeZoneOffsetMillis()
    }

    fun getOffsetAt(time: Long): Long {
        // Device zone offset in effect at the given instant, daylight saving included.
        return TimeZone.getDefault().getOffset(time).toLong()
    }

    fun getDayOfWeekShort(datetime: Long): String {
        // The weekday is taken in UTC, not the device zone. The short text is Joda's abbreviation
        // in the JVM default locale.
        val dt = DateTime(datetime, DateTimeZone.forID("UTC"))
        val dtf = dt.dayOfWeek()
        return dtf.asShortText
    }

    fun getDayOfMonthShort(datetime: Long): String {
        // Day of month in UTC as text; for this numeric field Joda's short text is the number
        // itself, such as "7".
        val dt = DateTime(datetime, DateTimeZone.forID("UTC"))
        val dtf = dt.dayOfMonth()
        return dtf.asShortText
    }

    fun getNowMillis(): Long {
        val calendar = Calendar.getInstance()
        return calendar.timeInMillis
    }

    fun getStartOfDayCalendar(date: Date): Calendar {
        val startCalender = Calendar.getInstance()
        // Same zeroing as getStartOfDay, but it returns the mutable Calendar so callers can keep
        // stepping it.
        startCalender.time = date
        startCalender[Calendar.HOUR_OF_DAY] = 0
        startCalender[Calendar.MINUTE] = 0
        startCalender[Calendar.SECOND] = 0
        startCalender[Calendar.MILLISECOND] = 0
        return startCalender
    }

    fun getStartOfDayCalendar(date: Date, timeZone: TimeZone): Calendar {
        // The Calendar is created in timeZone, so the zeroed fields mean midnight there.
        val startCalender = Calendar.getInstance(timeZone)
        startCalender.time = date
        startCalender[Calendar.HOUR_OF_DAY] = 0
        startCalender[Calendar.MINUTE] = 0
        startCalender[Calendar.SECOND] = 0
        startCalender[Calendar.MILLISECOND] = 0
        return startCalender
    }

    fun clearTime(calendar: Calendar) {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // DST_OFFSET is also forced to 0, so the millis are computed without a daylight-saving
        // shift. getDaysBetween clears both its calendars this way before subtracting.
        calendar[Calendar.DST_OFFSET] = 0
    }

    fun getMonthBoundaryMillis(monthOffset: Int): Long {
        val c = Calendar.getInstance()
        // Months are added before the day is set to 1. On a 31st the add clamps to the target
        // month's last day first, and the month stays the same. Example: offset -1 from any day of
        // March gives 00:00 on the 1st of February.
        c.add(Calendar.MONTH, monthOffset)
        c[Calendar.DATE] = 1
        val date = c.timeInMillis
        return getStartOfDayMillis(Date(date))
    }

    fun getMonthStartMillis(monthOffset: Int): Long {
        val c = Calendar.getInstance()
        clearTime(c)
        c[Calendar.DATE] = 1
        // monthOffset is a count of months since January 1970, read in UTC. Joda months run 1..12
        // and Calendar months 0..11, hence the -1. The day of month is set to 1.
        c[Calendar.YEAR] = getYearAfterMonths(monthOffset)
        // Example: monthOffset 13 gives Joda month 2 and Calendar month 1, one year after 1970.
        // The fields are applied in the device zone, so the result is local midnight.
        c[Calendar.MONTH] = getMonthOfYearAfterMonths(monthOffset) - 1
        return getStartOfDayMillis(c.time)
    }

    fun getTomorrowMillis(): Long {
        val tomorrowCal = Calendar.getInstance()
        tomorrowCal.add(Calendar.DATE, 1)
        // Same time of day, one calendar day later in the device zone.
        return tomorrowCal.timeInMillis
    }

    fun getYesterdayMillis(): Long {
        val yesterdayCal = Calendar.getInstance()
        // Same time of day, one calendar day earlier in the device zone.
        yesterdayCal.add(Calendar.DAY_OF_YEAR, -1)
        return yesterdayCal.timeInMillis
    }

    fun setStartOfWeek(calendar: Calendar?): Calendar? {
        if (calendar != null) {
            // EU weeks run Monday to Sunday and all others Sunday to Saturday. The time of day is
            // left unchanged.
            if (RegionConfigManager.instance.isEu()) {
                // Setting DAY_OF_WEEK moves within the calendar's current week, whose bounds come
                // from its firstDayOfWeek. In a Sunday-first week a Sunday ends the Monday week
                // before, so only a Sunday steps back a week first.
                if (calendar.firstDayOfWeek == Calendar.SUNDAY && calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
                    calendar.add(Calendar.WEEK_OF_YEAR, -1)
                }
                calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
            } else {
                // In a Monday-first week a Sunday is the last day, so setting SUNDAY on any other
                // day would move forward. Stepping back a week first lands on the Sunday before.
                // Example: a Wednesday goes back to the previous Wednesday, then to the Sunday
                // ending that week, three days before the original.
                if (calendar.firstDayOfWeek == Calendar.MONDAY && calendar[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) {
                    calendar.add(Calendar.WEEK_OF_YEAR, -1)
                }
                calendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
            }
        }
        return calendar
    }

    fun setEndOfWeek(calendar: Calendar?): Calendar? {
        if (calendar != null) {
            // The end of the week is set to 23:59:00.000, not 23:59:59.
            calendar[Calendar.HOUR_OF_DAY] = 23
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            if (RegionConfigManager.instance.isEu()) {
                // In a Sunday-first week the Sunday is the one before, so any other day steps on a week.
                if (calendar.firstDayOfWeek == Calendar.SUNDAY && calendar[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) {
                    calendar.add(Calendar.WEEK_OF_YEAR, 1)
                }
                calendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
            } else {
                // In a Monday-first week a Sunday closes the week, so its Saturday is the day
                // before. Stepping on a week first gives the Saturday six days later.
                if (calendar.firstDayOfWeek == Calendar.MONDAY && calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
                    calendar.add(Calendar.WEEK_OF_YEAR, 1)
                }
                calendar[Calendar.DAY_OF_WEEK] = Calendar.SATURDAY
            }
        }
        return calendar
    }

    fun getWeeksBetween(startCalender: Calendar, endCalender: Calendar): Int {
        // java.time needs API 26 (O), and older devices use the manual loop. The first path counts
        // elapsed time between local date-times, while the loop compares start-of-day dates, so
        // the time of day affects only the first path.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getChronoWeeksBetween(startCalender, endCalender)
        } else {
            getWeeksBetweenDates(startCalender.time, endCalender.time)
        }
    }

    private fun getWeeksBetweenDates(firstDate: Date, secondDate: Date): Int {
        if (secondDate.before(firstDate)) {
            return -getWeeksBetweenDates(secondDate, firstDate)
        }

        val firstDay = getStartOfDay2(firstDate)
        val secondDay = getStartOfDay2(secondDate)

        val cal = GregorianCalendar()
        cal.time = firstDay
        // The loop counts week steps until the cursor passes secondDay, minus one. The
        // same day gives 0, a 7-day gap gives 1 and an 8-day gap gives 1. A reversed order
        // returns the negated count.
        var weeks = -1 // Incremented before the period is checked!
        // The loop compares midnights of both dates in the device zone, so the time of day never
        // changes the count.
        while (!cal.time.after(secondDay)) {
            // add another week
            cal.add(Calendar.WEEK_OF_YEAR, 1)
            weeks++
        }

        return weeks
    }

    fun getMonthsBetween(startCalender: Calendar, endCalender: Calendar): Int {
        // The calendars are reduced to Dates, so each calendar's own zone is dropped and its
        // fields are reread in the device zone.
        return getMonthsBetween(startCalender.time, endCalender.time)
    }

    private fun getMonthsBetween(firstDate: Date, secondDate: Date): Int {
        // Joda reads each Date's fields in the device zone and drops the time. monthsBetween
        // counts whole months, so the 15th of one month to the 14th two months later gives 1.
        val start = LocalDate.fromDateFields(firstDate)
        val end = LocalDate.fromDateFields(secondDate)
        val months = Months.monthsBetween(start, end)
        return months.months
    }

    fun getWeekAgoStartMillis(): Long {
        // Midnight seven calendar days before today, in the device zone.
        return getStartOfDayMillis(dateOneWeekAgo)
    }

    /**
     * Now minus seven days through DAY_OF_YEAR, which rolls across year ends. The time of day is
     * kept.
     */
    val dateOneWeekAgo: Date
        get() = Calendar.getInstance().apply { time = Date() }
                .apply { add(Calendar.DAY_OF_YEAR, -7) }.time

    fun getMonthsSinceEpoch(datetimeMillis: Long): Int {
        // Both ends use the device zone here, while getYearAfterMonths and
        // getMonthOfYearAfterMonths count from the epoch in UTC. Only whole months count: an
        // instant inside the first month after the epoch gives 0.
        val epoch = MutableDateTime(0L)
        val future = DateTime(datetimeMillis)
        return Months.monthsBetween(epoch, future).months
    }

    fun getYearAfterMonths(monthsSinceEpochPlus: Int): Int {
        // Adds the months to the epoch in UTC and reads the year: 0 to 11 give 1970, 12 gives 1971
        // and -1 gives 1969.
        return DateTime(0L, DateTimeZone.forID("UTC")).plusMonths(monthsSinceEpochPlus).year().get()
    }

    fun getMonthOfYearAfterMonths(monthsSinceEpochPlus: Int): Int {
        // Month of year, 1 to 12, after the same UTC addition: 0 gives 1, 11 gives 12 and 12 gives
        // 1 again.
        return DateTime(0L, DateTimeZone.forID("UTC")).plusMonths(monthsSinceEpochPlus).monthOfYear().get()
    }

    /**
     * Midnight today in the device zone, with a new Calendar on each read.
     */
    val todayCalendar: Calendar?
        get() = Calendar.getInstance()?.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

    fun isAfterDay(date: Calendar, origin: Calendar): Boolean {
        val aDay = date[Calendar.DAY_OF_YEAR]
        val aYear = date[Calendar.YEAR]
        // Compares the year first, then the day of year, each read in that calendar's own zone.
        // Hours are ignored, so two times on the same day give false both ways.
        return aYear > origin[Calendar.YEAR] || aYear == origin[Calendar.YEAR] && aDay > origin[Calendar.DAY_OF_YEAR]
    }

    fun isBeforeDay(date: Calendar, origin: Calendar): Boolean {
        val aDay = date[Calendar.DAY_OF_YEAR]
        val aYear = date[Calendar.YEAR]
        // Mirror of isAfterDay with the comparisons reversed.
        return aYear < origin[Calendar.YEAR] || aYear == origin[Calendar.YEAR] && aDay < origin[Calendar.DAY_OF_YEAR]
    }

    fun getMonthStartDate(
        backward: Boolean,
        cal: Calendar?,
        isToday: Boolean,
        isWeekView: Boolean = false
    ): Date? {
        var cal = cal
        if (cal != null) {
            // The calendar passed in is changed and its time returned. The time of day is never
            // reset here.
            if (isToday) {
                // Today: the 1st of the calendar's current month.
                cal[Calendar.DATE] = 1
            } else {
                if (isWeekView) {
                    cal.add(Calendar.MONTH, -1)
                    // Week view: one month back, then one day on, so the 15th becomes the 16th of
                    // the previous month. From a 31st with a 30-day previous month, the
                    // subtraction clamps to the 30th and the added day then reaches the 1st of the
                    // original month.
                    cal.add(Calendar.DATE, 1)
                } else {
                    // Otherwise one whole month back or forward, keeping the day of month. A 31st
                    // clamps to a shorter month's last day.
                    cal.add(Calendar.MONTH, toSign(backward))
                }
            }

            if (cal != null) {
                return cal.time
            }
        }
        return null
    }

    fun getMonthEndDate(
        backward: Boolean,
        cal: Calendar?,
        isToday: Boolean,
        resetTime: Boolean = true
    ): Date? {
        var cal = cal
        if (cal != null) {
            // resetTime false keeps the caller's time of day.
            if (resetTime) {
                cal[Calendar.HOUR_OF_DAY] = 0
                cal[Calendar.MINUTE] = 0
                cal[Calendar.SECOND] = 0
                cal[Calendar.MILLISECOND] = 0
            }
            if (isToday) {
                cal[Calendar.DATE] = cal.getActualMaximum(Calendar.DATE)
            } else {
                // The month is shifted first and the day is then set to that month's maximum, so
                // the result is always the target month's last day. Setting the day first would
                // carry the 30th of a 30-day month to the 30th of a 31-day month.
                cal.add(Calendar.MONTH, toSign(backward))
                cal[Calendar.DATE] = cal.getActualMaximum(Calendar.DATE)
            }
            if (cal != null) {
                return cal.time
            }
        }
        return null
    }

    fun getWeekEndDate(backward: Boolean, cal: Calendar?, isToday: Boolean): Date? {
        var cal = cal
        if (cal != null) {
            if (isToday) {
                // Today: move to the end of this week through setEndOfWeek, which also sets
                // 23:59:00.000.
                ForesightDateUtils.setEndOfWeek(cal)
            } else {
                // Otherwise one week back or forward, keeping the weekday and the time.
                cal.add(Calendar.WEEK_OF_YEAR, toSign(backward))
            }
            if (cal != null) {
                return cal.time
            }
        }
        return null
    }

    fun getWeekEndDate(backward: Boolean, date: Long, isToday: Boolean): Date? {
        val d = Date(date)
        // The millis are read in the device zone.
        val c = Calendar.getInstance()
        c.time = d
        return getMonthEndDate(backward, c, isToday, false)
    }

    fun getWeekStartDate(backward: Boolean, cal: Calendar?, isToday: Boolean): Date? {
        var cal = cal
        if (cal != null) {
            if (isToday) {
                // Today: move to the first day of this week through setStartOfWeek; the time of
                // day is kept.
                setStartOfWeek(cal)
            } else {
                cal.add(Calendar.WEEK_OF_YEAR, toSign(backward))
            }
            if (cal != null) {
                return cal.time
            }
        }
        return null
    }

    fun getWeekStartDate(backward: Boolean, date: Long, isToday: Boolean): Date? {
        val d = Date(date)
        // The millis are read in the device zone.
        val c = Calendar.getInstance()
        c.time = d
        return getMonthStartDate(backward, c, isToday)
    }

    private fun toSign(backward: Boolean): Int {
        // backward maps to -1 and forward to +1, the step passed to Calendar.add.
        return if (backward) -1 else 1
    }

    fun isToday(calendar: Calendar): Boolean {
        // DateUtils.isToday checks against the current day in the device zone.
        return DateUtils.isToday(calendar.timeInMillis)
    }

    fun isSameDay(firstDate: Long, secondDate: Long): Boolean {
        val calendarFirst = Calendar.getInstance()
        calendarFirst.timeInMillis = firstDate

        val calendarSecond = Calendar.getInstance()
        calendarSecond.timeInMillis = secondDate
        return isSameDay(calendarFirst, calendarSecond)
    }

    fun isSameDay(calendarFirst: Calendar, calendarSecond: Calendar): Boolean {
        // Compares year, month and day of month, each in its own calendar's zone.
        return isSameMonth(calendarFirst, calendarSecond) && calendarFirst[Calendar.DAY_OF_MONTH] == calendarSecond[Calendar.DAY_OF_MONTH]
    }

    fun isAfterNowByMinute(date: Long): Boolean {
        // Both sides are cut to whole minutes, so a later time inside the current minute gives
        // false. Only the next minute or later gives true.
        return DateTime(date).withSecondOfMinute(0).withMillisOfSecond(0).isAfter(DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0))
    }

    private fun isSameMonth(c1: Calendar, c2: Calendar): Boolean {
        return c1[Calendar.YEAR] == c2[Calendar.YEAR] && c1[Calendar.MONTH] == c2[Calendar.MONTH]
    }

    fun getDaysBetween(d1: Long, d2: Long): Int {
        val c1 = Calendar.getInstance()
        c1.timeInMillis = d1
        val c2 = Calendar.getInstance()
        c2.timeInMillis = d2
        return ForesightDateUtils.getDaysBetween(c1, c2)
    }

    /**
     * Difference in days of two dates
     * start inclusive, end exclusive
     */
    fun getDaysBetween(startInclusive: Calendar, endExclusive: Calendar): Int {
        // Both arguments are changed: their time and DST offset are cleared, so the callers'
        // calendars lose the time of day.
        clearTime(startInclusive)
        clearTime(endExclusive)
        // The millisecond difference becomes whole days, truncated toward zero, and is negative
        // when the end comes first. Example: 10:00 on day 1 and 09:00 on day 3 clear to two
        // midnights, giving 2.
        return TimeUnit.MILLISECONDS.toDays(endExclusive.timeInMillis - startInclusive.timeInMillis).toInt()
    }

    /**
     * is within the amount of days from today
     */
    fun isWithinDaysAgo(value: Long, days: Int): Boolean {
        val selected = DateTime(value).withTimeAtStartOfDay()
        // earliest is the midnight days ago in the device zone, and selected is the midnight of
        // value's day.
        val earliest = DateTime.now().withTimeAtStartOfDay().minusDays(days)

        // The result is true when selected equals earliest, lies between it and now, or equals
        // now. With days 7, a value seven days back gives true and eight days back gives false.
        // Any time today gives true, and any later day gives false.
        if (!selected.isEqual(earliest)
            && (!selected.isAfter(earliest) || !selected.isBeforeNow)
            && !selected.isEqualNow) {
            return false
        }
        return true
    }

    fun getHourAndMinuteOfDay(date: Long, tzOffset: Long): Array<Int?> {
        // The zone is a fixed offset built from tzOffset, so no daylight-saving rules apply. The
        // second element is Joda's minute of the day, counted from midnight: 14:30 gives 14 and
        // 870.
        val dt = DateTime(date, DateTimeZone.forOffsetMillis(tzOffset.toInt()))

        return arrayOf(dt.hourOfDay, dt.minuteOfDay)
    }

    fun convertMillisWithZone(zoneOffset: Long, millis: Long): Long {
        val sdf = SimpleDateFormat("dd MMM yyyy, HH:mm", LocaleManager.getSavedLocale())
        // The instant is written as wall-clock text in the zone found for zoneOffset, then parsed
        // back in the device zone. The result is that wall-clock time read as a device-zone
        // instant. Seconds and milliseconds are lost to the minute-precision pattern, and a
        // ParseException is not caught here.
        sdf.timeZone = getTimeZoneByOffset(zoneOffset)
        val newSdf = SimpleDateFormat("dd MMM yyyy, HH:mm", LocaleManager.getSavedLocale())
        val newDateStr = sdf.format(millis)
        val newDateObj = newSdf.parse(newDateStr)
        return newDateObj.time
    }

    fun formatDate(format: String, year: Int, month: Int, dayOfMonth: Int): String {
        val dateFormat = SimpleDateFormat(format)
        val calendar = Calendar.getInstance()
        // month is 1-based while Calendar's is 0-based, so 1 becomes JANUARY. Only the date is
        // set: the time of day comes from now, and the formatter uses the default locale and zone.
        calendar[year, month - 1] = dayOfMonth
        return dateFormat.format(calendar.time)
    }

    fun getMillisAfterMonths(monthsSinceEpochPlus: Int): Long {
        // The epoch instant in the device zone plus the months. plusMonths keeps the device-zone
        // wall-clock time of the epoch, unlike the UTC-based getYearAfterMonths.
        return DateTime(0L).plusMonths(monthsSinceEpochPlus).millis
    }

    fun formatDateTime(
        date: Long,
        tzOffset: Long,
        isClockFormat24: Boolean,
        isDayMonthFormat: Boolean,
        isTzManual: Boolean = false,
        isDateOnly: Boolean = false
    ): String {
        val d = Date()
        // Adding tzOffset and formatting in UTC shows the wall clock at that offset: tzOffset
        // 3,600,000 turns an instant at 00:00 UTC into the text 01:00.
        d.time = date + tzOffset

        val format =
            if (isDayMonthFormat) {
                if (isDateOnly) {
                    "dd MMM yyyy"
                } else {
                    // The device setting decides unless isTzManual, in which case the passed flag
                    // wins.
                    if (isClockFormat24(isClockFormat24, isTzManual)) {
                        "dd MMM yyyy \nHH:mm"
                    } else {
                        "dd MMM yyyy \nh:mm a"
                    }
                }

            } else {
                if (isDateOnly) {
                    "MMM dd yyyy"
                } else {
                    if (isClockFormat24(isClockFormat24, isTzManual)) {
                        "MMM dd yyyy \nHH:mm"
                    } else {
                        "MMM dd yyyy \nh:mm a"
                    }
                }

            }

        val displayDatePattern = localizeDatePattern(format)
        var sdf = SimpleDateFormat(displayDatePattern, LocaleManager.getSavedLocale())
        val appLocale = RegionConfigManager.instance.getAppLocale()
        if (appLocale != null) {
            sdf = SimpleDateFormat(displayDatePattern, LocaleManager.toLocale(appLocale))
        }
        // UTC, so the tzOffset already added is not applied a second time through the device zone.
        sdf.timeZone = TimeZone.getTimeZone("UTC")

        return sdf.format(d)
    }

    fun formatDateWithOffset(dateFormat: String, date: Long, tzOffset: Long, isDayMonthFormat: Boolean): String {
        var f = dateFormat
        // Same rewrite as formatDate, but the day-month choice comes from the argument instead of
        // the user profile.
        if (!TextUtils.isEmpty(dateFormat) && (dateFormat == "MMM dd yyyy" || dateFormat == "MMM dd\nyyyy" || dateFormat == "MMM dd") && isDayMonthFormat) {
            f = if (dateFormat == "MMM dd\nyyyy") {
                "dd MMM\nyyyy"
            } else if (dateFormat == "MMM dd") {
                "dd MMM"
            } else {
                "dd MMM yyyy"
            }
        }
        val d = Date()
        // Saved locale only; there is no app-locale override here, unlike formatDate and
        // formatDateTime.
        val sdf = SimpleDateFormat(f, LocaleManager.getSavedLocale())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        d.time = date + tzOffset
        return sdf.format(d)
    }

    fun toSeconds(millis: Long): Long {
        // Integer division truncates: 1,999 ms gives 1.
        return millis / DateUtils.SECOND_IN_MILLIS
    }

    fun getTodayStartMillis(): Long? {
        val todayCal = todayCalendar
        return todayCal?.timeInMillis
    }

    fun splitFormattedDate(time: Long, tzOffset: Long, isClockFormat24: Boolean, isTzManual: Boolean): Array<String> {
        // Starts as a single empty slot. For time 0 that slot takes the no-value label, so the
        // array then has exactly one element.
        var strArr = Array(1) { "" }
        if (time == 0L) {
            for (ind in strArr.indices) {
                strArr[ind] = ForesightApplication.getInstance().getString(R.string.label_no_value)
            }
        } else {
            // The split is on single spaces: "9:05 AM" gives ["9:05", "AM"] and "14:05" gives one
            // element.
            strArr = formatTimeWithOffset(time, tzOffset, isClockFormat24, isTzManual).split(" ".toRegex()).toTypedArray()
        }

        return strArr
    }

    fun formatTime(hour: Int?, minute: Int?, isClockFormat24: Boolean, isTzManual: Boolean): String {
        val cal = Calendar.getInstance()
        // Only the hour and minute are set on today's calendar. The seconds and milliseconds of
        // now remain, and the minute-precision formats drop them. Null parts count as 0.
        cal[Calendar.HOUR_OF_DAY] = hour ?: 0
        cal[Calendar.MINUTE] = minute ?: 0
        return formatTime(cal.timeInMillis, isClockFormat24, isTzManual)
    }

    fun formatTime(hour: Int, minute: Int, isClockFormat24: Boolean, isTzManual: Boolean): String {
        // The casts to Int? select the nullable overload; without them the call would resolve to
        // this same function.
        return formatTime(hour as Int?, minute as Int?, isClockFormat24, isTzManual)
    }

    fun parseToMillis(dateStr: String?, format: String?): Long {
        // Uses the default JVM locale and the device zone.
        val formatter = SimpleDateFormat(format)
        var mills: Long
        try {
            val date = formatter.parse(dateStr)
            mills = date.time
        } catch (e: ParseException) {
            LOGGER.log(Level.INFO, "CUSTOM_DIALOG_FRAGMENT", e)
            // On a parse failure the current time is returned, not 0.
            mills = System.currentTimeMillis()
        }

        return mills
    }

    fun getMillisPlus12Hours(prevTime: Date?): Long {
        val cal = Calendar.getInstance()
        cal.time = prevTime
        // Adding 12 to Calendar.HOUR moves the instant forward by 12 hours.
        cal.add(Calendar.HOUR, 12)
        return cal.timeInMillis
    }

    fun isInDateRange(startDateString: String, endDateString: String, pattern: String?): Boolean {
        // Both default to now, so a null pattern compares today's start with today's end and
        // returns true.
        var firstDate: Date? = Date()
        var secondDate: Date? = Date()
        try {
            if (pattern != null) {
                firstDate = ForesightDateUtils.parseDate(startDateString, pattern)
                secondDate = ForesightDateUtils.parseDate(endDateString, pattern)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // parseDate returns null for a bad string, and null counts as 0 here. An unparsable start
        // gives 0, so any valid end gives true. An unparsable end gives 0, so any start on or
        // after the epoch gives false.
        return ForesightDateUtils.getStartOfDayMillis(firstDate) < ForesightDateUtils.getEndOfDayMillis(secondDate)
    }

    fun parseDate(dateValue: String, format: String, isEndOfDay: Boolean = true, isGmtTimezone: Boolean = false): Date? {
        var format = format
        if (format.isNotEmpty()) {
            // Only the exact "MMM dd yyyy" pattern is rewritten, to "dd MMM yyyy", and only for
            // day-month users.
            if (format == "MMM dd yyyy" && UserProfileManager.getInstance().isDayMonthFormat()) {
                format = if (format == "MMM dd") {
                    "dd MMM\nyyyy"
                } else {
                    "dd MMM yyyy"
                }
            }
        }
        val sdf = SimpleDateFormat(format, LocaleManager.getSavedLocale())

        // isGmtTimezone parses the text as UTC; otherwise the device zone is used.
        if (isGmtTimezone) {
            sdf.timeZone = TimeZone.getTimeZone("UTC")
        }
        var dateObj: Date?
        try {
            dateObj = sdf.parse(dateValue)
        } catch (e: ParseException) {
            LOGGER.log(Level.INFO, "ParseException", e)
            // A bad string is logged and becomes null rather than throwing.
            dateObj = null
        }

        return dateObj
    }

    @Throws(ParseException::class)
    fun parseTime(time: String?, isClockFormat24: Boolean): Date {
        // The parsed Date holds only the time of day; SimpleDateFormat fills the unparsed date
        // fields from the epoch date. A ParseException reaches the caller.
        val format = if (isClockFormat24) "HH:mm" else "hh:mm a"
        val sdf = SimpleDateFormat(format, LocaleManager.getSavedLocale())
        return sdf.parse(time)
    }

    fun parseLocalToMillis(startDateLocal: String): Long {
        var millis = 0L
        if (startDateLocal.isNotEmpty()) {
            // The text is a UTC timestamp in the form yyyyMMddHHmmss. A failed parse leaves null,
            // which becomes 0.
            val d = ForesightDateUtils.parseDate(startDateLocal, "yyyyMMddHHmmss", false, true)
            val c = Calendar.getInstance()
            c.timeInMillis = d?.time ?: 0L
            c[Calendar.MILLISECOND] = 0
            millis = c.timeInMillis
        }
        // Empty input gives 0.
        return millis
    }

    fun isClockFormat24(isClockFormat24: Boolean, isTzManual: Boolean): Boolean {
        // When the time zone is not set manually, the device setting decides and the flag is
        // ignored.
        return if (!isTzManual) is24HourFormat() else isClockFormat24
    }

    fun is24HourOrDefault(is24Hour: Boolean, isManual: Boolean): Boolean = isClockFormat24(is24Hour, isManual)

    fun padTwoDigits(value: Int): String {
        // 0 to 9 gain a leading zero: 7 gives "07" and 42 stays "42".
        return if (value < 10) "0$value" else value.toString()
    }

    fun formatTwoDigits(value: Int): String {
        // Gives the same output as padTwoDigits.
        return if (value < 10) "0$value" else value.toString()
    }

    /**
     * Maps a lower-case English day name to its Calendar day-of-week value, Monday otherwise.
     */
    fun getDayOfWeek(dayName: String): Int {
        return when (dayName) {
            "saturday" -> Calendar.SATURDAY
            "friday" -> Calendar.FRIDAY
            "monday" -> Calendar.MONDAY
            "tuesday" -> Calendar.TUESDAY
            "sunday" -> Calendar.SUNDAY
            "wednesday" -> Calendar.WEDNESDAY
            "thursday" -> Calendar.THURSDAY
            else -> Calendar.MONDAY
        }
    }

    fun formatTimeWithOffset(time: Long, offset: Long, isClockFormat24: Boolean, isTzManual: Boolean): String {
        val format = if (isClockFormat24(isClockFormat24, isTzManual)) "HH:mm" else "hh:mm a"
        // For Japanese, "hh:mm a" becomes "ah:mm" so the AM/PM marker comes first.
        val sdf = SimpleDateFormat(adjustJapaneseFormat(format), LocaleManager.getSavedLocale())
        // UTC, so the offset added below is not applied again through the device zone.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val d = Date()
        d.time = time + offset
        var strTime = sdf.format(d)
        if (!isClockFormat24(isClockFormat24, isTzManual)) {
            // In 12-hour mode a leading zero from "hh" is dropped: "09:05 AM" becomes "9:05 AM".
            // The Japanese pattern starts with the marker, so nothing is stripped there.
            val startSubStr = strTime.substring(0, 1)
            if (startSubStr == "0") {
                strTime = strTime.substring(1, strTime.length)
            }
        }
        return strTime
    }

    fun formatDateDashed(value: Long): String {
        val sdf = SimpleDateFormat("dd-MM-yyyy", LocaleManager.getSavedLocale())
        // UTC, so the caller's millis are read as a UTC wall-clock time.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date(value))
    }

    fun formatTime(value: Long, isClockFormat24: Boolean, isTzManual: Boolean): String {
        val format = if (isClockFormat24(isClockFormat24, isTzManual)) "HH:mm" else "hh:mm a"
        val d = Date()
        d.time = value
        // Uses the device zone and saved locale, with the same leading-zero strip as
        // formatTimeWithOffset but no Japanese reordering.
        val sdf = SimpleDateFormat(format, LocaleManager.getSavedLocale())
        var strTime = sdf.format(d)
        if (!isClockFormat24(isClockFormat24, isTzManual)) {
            val startSubStr = strTime.substring(0, 1)
            if (startSubStr == "0") {
                strTime = strTime.substring(1, strTime.length)
            }
        }
        return strTime
    }

    fun formatHour(value: Long, isClockFormat24: Boolean, isTzManual: Boolean): String {
        val format = if (isClockFormat24(isClockFormat24, isTzManual)) "HH" else "hh a"
        val d = Date()
        d.time = value
        // No leading-zero strip here, so in 12-hour mode 9 AM shows as "09 AM".
        val sdf = SimpleDateFormat(adjustJapaneseFormat(format), LocaleManager.getSavedLocale())
        return sdf.format(d)
    }

    fun formatDuration(durationInMinutes: Long, addNewLine: Boolean = false, isHourMinuteFormat: Boolean = false, hasSpaceBtwUnits: Boolean = true, useFullUnit: Boolean = false): String {
        // Hours wrap at 24 and minutes at 60: 135 minutes gives 2 and 15.
        val hours = TimeUnit.MINUTES.toHours(durationInMinutes) % 24
        val minutes = TimeUnit.MINUTES.toMinutes(durationInMinutes) % 60
        val spaceUnit = if (hasSpaceBtwUnits) " " else ""
        val hr = if (useFullUnit) {
            // The plural unit text is used only for values above 1; 0 and 1 take the singular.
            if (hours > 1) ForesightApplication.getInstance().getString(R.string.def_hours) else ForesightApplication.getInstance().getString(R.string.def_hour)
        } else {
            if (hours > 1) ForesightApplication.getInstance().getString(R.string.def_hrs) else ForesightApplication.getInstance().getString(R.string.def_hr)
        }
        val min = if (useFullUnit) {
            if (minutes > 1) ForesightApplication.getInstance().getString(R.string.def_minutes) else ForesightApplication.getInstance().getString(R.string.def_minute)
        } else {
            // The short minute unit has a single form for every count.
            ForesightApplication.getInstance().getString(R.string.def_min)
        }
        if (isHourMinuteFormat) {
            // def_hh_mm receives hours and minutes as format arguments.
            return ForesightApplication.getInstance().getString(R.string.def_hh_mm, hours, minutes)
        }
        return if (hours > 0) {
            // Example: 135 minutes gives "2", the hour unit, a space or newline, then "15" and the
            // minute unit. For 120 minutes the minute part after the separator is empty.
            hours.toString() + spaceUnit + hr + (if (addNewLine) "\n" else " ") + if (minutes > 0) (minutes.toString() + spaceUnit + min) else ""
        } else {
            // Under an hour only the minutes show, including "0" with the unit when the duration
            // is 0.
            minutes.toString() + spaceUnit + min
        }
    }

    fun formatDateTimeWithPattern(
        datetime: Long,
        timeZone: Long,
        clockFormat24: Boolean,
        dayMonthFormat: Boolean,
        isTzManual: Boolean,
        isOneLine: Boolean = false
    ): String {
        val d = Date()
        // Uses the same UTC-shift approach as formatDateTime.
        d.time = datetime + timeZone

        val sdf = SimpleDateFormat(buildDateTimePattern(dayMonthFormat, isClockFormat24(clockFormat24, isTzManual), isOneLine), LocaleManager.getSavedLocale())
        sdf.timeZone = TimeZone.getTimeZone("UTC")

        return sdf.format(d)
    }

    private fun buildDateTimePattern(dayMonthFormat: Boolean, clockFormat24: Boolean, isOneLine: Boolean): String {
        return localizeDatePattern(if (dayMonthFormat) {
            if (clockFormat24) {
                // The comma forms are the ones localizeDatePattern rewrites for Japanese; the
                // newline forms reach it unchanged.
                if (isOneLine) "dd MMM yyyy \nHH:mm" else "dd MMM yyyy, HH:mm"
            } else {
                if (isOneLine) "dd MMM yyyy \nh:mm a" else "dd MMM yyyy, h:mm a"
            }

        } else {
            if (clockFormat24) {
                if (isOneLine) "MMM dd yyyy \nHH:mm" else "MMM dd yyyy, HH:mm"
            } else {
                if (isOneLine) "MMM dd yyyy\nhh:mm a" else "MMM dd yyyy, h:mm a"
            }

        })
    }

    fun localizeDatePattern(dateFormat: String): String {
        // For Japanese the AM/PM marker is placed before the hour
        val currentLanguage = LocaleManager.getSavedLocale().toString()
        // Matches only when the saved locale string is ja_JP, ignoring case. The 24-hour patterns
        // are returned as given.
        if (currentLanguage.equals("ja_JP", ignoreCase = true)) {
            return when {
                dateFormat.equals("dd MMM yyyy, HH:mm", ignoreCase = true) -> "dd MMM yyyy, HH:mm"
                dateFormat.equals("dd MMM yyyy, h:mm a", ignoreCase = true) -> "dd MMM yyyy, ah:mm"
                dateFormat.equals("MMM dd yyyy, HH:mm", ignoreCase = true) -> "MMM dd yyyy, HH:mm"
                dateFormat.equals("MMM dd yyyy, h:mm a", ignoreCase = true) -> "MMM dd yyyy, ah:mm"
                else -> dateFormat // Return the original format for other cases
            }
        }
        return dateFormat
    }

    private fun adjustJapaneseFormat(format: String): String {
        val currentLanguage = LocaleManager.getSavedLocale().toString()
        return if (currentLanguage.equals("ja_JP", ignoreCase = true)) {
            // "hh:mm a" becomes "ah:mm", which also drops the hour's leading zero.
            if (format.equals("hh:mm a", ignoreCase = true)) "ah:mm" else format
        } else {
            format
        }
    }
}
