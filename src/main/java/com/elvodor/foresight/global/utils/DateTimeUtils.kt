package com.elvodor.foresight.global.utils

/** The date helpers that some callers reach under this name. */
object DateTimeUtils {

    /** A UTC instant as the reading's local time: the instant plus the zone offset, both in milliseconds. */
    fun convertMillisWithZone(timeZoneOffset: Long, millis: Long): Long = millis + timeZoneOffset

    /** The start of the day that millis falls on, in the device's zone. */
    fun normalizeDate(millis: Long): Long = ForesightDateUtils.getStartOfDayMillis(millis)
}
