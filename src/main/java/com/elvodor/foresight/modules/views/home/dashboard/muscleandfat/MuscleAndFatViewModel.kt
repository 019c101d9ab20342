/*
 * Holds the muscle and fat chart state. loadData reads the unit first, then the goal weight
 * converted with that unit, then the weights and the unit label. loadGoalWeight depends on unit
 * already being set. The activity assigns weightChartHelper and reads goal, unit and weights back.
 * The formatting and filtering helpers prepare Weight values for display, and orientation and
 * chart range are simple in-memory state.
 */
package com.elvodor.foresight.modules.views.home.dashboard.muscleandfat

import android.app.Application
import android.content.Context
import android.view.Surface
import android.view.WindowManager
import androidx.lifecycle.AndroidViewModel
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.chart.helper.WeightChartHelper
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.roundTenth
import com.elvodor.omronconnect.R
import java.text.DecimalFormat

class MuscleAndFatViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = MuscleAndFatRepository()
    private var weights: List<Weight>? = null
    /**
     * Stays "lbs" until loadData replaces it.
     */
    private var unit: String = "lbs"
    private var goalWeight: Float = 0.0f
    private var unitLabel: String = ForesightApplication.getInstance().getString(R.string.def_lbs)
    /**
     * Both preferences are read once, when the view model is built.
     */
    private val preferredImperial: Boolean = UserProfileManager.isDayMonthFormat()
    private val preferredMetric: Boolean = UserProfileManager.is24HourFormat()
    private var landscape: Boolean = false
    private var rangeMillis: Long = 0L
    private var chartRange: Int = 0

    /**
     * Reading this before the activity assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var weightChartHelper: WeightChartHelper

    fun getGoalWeight(): Float = goalWeight
    fun getWeights(): List<Weight>? = weights
    fun getUnit(): String = unit
    fun getUnitLabel(): String = unitLabel
    fun getRangeMillis(): Long = rangeMillis
    fun getChartRange(): Int = chartRange

    fun loadData() {
        loadUnit()
        loadGoalWeight()
        loadWeights()
        loadUnitLabel()
    }

    fun hasBodyMetrics(): Boolean = repository.isFeatureEnabled()

    private fun loadUnit() {
        // The string template turns a null unit into the text "null", which loadGoalWeight treats
        // as a non-lbs unit.
        unit = "${repository.getWeightUnit()}"
    }

    private fun loadGoalWeight() {
        repository.getUserGoals()?.let {
            // Goals are stored in kg; only "lbs", in any case, is converted and rounded to a tenth.
            // goalWeight stays 0.0 when there are no goals.
            goalWeight = if (unit.equals("lbs", ignoreCase = true)) UnitConverter.kgToLbs(it.weight.toFloat()).roundTenth() else it.weight.toFloat()
        }
    }

    fun loadWeights() {
        weights = repository.getWeights()
    }

    /**
     * Queries the unit again with an exact match, so "LBS" or a null unit gets the stone label
     * even though loadGoalWeight ignores case.
     */
    private fun loadUnitLabel() {
        unitLabel = ForesightApplication.getInstance().getString(when (repository.getWeightUnit()) {
            "lbs" -> R.string.def_lbs
            "kg" -> R.string.def_kg
            else -> R.string.def_stone
        })
    }

    fun setPlaceholder(placeholderVisible: Boolean) {}

    fun isMetricPreferred(): Boolean = preferredMetric

    fun isImperialPreferred(): Boolean = preferredImperial

    fun isLandscape(): Boolean = landscape

    fun updateOrientation() {
        val wm = ForesightApplication.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = wm.defaultDisplay.rotation
        // Only the 90 and 270 degree rotations count as landscape.
        landscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
    }

    fun setChartRange(value: Int) {
        chartRange = value
    }

    fun setRangeMillis(value: Long) {
        rangeMillis = value
    }

    fun formatWeight(data: Weight): String {
        // "#.##" drops trailing zeros, so 70.50 prints as "70.5" and 70.0 as "70".
        val formatter = DecimalFormat("#.##")
        // Only an exact "lbs" is converted from kg and rounded first. Other units print up to two
        // decimals, so 70.456 becomes "70.46".
        return when (repository.getWeightUnit()) {
            "lbs" -> formatter.format(UnitConverter.kgToLbs(data.measurement).roundTenth())
            else -> formatter.format(data.measurement)
        }
    }

    // Keeps only entries with body composition data and normalizes their percentages
    fun filterWeights(weightz: List<Weight>?): List<Weight> {
        // The result is always a new list, and it is empty when the input is null.
        val newWeights = arrayListOf<Weight>()
        weightz?.let { list ->
            list.filter { it.bodyFatPercentage > 0 && it.skeletalMusclePercentage > 0 }
                .let { filtered ->
                    filtered.map { weight ->
                        weight.bodyFatPercentage = formatTwoDecimalsFromComma(weight.bodyFatPercentage.toString()).toFloat()
                        // The map runs only for these in-place assignments, so the returned list
                        // holds the caller's own objects with their changed values.
                        weight.skeletalMusclePercentage = formatTwoDecimalsFromComma(weight.skeletalMusclePercentage.toString()).toFloat()
                    }
                    newWeights.addAll(filtered)
                }
        }
        return newWeights
    }

    /** A weight in kilograms as stone and pounds. */
    fun toStoneLbs(measurement: Float): FloatArray {
        return UnitConverter.kgToStone(measurement)
    }
}
