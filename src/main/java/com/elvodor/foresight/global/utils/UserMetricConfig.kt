package com.elvodor.foresight.global.utils

import com.elvodor.foresight.global.parsers.defaultappsettings.DefaultAppSettingsParser
import com.elvodor.foresight.global.parsers.personalmetricranges.PersonalMetricRangesParser

/**
 * The limits and default targets of the personal measurements, read from the metric ranges file
 * (one entry per measurement, each a map of named whole numbers). Heights and strides are given
 * in feet and inches, weights in pounds (the kilogram limits separately), temperatures in
 * degrees Celsius.
 */
object UserMetricConfig {

    private const val CM_PER_INCH = 2.54f
    private const val INCHES_PER_FOOT = 12

    private val ranges: HashMap<String, Map<String, Long>> by lazy {
        PersonalMetricRangesParser.getPersonalMetricRange()
    }

    private fun value(type: String, key: String): Long = ranges[type]?.get(key) ?: 0L

    fun getMinFeet(type: String): Long = value(type, "minFeet")

    fun getMaxFeet(type: String): Long = value(type, "maxFeet")

    fun getMinInch(type: String): Long = value(type, "minInch")

    fun getMaxInch(type: String): Long = value(type, "maxInch")

    /** Users moved over from the older app may have stored taller heights. */
    fun getMaxFeetForMigratedUser(type: String): Long = value(type, "maxFeetMigrated")

    /** Feet and inches in centimetres. */
    fun heightFromFeetInchesLong(inches: Long, feet: Long): Float? =
        if (inches < 0 || feet < 0) null else (feet * INCHES_PER_FOOT + inches) * CM_PER_INCH

    fun heightFromFeetInchesBoxed(inches: Long, feet: Long): Float? = heightFromFeetInchesLong(inches, feet)

    /** Feet and inches as typed (digits only) in centimetres. */
    fun parseHeightFeetInches(inches: String, feet: String): Float =
        ((feet.toFloatOrNull() ?: 0f) * INCHES_PER_FOOT + (inches.toFloatOrNull() ?: 0f)) * CM_PER_INCH

    val minWeightPound: Float
        @JvmName("minWeightPoundValue") get() = value("weight", "minPound").toFloat()

    val maxWeightPound: Float
        @JvmName("maxWeightPoundValue") get() = value("weight", "maxPound").toFloat()

    fun getMinWeightPound(): Float = minWeightPound

    fun getMaxWeightPound(): Float = maxWeightPound

    /** The heaviest weight the wrist devices take. */
    fun getMaxWeightForHGPound(): Float = value("weight", "maxPoundHG").toFloat()

    fun getMinWeight(): Float = value("weight", "minKg").toFloat()

    fun getMaxWeight(): Float = value("weight", "maxKg").toFloat()

    fun getMinTemperature(): Float = value("temperature", "min").toFloat()

    fun getMaxTemperature(): Float = value("temperature", "max").toFloat()

    fun getMinOxygen(): Long = value("oxygen", "min")

    fun getMaxOxygen(): Long = value("oxygen", "max")

    val minOxygen: Float
        @JvmName("minOxygenValue") get() = getMinOxygen().toFloat()

    val maxOxygen: Float
        @JvmName("maxOxygenValue") get() = getMaxOxygen().toFloat()

    fun getMinStepCount(): Long = value("steps", "min")

    fun getMaxStepCount(): Long = value("steps", "max")

    fun getTargetSteps(): Long = value("steps", "target")

    /** Minutes of sleep. */
    fun getTargetSleep(): Long = value("sleep", "target")

    fun getTargetSystolic(): Double = value("bloodPressure", "targetSystolic").toDouble()

    fun getTargetDiastolic(): Double = value("bloodPressure", "targetDiastolic").toDouble()

    /** A default of the app settings file; numbers come back as Double. */
    fun getDefaultAppSetting(key: String): Any? = DefaultAppSettingsParser.getDefaultAppSettings()[key]

    fun isNumeric(text: String): Boolean = text.toDoubleOrNull() != null
}
