/*
 * Maps a blood pressure reading (systolic and diastolic integers) to Android color and drawable
 * resource IDs, following a guideline chosen at runtime by RegionConfigManager.getBpGuidelines().
 * "ESH" and "JSH" select their own classifiers, and every other value falls back to the default
 * stage scheme. Each classifier is an if/else chain over the public range predicates, checked from
 * most to least severe, so the first match wins. Every predicate reads its bounds from integer
 * resources through the context on each call, so the thresholds live in resources rather than in
 * code. The level-based and text-color helpers return fixed mappings that do not use those
 * predicates.
 */
package app.colors.codes

import android.content.Context
import androidx.core.content.ContextCompat
import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.omronconnect.R
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * Holds only the Context used to read integer threshold resources and resolve colors, and keeps no
 * mutable state of its own.
 */
class BloodPressureColorsCodeManager(private val context: Context) {

    /**
     * Returns a color resource ID, not a resolved color value, so callers must resolve it, for
     * example with ContextCompat.getColor, before drawing. When UserProfileManager.isRpmUser()
     * returns true the reading is ignored and only isNocturnal chooses between two fixed colors.
     * Otherwise isNocturnal has no effect.
     */
    fun getColorForBloodPressureValues(
        systolic: Int, diastolic: Int, isNocturnal: Boolean = false
    ): Int {
        if (UserProfileManager.isRpmUser()) {
            return if (isNocturnal){
                R.color.text_color_in_white_background
            } else {
                R.color.def_primary
            }
        }
        // Every guideline's color is computed; the configured guideline picks the result.
        return runBlocking {
            val ahaColorCodeDeferred = async { computeAhaColorCode(systolic, diastolic) }
            val eshColorCodeDeferred = async { computeEshColorCode(systolic, diastolic) }
            val jshColorCodeDeferred = async { computeJshColorCode(systolic, diastolic) }
            // "ESH" and "JSH" are matched exactly, and any other string takes the default branch.
            return@runBlocking when (RegionConfigManager.getBpGuidelines()) {
                "ESH" -> {
                    eshColorCodeDeferred.await()
                }

                "JSH" -> {
                    jshColorCodeDeferred.await()
                }

                else -> {
                    ahaColorCodeDeferred.await()
                }
            }
        }
    }

    /**
     * In the default scheme the first matching test, from crisis down to elevated, decides the
     * color, and everything else gets the normal color whether or not isNormalJsh matches. For
     * example, a reading where isStage2 is true only through its diastolic part and isStage1 is
     * true through its systolic part still gets the stage 2 color, because stage 2 is tested
     * first.
     */
    private fun computeAhaColorCode(systolic: Int, diastolic: Int): Int {
        return if (isAboveCrisisThreshold(systolic, diastolic)) {
            R.color.bp_hypertension_crisis_color_code
        } else if (isStage2(systolic, diastolic)) {
            R.color.bp_stage_2_color_code
        } else if (isStage1(systolic, diastolic)) {
            R.color.bp_stage_1_color_code
        } else if (isElevated(systolic, diastolic)) {
            R.color.bp_elevated_color_code
        } else if (isNormalJsh(
                systolic, diastolic
            )
        ) {
            R.color.bp_normal_color_code
        } else {
            R.color.bp_normal_color_code
        }
    }

    /**
     * Isolated hypertension is tested before grade 2 and grade 1. A reading whose systolic is at
     * or above the isolated bound and whose diastolic is below the isolated bound therefore gets
     * the isolated color, even if it also falls in a grade range. Readings that match no range
     * fall through to the normal color.
     */
    private fun computeEshColorCode(systolic: Int, diastolic: Int): Int {
        return if (isGrade3Esh(systolic, diastolic)) {
            R.color.bp_hypertension_crisis_color_code
        } else if (isIsolatedHypertensionEsh(systolic, diastolic)) {
            R.color.bp_isolated_color_code
        } else if (isGrade2Esh(systolic, diastolic)) {
            R.color.bp_stage_2_color_code
        } else if (isGrade1Esh(systolic, diastolic)) {
            R.color.bp_stage_1_color_code
        } else if (isHighNormalEsh(systolic, diastolic)) {
            R.color.bp_elevated_color_code
        } else if (isEshNormal(systolic, diastolic)) {
            R.color.bp_esh_normal_color_code
        } else if (isOptimalEsh(systolic, diastolic)) {
            R.color.bp_normal_color_code
        } else {
            R.color.bp_normal_color_code
        }
    }

    /**
     * There are only two outcomes. The normal color needs both values at or below their JSH normal
     * bounds (inclusive), and one value over its bound is enough for the stage 2 color.
     */
    private fun computeJshColorCode(systolic: Int, diastolic: Int): Int {
        return if (systolic <= context.resources.getInteger(R.integer.bp_systolic_normal_value_jsh) &&
            diastolic <= context.resources.getInteger(R.integer.bp_diastolic_normal_value_jsh)
        ) {
            R.color.bp_normal_color_code
        } else {
            R.color.bp_stage_2_color_code
        }
    }

    /**
     * This is the same test as isAboveCrisisThreshold, strictly above either crisis bound, and it
     * is used by getDrawableForNonEsh.
     */
    private fun isHypertensiveCrisis(systolic: Int, diastolic: Int): Boolean {
        return systolic > context.resources.getInteger(R.integer.bp_systolic_hypertensive_crisis_low_value) ||
            diastolic > context.resources.getInteger(R.integer.bp_diastolic_hypertensive_crisis_low_value)
    }

    /**
     * Either value strictly greater than its crisis bound is enough. A value equal to the bound is
     * not crisis and falls to isStage2, whose upper limit includes it.
     */
    fun isAboveCrisisThreshold(systolic: Int, diastolic: Int): Boolean {
        val crisisSystolic =
            systolic > context.resources.getInteger(R.integer.bp_systolic_hypertensive_crisis_low_value)
        val crisisDiastolic =
            diastolic > context.resources.getInteger(R.integer.bp_diastolic_hypertensive_crisis_low_value)
        return crisisSystolic || crisisDiastolic
    }

    /**
     * Both ranges are inclusive at each end and joined with OR, so one component in range is
     * enough. The top end is the crisis bound itself, so this test and isAboveCrisisThreshold meet
     * at that value without a gap.
     */
    fun isStage2(systolic: Int, diastolic: Int): Boolean {
        val isStage2Systolic =
            (systolic >= context.resources.getInteger(R.integer.bp_systolic_stage2_low_value)) && (systolic <= context.resources.getInteger(
                R.integer.bp_systolic_hypertensive_crisis_low_value
            ))
        val isStage2Diastolic =
            diastolic >= context.resources.getInteger(R.integer.bp_diastolic_stage2_low_value) && diastolic <= context.resources.getInteger(
                R.integer.bp_diastolic_hypertensive_crisis_low_value
            )
        return isStage2Systolic || isStage2Diastolic
    }

    /**
     * The diastolic lower bound is the normal-high value, which isElevated and isNormalJsh use as
     * an exclusive upper bound. A diastolic exactly at that value therefore counts here and never
     * as elevated.
     */
    fun isStage1(systolic: Int, diastolic: Int): Boolean {
        val isStage1Systolic =
            (systolic >= context.resources.getInteger(R.integer.bp_systolic_stage1_low_value)) && (systolic <= context.resources.getInteger(
                R.integer.bp_systolic_stage1_high_value
            ))
        val isStage1Diastolic =
            (diastolic >= context.resources.getInteger(R.integer.bp_diastolic_normal_high_value)) && diastolic <= context.resources.getInteger(
                R.integer.bp_diastolic_stage1_high_value
            )
        return isStage1Systolic || isStage1Diastolic
    }

    /**
     * Both conditions must hold: systolic in the inclusive elevated range and diastolic below the
     * normal-high bound. A raised diastolic alone never makes a reading elevated.
     */
    fun isElevated(systolic: Int, diastolic: Int): Boolean {
        val isElevatedSystolic =
            (systolic >= context.resources.getInteger(R.integer.bp_systolic_normal_high_value)) && systolic <= context.resources.getInteger(
                R.integer.bp_systolic_elevated_high_value
            )
        val isElevatedDiastolic =
            diastolic < context.resources.getInteger(R.integer.bp_diastolic_normal_high_value)
        return isElevatedSystolic && isElevatedDiastolic
    }

    /**
     * Both values must be strictly below their normal-high bounds.
     */
    fun isNormalJsh(systolic: Int, diastolic: Int): Boolean {
        val isNormalJshSystolic =
            systolic < context.resources.getInteger(R.integer.bp_systolic_normal_high_value)
        val isNormalJshDiastolic =
            diastolic < context.resources.getInteger(R.integer.bp_diastolic_normal_high_value)
        return isNormalJshSystolic && isNormalJshDiastolic
    }

    /**
     * The lower bounds are inclusive and joined with OR, with no upper limit, so any higher value
     * stays grade 3.
     */
    fun isGrade3Esh(systolic: Int, diastolic: Int): Boolean {
        val isGrade3Systolic =
            systolic >= context.resources.getInteger(R.integer.bp_systolic_grade_3_low_value_esh)
        val isGrade3Diastolic =
            diastolic >= context.resources.getInteger(R.integer.bp_diastolic_grade_3_low_value_esh)
        return isGrade3Systolic || isGrade3Diastolic
    }

    /**
     * The systolic must be at or above its bound and the diastolic strictly below its bound. A
     * high diastolic excludes this category and leaves the reading to the grade tests.
     */
    fun isIsolatedHypertensionEsh(systolic: Int, diastolic: Int): Boolean {
        val isIsolatedHypertensionSystolic =
            systolic >= context.resources.getInteger(R.integer.bp_systolic_isolated_low_value_esh)
        val isIsolatedHypertensionDiastolic =
            diastolic < context.resources.getInteger(R.integer.bp_diastolic_isolated_low_value_esh)
        return isIsolatedHypertensionSystolic && isIsolatedHypertensionDiastolic
    }

    /**
     * The inclusive ranges are joined with OR, so this matches when either value is in its normal
     * range, even if the other is outside it.
     */
    fun isEshNormal(systolic: Int, diastolic: Int): Boolean {
        val isEshNormalSystolic =
            systolic >= context.resources.getInteger(R.integer.bp_systolic_normal_low_value_esh) && systolic <= context.resources.getInteger(
                R.integer.bp_systolic_normal_high_value_esh
            )
        val isEshNormalDiastolic =
            diastolic >= context.resources.getInteger(R.integer.bp_diastolic_normal_low_value_esh) && diastolic <= context.resources.getInteger(
                R.integer.bp_diastolic_normal_high_value_esh
            )
        return isEshNormalSystolic || isEshNormalDiastolic
    }

    /**
     * Unlike the range tests, this needs both values strictly below their optimal bounds.
     */
    fun isOptimalEsh(systolic: Int, diastolic: Int): Boolean {
        val isEshNormalSystolic =
            systolic < context.resources.getInteger(R.integer.bp_systolic_optimal_value_esh)
        val isEshNormalDiastolic =
            diastolic < context.resources.getInteger(R.integer.bp_diastolic_optimal_value_esh)
        return isEshNormalSystolic && isEshNormalDiastolic
    }

    /**
     * The ranges are inclusive and joined with OR, so one component in grade 2 is enough. Callers
     * test grade 3 and isolated hypertension first.
     */
    fun isGrade2Esh(systolic: Int, diastolic: Int): Boolean {
        val isEshNormalSystolic =
            systolic >= context.resources.getInteger(R.integer.bp_systolic_grade_2_low_value_esh) && systolic <= context.resources.getInteger(
                R.integer.bp_systolic_grade_2_high_value_esh
            )
        val isEshNormalDiastolic =
            diastolic >= context.resources.getInteger(R.integer.bp_diastolic_grade_2_low_value_esh) && diastolic <= context.resources.getInteger(
                R.integer.bp_diastolic_grade_2_high_value_esh
            )
        return isEshNormalSystolic || isEshNormalDiastolic
    }

    /**
     * This has the same shape as isGrade2Esh with grade 1 bounds. Callers only reach it after the
     * grade 3, isolated and grade 2 tests fail.
     */
    fun isGrade1Esh(systolic: Int, diastolic: Int): Boolean {
        val isEshNormalSystolic =
            systolic >= context.resources.getInteger(R.integer.bp_systolic_grade_1_low_value_esh) && systolic <= context.resources.getInteger(
                R.integer.bp_systolic_grade_1_high_value_esh
            )
        val isEshNormalDiastolic =
            diastolic >= context.resources.getInteger(R.integer.bp_diastolic_grade_1_low_value_esh) && diastolic <= context.resources.getInteger(
                R.integer.bp_diastolic_grade_1_high_value_esh
            )
        return isEshNormalSystolic || isEshNormalDiastolic
    }

    /**
     * This has the same shape with high-normal bounds, and callers map a match to the elevated
     * color and drawables.
     */
    fun isHighNormalEsh(systolic: Int, diastolic: Int): Boolean {
        val isEshNormalSystolic =
            systolic >= context.resources.getInteger(R.integer.bp_systolic_high_normal_low_value_esh) && systolic <= context.resources.getInteger(
                R.integer.bp_systolic_high_normal_high_value_esh
            )
        val isEshNormalDiastolic =
            diastolic >= context.resources.getInteger(R.integer.bp_diastolic_high_normal_low_value_esh) && diastolic <= context.resources.getInteger(
                R.integer.bp_diastolic_high_normal_high_value_esh
            )
        return isEshNormalSystolic || isEshNormalDiastolic
    }

    /**
     * Maps a level index to a color resource ID for the default scheme. For example, 2 gives the
     * stage 1 color and 4 the crisis color, while negatives and anything above 4 give the normal
     * color.
     */
    fun getColorForLevel(levelValue: Int): Int {
        return when (levelValue) {
            0 -> R.color.bp_normal_color_code
            1 -> R.color.bp_elevated_color_code
            2 -> R.color.bp_stage_1_color_code
            3 -> R.color.bp_stage_2_color_code
            4 -> R.color.bp_hypertension_crisis_color_code
            else -> R.color.bp_normal_color_code
        }
    }

    /**
     * Maps an ESH level index to a color resource ID, where each index from 0 to 6 has its own
     * color and 6 is the isolated color. Index 0 gives the normal color and 1 the ESH normal
     * color, and any value outside 0 to 6 also gives the normal color.
     */
    fun getEshColorForLevel(levelValue: Int): Int {
        return when (levelValue) {
            0 -> R.color.bp_normal_color_code
            1 -> R.color.bp_esh_normal_color_code
            2 -> R.color.bp_elevated_color_code
            3 -> R.color.bp_stage_1_color_code
            4 -> R.color.bp_stage_2_color_code
            5 -> R.color.bp_hypertension_crisis_color_code
            6 -> R.color.bp_isolated_color_code
            else -> R.color.bp_normal_color_code
        }
    }

    /**
     * Unlike the other color methods, this resolves the resource to a color int through
     * ContextCompat, so the result can be applied to views directly.
     */
    fun getTextColor(isSpecialBackground: Boolean): Int {
        return if (isSpecialBackground) {
            ContextCompat.getColor(context, R.color.white)
        } else {
            ContextCompat.getColor(context, R.color.history_def_black_color)
        }
    }

    /**
     * Returns a drawable resource ID for either the systolic or the diastolic side of a reading.
     * The two flags are only read on the default branch and isNocturnal only on the ESH branch,
     * while the JSH branch uses neither.
     */
    fun getBloodPressureDrawable(
        isSystolic: Boolean, systolic: Int, diastolic: Int, isFirstFlag:Boolean, isSecondFlag: Boolean, isNocturnal: Boolean?
    ): Int {
        return when (RegionConfigManager.getBpGuidelines()) {
            "ESH" -> {
                getEshDrawable(isSystolic, systolic, diastolic,isNocturnal)
            }

            "JSH" -> {
                getJshDrawable(isSystolic, systolic, diastolic)
            }

            else -> {
                getDrawableForNonEsh(isSystolic, systolic, diastolic,isFirstFlag, isSecondFlag)
            }
        }
    }


    /**
     * Nocturnal readings get their own marker shape, and all others get the white marker.
     */
    fun getMarkerDrawable(isNocturnal: Boolean): Int {
        return if (isNocturnal) {
            R.drawable.shape_rectangle_marker_nocturnal
        } else {
            R.drawable.shape_rectangle_marker_white
        }
    }

    /**
     * Like the JSH color, this has two outcomes: both values at or below their elevated JSH bounds
     * give the normal shapes, otherwise the grade 2 shapes. These bounds come from different
     * resources than the ones computeJshColorCode reads.
     */
    private fun getJshDrawable(isSystolic: Boolean, systolic: Int, diastolic: Int): Int {
        return if (isElevatedJsh(systolic, diastolic)) {
            pickSystolicOrDiastolic(
                isSystolic,
                systolicVal = R.drawable.shape_systolic_normal,
                diastolicVal = R.drawable.diastolic_normal
            )
        } else {
            pickSystolicOrDiastolic(
                isSystolic,
                systolicVal = R.drawable.shape_systolic_grade2_esh,
                diastolicVal = R.drawable.shape_diastolic_grade2_esh
            )
        }
    }

    private fun isElevatedJsh(systolic: Int, diastolic: Int): Boolean {
        return systolic <= context.resources.getInteger(R.integer.bp_systolic_elevated_high_value_jsh) && diastolic <= context.resources.getInteger(
            R.integer.bp_diastolic_elevated_value_jsh
        )
    }

    /**
     * Tests run in the same order as computeEshColorCode, so color and drawable agree on the
     * category. Each category has day and nocturnal shapes, and only an explicit false picks the
     * day shape, so both true and null pick the nocturnal shapes.
     */
    private fun getEshDrawable(
        isSystolic: Boolean, systolic: Int, diastolic: Int, isNocturnal: Boolean?
    ): Int {
        return if (isGrade3Esh(systolic, diastolic)) {
            if (isNocturnal == false) {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.shape_systolic_hypertensive,
                    diastolicVal = R.drawable.shape_diastolic_hypertensive
                )
            } else {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.ic_nocturnal_systolic_hypertensive,
                    diastolicVal = R.drawable.ic_nocturnal_diastolic_hypertensive
                )
            }
        } else if (isIsolatedHypertensionEsh(systolic, diastolic)) {
            if (isNocturnal == false) {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.shape_systolic_isolated_esh,
                    diastolicVal = R.drawable.shape_diastolic_isolated_esh
                )
            } else {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.ic_nocturnal_systolic_isolated_esh,
                    diastolicVal = R.drawable.ic_nocturnal_diastolic_isolated_esh
                )
            }
        } else if (isGrade2Esh(systolic, diastolic)) {
            if (isNocturnal == false) {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.shape_systolic_grade2_esh,
                    diastolicVal = R.drawable.shape_diastolic_grade2_esh
                )
            } else {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.ic_nocturnal_systolic_grade_two_esh,
                    diastolicVal = R.drawable.ic_nocturnal_diastolic_grade_two_esh
                )
            }
        } else if (isGrade1Esh(systolic, diastolic)) {
            if (isNocturnal == false) {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.shape_systolic_grade1_esh,
                    diastolicVal = R.drawable.shape_diastolic_grade1_esh
                )
            } else {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.ic_nocturnal_systolic_grade_one_esh,
                    diastolicVal = R.drawable.ic_nocturnal_diastolic_grade_one_esh
                )
            }
        } else if (isHighNormalEsh(systolic, diastolic)) {
            if (isNocturnal == false) {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.shape_systolic_elevated,
                    diastolicVal = R.drawable.shape_diastolic_elevated
                )
            } else {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.ic_nocturnal_systolic_elevated,
                    diastolicVal = R.drawable.ic_nocturnal_diastolic_elevated
                )
            }
        } else if (isEshNormal(systolic, diastolic)) {
            if (isNocturnal == false) {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.shape_systolic_normal_esh,
                    diastolicVal = R.drawable.shape_diastolic_normal_esh
                )
            } else {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.ic_nocturnal_systolic_normal_esh,
                    diastolicVal = R.drawable.ic_nocturnal_diastolic_normal_esh
                )
            }
        } else if (isOptimalEsh(systolic, diastolic)) {
            if (isNocturnal == false) {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.shape_systolic_normal,
                    diastolicVal = R.drawable.diastolic_normal
                )
            } else {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.ic_nocturnal_systolic_normal,
                    diastolicVal = R.drawable.ic_nocturnal_diastolic_normal
                )
            }
        } else {
            // Readings that match no ESH test use the same shapes as optimal ones.
            if (isNocturnal == false) {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.shape_systolic_normal,
                    diastolicVal = R.drawable.diastolic_normal
                )
            } else {
                pickSystolicOrDiastolic(
                    isSystolic,
                    systolicVal = R.drawable.ic_nocturnal_systolic_normal,
                    diastolicVal = R.drawable.ic_nocturnal_diastolic_normal
                )
            }
        }
    }


    /**
     * If either flag is true, the values are ignored and the pulsating shape is returned.
     * Otherwise the chain mirrors computeAhaColorCode and reuses the ESH grade 2 and grade 1
     * shapes for stage 2 and stage 1. Anything unmatched, including readings that only pass
     * isNormalJsh, gets the normal shape.
     */
    private fun getDrawableForNonEsh(
        isSystolic: Boolean, systolic: Int, diastolic: Int, isFirstFlag: Boolean, isSecondFlag: Boolean
    ): Int {
        return if (isSecondFlag == false && isFirstFlag == false) {
            if (isHypertensiveCrisis(systolic, diastolic)) {
                if (isSystolic) R.drawable.shape_systolic_hypertensive else R.drawable.shape_diastolic_hypertensive
            } else if (isStage2(systolic, diastolic)) {
                if (isSystolic) R.drawable.shape_systolic_grade2_esh else R.drawable.shape_diastolic_grade2_esh
            } else if (isStage1(systolic, diastolic)) {
                if (isSystolic) R.drawable.shape_systolic_grade1_esh else R.drawable.shape_diastolic_grade1_esh
            } else if (isElevated(systolic, diastolic)) {
                if (isSystolic) R.drawable.shape_systolic_elevated else R.drawable.shape_diastolic_elevated
            } else {
                if (isSystolic) R.drawable.shape_systolic_normal else R.drawable.diastolic_normal
            }
        } else {
            if (isSystolic) R.drawable.shape_systolic_high_stage2_pulsating else R.drawable.shape_diastolic_high_stage2_pulsating
        }
    }

    /**
     * This shared selector lets each branch simply name its systolic and diastolic drawables.
     */
    private fun pickSystolicOrDiastolic(isSystolic: Boolean, systolicVal: Int, diastolicVal: Int): Int {
        return if (isSystolic) systolicVal else diastolicVal
    }
}
