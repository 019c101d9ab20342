/*
 * Base view model caching the weight unit code and its display label. init fills them, and
 * loadUnitLabel refreshes them. formatWeight and callers such as the chart activity read the
 * cached code, while settings gives live profile values. Weights are formatted from stored
 * kilograms by unit, and stones are split into stones and pounds.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight

import androidx.lifecycle.ViewModel
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.omronconnect.R
import java.text.DecimalFormat

abstract class WeightViewModelBase : ViewModel() {

    var unitCode: String? = null
        private set

    var unitLabel: String? = null
        private set

    init {
        // Runs before settings below is initialised. Kotlin runs initializers in textual order, so
        // loadUnitLabel must keep using new WeightUserSettings instances rather than settings.
        loadUnitLabel()
    }

    fun loadUnitLabel() {
        unitCode = WeightUserSettings().weightUnit
        // A null unit leaves unitCode null and gives the stone label.
        unitLabel = when (WeightUserSettings().weightUnit) {
            "kg" -> ForesightApplication.instance.getString(R.string.def_kg)
            "lbs" -> ForesightApplication.instance.getString(R.string.def_lbs)
            else -> ForesightApplication.instance.getString(R.string.def_stone)
        }
    }

    val settings = WeightUserSettings()

    /**
     * Keyed on the cached unitCode, not the live profile unit. It can lag formatWeightValue until
     * loadUnitLabel runs again. Weights are stored in kilograms; pounds are converted.
     */
    fun formatWeight(weight: Float): String {
        val value = when (unitCode) {
            "kg" -> DecimalFormat("#.##").format(weight)
            "lbs" -> DecimalFormat("#.#").format(UnitConverter.roundTenth(UnitConverter.kgToLbs(weight)))
            else -> DecimalFormat("#.#").format(UnitConverter.roundTenth(weight))
        }
        return formatNumberString(value)
    }

    fun splitStoneAndPounds(weight: Float): FloatArray =
        UnitConverter.toStonePoundsFloat(weight)
}
