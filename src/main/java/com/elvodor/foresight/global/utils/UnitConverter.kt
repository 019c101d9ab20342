package com.elvodor.foresight.global.utils

import android.content.Context
import com.elvodor.omronconnect.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Weight, height and temperature conversions and the number formats of the readings.
 * Stone values travel as arrays: index 0 the stone, index 1 the pounds left over.
 */
object UnitConverter {

    private const val KG_PER_POUND = 0.45359237f
    private const val POUNDS_PER_STONE = 14f
    private const val CM_PER_INCH = 2.54f
    private const val INCHES_PER_FOOT = 12

    /** Unit code of centimetres, as the device library names it. */
    private const val UNIT_CM = 4098

    fun lbsToKg(pounds: Float): Float = pounds * KG_PER_POUND

    fun kgToLbs(kg: Float): Float = kg / KG_PER_POUND

    /** A value given in pounds (an entry or a pound limit), in kilograms. */
    fun toPounds(pounds: Float): Float = lbsToKg(pounds)

    /** Pounds as stone and pounds; a negative value gives two negative parts. */
    fun splitStonePounds(pounds: Float): FloatArray {
        val stone = (pounds / POUNDS_PER_STONE).toInt().toFloat()
        return floatArrayOf(stone, pounds - stone * POUNDS_PER_STONE)
    }

    /** A stored weight (kilograms) as stone and pounds, for the "st" unit. */
    fun toStonePoundsFloat(kg: Float): FloatArray = kgToStone(kg)

    fun stToPounds(kg: Float): FloatArray = kgToStone(kg)

    fun stonePoundsToFloat(kg: Float): FloatArray = kgToStone(kg)

    /** Stone and pounds as one pound figure. */
    fun stonePoundsToFloat(stonePounds: FloatArray): Float =
        stonePounds.getOrElse(0) { 0f } * POUNDS_PER_STONE + stonePounds.getOrElse(1) { 0f }

    fun stoneToLbs(stonePounds: FloatArray): Float = stonePoundsToFloat(stonePounds)

    fun stoneToKg(stonePounds: FloatArray): Float = lbsToKg(stonePoundsToFloat(stonePounds))

    /** Stone and pounds in kilograms; no entry gives 0. */
    fun stonePoundsToKgDefault(stonePounds: FloatArray?): Float = stonePounds?.let { stoneToKg(it) } ?: 0f

    fun lbsToStone(pounds: Float): FloatArray = splitStonePounds(pounds)

    fun kgToStone(kg: Float): FloatArray = splitStonePounds(kgToLbs(kg))

    fun celsiusToFahrenheit(celsius: Float): Float = celsius * 9f / 5f + 32f

    /** Body mass index from kilograms and centimetres; 0 without a height. */
    fun calculateBmi(weightKg: Float, heightCm: Float): Float {
        if (heightCm <= 0f) return 0f
        val meters = heightCm / 100f
        return roundTenth(weightKg / (meters * meters))
    }

    fun getBmiCategory(bmi: Float, context: Context): String = bmi.getBmiCategory(context)

    fun roundTenth(value: Float): Float = com.elvodor.foresight.global.utils.roundTenth(value)

    fun roundOneDecimal(value: Float): Float = roundTenth(value)

    /** "10.0" gives "10", "10.50" gives "10.5"; text that is no number comes back as given. */
    fun stripTrailingZero(value: String): String =
        value.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: value

    /** Grouped digits in the device's locale: 12345 gives "12,345"; no value gives "0". */
    fun formatWithCommas(value: Number?): String =
        NumberFormat.getNumberInstance(Locale.getDefault()).format(value ?: 0)

    /** Up to two decimals, no trailing zeros, a dot as separator; null for no number. */
    fun formatWeight(value: Double?): String? =
        value?.let { DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(it) }

    /** A converted weight put back in an input field: rounded to two decimals. */
    fun formatWeightText(value: String): String =
        value.toBigDecimalOrNull()?.setScale(2, RoundingMode.HALF_UP)?.let { stripTrailingZero(it.toPlainString()) }
            ?: value

    /** A stored measurement (height, weight, stride) as text for the cloud. */
    fun toScaledUnit(value: Double?): String? =
        value?.let { BigDecimal.valueOf(it).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() }

    /** Centimetres in the target unit: centimetres keep the value, any other unit gives inches. */
    fun toScaledInt(cm: Float, targetUnit: Int = UNIT_CM): Float =
        if (targetUnit == UNIT_CM) cm else cm / CM_PER_INCH

    /** Centimetres as feet and inches to the nearest inch, with no tenths left; null for no height. */
    fun toFootInchFraction(cm: Float): IntArray? {
        if (cm <= 0f) return null
        val inches = (cm / CM_PER_INCH).roundToInt()
        return intArrayOf(inches / INCHES_PER_FOOT, inches % INCHES_PER_FOOT, 0)
    }

    fun toFootInchesFraction(cm: Float): IntArray? = toFootInchFraction(cm)

    fun feetInchesOrNull(cm: Double): IntArray? = toFootInchFraction(cm.toFloat())

    fun parseHeightOrNull(cm: Double): IntArray? = toFootInchFraction(cm.toFloat())

    /** Feet, inches and tenths of an inch in centimetres. */
    fun fromFootInchFraction(parts: IntArray): Float {
        val inches = parts.getOrElse(0) { 0 } * INCHES_PER_FOOT + parts.getOrElse(1) { 0 } +
            parts.getOrElse(2) { 0 } / 10f
        return inches * CM_PER_INCH
    }

    /** Centimetres as a number for the height field: up to two decimals, a dot as separator (175.5). */
    fun formatHeightDisplay(cm: Float): String =
        DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(cm)

    /** A stride in centimetres as feet with one decimal. */
    fun toFeetWalkingString(cm: Float): String? =
        if (cm <= 0f) null
        else DecimalFormat("#.#", DecimalFormatSymbols(Locale.US)).format(cm / CM_PER_INCH / INCHES_PER_FOOT)
}

/** The name of the BMI band this index falls in (WHO bands). */
fun Float.getBmiCategory(context: Context): String = context.getString(
    when {
        this < 18.5f -> R.string.bmi_category_underweight
        this < 25f -> R.string.bmi_category_normal
        this < 30f -> R.string.bmi_category_overweight
        else -> R.string.bmi_category_obese
    }
)

/** Rounds to one decimal place, half up: 154.35 gives 154.4. */
fun roundTenth(value: Float): Float = Math.round(value * 10) / 10f

@JvmName("roundTenthOf")
fun Float.roundTenth(): Float = roundTenth(this)

fun Float.convertKgToStPounds(): FloatArray = UnitConverter.kgToStone(this)

fun celsiusToFahrenheit(celsius: Float): Float = UnitConverter.celsiusToFahrenheit(celsius)

@JvmName("bmiCategoryOf")
fun getBmiCategory(bmi: Float, context: Context): String = bmi.getBmiCategory(context)

/** Fahrenheit in Celsius, as migrated temperatures are stored. */
fun toScaledInt(fahrenheit: Float): Float = (fahrenheit - 32f) * 5f / 9f
