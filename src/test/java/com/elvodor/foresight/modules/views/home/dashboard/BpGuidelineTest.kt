/*
 * Checks the guideline rules under Robolectric's application context: the band boundaries of
 * BloodPressureColorsCodeManager, and the category text and type that
 * BloodPressureManager.buildGuidelineResult derives from a single reading.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import org.robolectric.RuntimeEnvironment
import android.content.Context
import app.bloodpressure.BloodPressureManager
import app.colors.codes.BloodPressureColorsCodeManager
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Understanding a reading: guideline bands and the ESH category text the reading screen shows. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BpGuidelineTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val codes = BloodPressureColorsCodeManager(context)

    /**
     * Builds an unsaved BloodPressure that holds only the two values the guideline result is asked
     * about.
     */
    private fun bp(sys: Long, dia: Long) = BloodPressure().apply { systolic = sys; diastolic = dia }

    @Test
    fun ahaCrisisStartsAboveTheCrisisValue() {
        assertTrue(codes.isStage2(180, 100))
        // At 180/120 the reading is stage 2 but not above the crisis threshold, while 181 systolic
        // or 121 diastolic alone is above it. Both bounds are strict, and one value past its bound
        // is enough.
        assertFalse(codes.isAboveCrisisThreshold(180, 120))
        assertTrue(codes.isAboveCrisisThreshold(181, 100))
        assertTrue(codes.isAboveCrisisThreshold(150, 121))
    }

    @Test
    fun ahaElevatedNeedsNormalDiastolic() {
        // A systolic of 125 counts as elevated only while the diastolic stays below 80. At 80 the
        // same systolic moves the reading to stage 1.
        assertTrue(codes.isElevated(125, 79))
        assertFalse(codes.isElevated(125, 80))
        assertTrue(codes.isStage1(125, 80))
    }

    @Test
    fun eshCategoryTextFollowsTheGuidelineFile() {
        val manager = BloodPressureManager(context)
        assertEquals("Hypertension Grade 1", manager.buildGuidelineResult(context, bp(150, 95)).bpCategory)
        assertEquals(6, manager.buildGuidelineResult(context, bp(150, 85)).bpType)
        assertEquals("Optimal", manager.buildGuidelineResult(context, bp(110, 70)).bpCategory)
    }
}
