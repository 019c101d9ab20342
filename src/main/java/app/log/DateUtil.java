package app.log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Evaluates to "<> DateUtil " because "app.log" is shorter than 37 characters.
     */
    private static final String TAG = DebugLogger.getClassTag(DateUtil.class);
    /**
     * truncate the milliseconds of the time value to 0
     * @param calendar one date
     * @return truncated long time value of date
     */
    public static long truncateToSecond(Calendar calendar) {
        if (calendar == null) {
            return 0;
        }
        long longValue = calendar.getTimeInMillis();
        // 1234567 becomes 1234000. A negative value moves toward zero: -1500 becomes -1000.
        long truncateToSecondValue = longValue - (longValue % 1000);
        return truncateToSecondValue;
    }

    /**
     * Convert Long type compactDate to Calendar type
     * @param compactDate compactDate value
     * @return  The date represented by this compactDate. It returns null if compactDate parameter is incorrect
     */
    public static Calendar parseCompactDate(Long compactDate) {
        return parseCompactDateInZone(compactDate, null);
    }

    /**
     * @param compactDate compactDate value
     * @param timeZone TimeZone string
     * @return Calendar time
     */
    public static Calendar parseCompactDateInZone(Long compactDate, String timeZone) {
        String longValueString = null;
        // Must be non-negative with exactly 14 digits (yyyyMMddHHmmss). Years below 1000 lose
        // their leading zero and are rejected.
        if (compactDate != null && 0 <= compactDate) {
            longValueString = compactDate.toString();
        } else {
            DebugLogger.logError(TAG, "getCalendarDateWithLong() longValue Error");
            return null;
        }
        if (longValueString.length() != 14) {
            DebugLogger.logError(TAG, "getCalendarDateWithLong() longValue Format Error");
            return null;
        }

        Calendar runtimeCalendar;

        /* Change the time zone*/
        if (timeZone != null && !timeZone.isEmpty()) {
            // TimeZone.getTimeZone gives GMT for an unknown id.
            runtimeCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        } else {
            runtimeCalendar = Calendar.getInstance(TimeZone.getDefault());
        }

        // Calendar months start at 0. Milliseconds keep the current time's value, and out-of-range
        // fields roll over because the calendar is lenient.
        runtimeCalendar.set(Integer.valueOf(longValueString.substring(0, 4)),
                Integer.valueOf(longValueString.substring(4, 6)) - 1,
                Integer.valueOf(longValueString.substring(6, 8)),
                Integer.valueOf(longValueString.substring(8, 10)),
                Integer.valueOf(longValueString.substring(10, 12)),
                Integer.valueOf(longValueString.substring(12, 14)));
        return runtimeCalendar;
    }

    /**
     * get Time from CompactDate and TimeZone
     *
     * @param datetimeString date time in string
     * @param timezoneString zone of timezone
     * @return Date of the specified compact date and its zone
     */
    public static Calendar parseCompactDateString(String datetimeString, String timezoneString) {
        if (datetimeString == null || datetimeString.isEmpty()) {
            DebugLogger.logError(TAG, "getDateWithLongValueAndTimeZone() parameter error");
            return null;
        }
        Calendar calendar = null;
        try {
            // A string that is not a number returns null after logging.
            calendar = parseCompactDateInZone(Long.valueOf(datetimeString), timezoneString);
        } catch (NumberFormatException e) {
            DebugLogger.logError(TAG, "getDateWithLongValueAndTimeZone() String parameter cannot parse Long.");
        }
        return calendar;
    }

    /**
     * Get current time
     *
     * @return present timestamp(yyyyMMddHHmmss format)
     */
    public static long currentCompactTimestamp() {
        final SimpleDateFormat dateFormat;

        // Formatted in the default time zone.
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());

        return Long.parseLong(dateFormat.format(curDate));
    }

    /**
     * aLong is epoch milliseconds and anotherLong is compact. The result is the second minus the
     * first, in seconds. An invalid compact value counts as epoch 0.
     */
    public static int secondsBetween(long aLong, long anotherLong) {
        Calendar anotherCal = parseCompactDate(anotherLong);
        long anotherTime = truncateToSecond(anotherCal);
        long baseTime = aLong / 1000L;
        anotherTime = anotherTime / 1000L;

        long ret = anotherTime - baseTime;
        
        // The cast keeps only the low 32 bits.
        return (int) ret;
    }
}
