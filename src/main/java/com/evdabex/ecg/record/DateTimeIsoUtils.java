package com.evdabex.ecg.record;

import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Library for helping to format datetimes.
 */

public final class DateTimeIsoUtils {

    /**
     * Get current time as an ISO8601 formatted string.
     */
    public static String now() {
        return format(DateTime.now());
    }

    /**
     * Formats DateTime to an ISO date format
     * @param dateTime Datetime to format to ISO format
     * @return ISO formatted string
     */
    public static String format(DateTime dateTime) {
        // Insert a colon into the zone offset, e.g. +0000 becomes +00:00
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

        String formatted = org.joda.time.q.a_2.b(pattern).a(Locale.US).a(dateTime);

        // The pattern puts the offset at characters 23 to 27, for example "+0530". Splitting at 26
        // turns it into "+05:30".
        return formatted.substring(0, 26) + ":" + formatted.substring(26);
    }

    /**
     * Parse an iso date using DateTime. A 'Z' is treated as the +00:00 offset.
     * @param isoDate ISO encoded string of the date.
     * @return Datetime of parsed result.
     */
    public static DateTime parse (String isoDate) {
        // A 'Z' becomes "+00:00" so the offset can be cut out as text and read by the same
        // pattern.
        String normalized = isoDate.replace("Z", "+00:00");

        String timeZone;
        try {
            // Everything from character 23 on is taken as the offset, which matches the
            // millisecond form. Input shorter than 23 characters is rejected with
            // IllegalArgumentException.
            timeZone = normalized.substring(23);
        } catch (IndexOutOfBoundsException ioobe) {
            // String too short to contain an offset.
            throw new IllegalArgumentException("Failed to parse string: " + isoDate);
        }
        String pattern = "yyyy-MM-dd'T'HH:mm:ssZ";
        // Milliseconds are optional. A '.' anywhere in the string selects the pattern that expects
        // them.
        if (normalized.contains(".")) {
            pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        }
        DateTime dt = org.joda.time.q.a_2.b(pattern).a(Locale.US).a(normalized);

        DateTimeZone zone = DateTimeZone.forTimeZone(TimeZone.getTimeZone("GMT" + timeZone));
        dt = dt.withZone(zone);

        return dt;
    }
}
