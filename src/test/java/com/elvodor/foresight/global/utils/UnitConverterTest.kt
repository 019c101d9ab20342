/*
 * Checks UnitConverter conversions from stone and pounds to kilograms and back, from centimetres
 * to feet and inches, and for BMI, including a zero height.
 */
package com.elvodor.foresight.global.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class UnitConverterTest {

    @Test
    fun stoneEntryIsStoredInKilogramsAndShownBackInStone() {
        // 11 st 4 lb = 158 lb
        val kg = UnitConverter.stonePoundsToKgDefault(floatArrayOf(11f, 4f))
        // 158 × 0.45359 ≈ 71.67 kg.
        assertEquals(71.67f, kg, 0.01f)

        val shown = UnitConverter.toStonePoundsFloat(kg)
        assertEquals(11f, shown[0], 0f)
        assertEquals(4f, shown[1], 0.01f)
    }

    @Test
    fun centimetresInFeetAndInchesAreToTheNearestInch() {
        // 172.5 cm is 67.9 in: 5' 8"
        assertEquals(listOf(5, 8), UnitConverter.toFootInchFraction(172.5f)!!.take(2))
        // 175.26 cm is exactly 69 in: 5' 9".
        assertEquals(listOf(5, 9), UnitConverter.toFootInchFraction(175.26f)!!.take(2))
    }

    @Test
    fun bmiComesFromKilogramsAndCentimetresAndNeedsAHeight() {
        // 70 / 1.75² = 22.857, and the zero tolerance requires one-decimal rounding to 22.9.
        assertEquals(22.9f, UnitConverter.calculateBmi(70f, 175f), 0f)
        // A zero height gives 0 instead of dividing by zero.
        assertEquals(0f, UnitConverter.calculateBmi(70f, 0f), 0f)
    }
}
