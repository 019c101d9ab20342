/*
 * Applies a new weight unit across the weight history screen and ignores a null unit. It stores
 * the unit label on the fragment and passes the unit and label to the compressed chart helper and
 * the list adapter. It also rewrites the goal text and the chart goal, and rebuilds both column
 * headers.
 */
package com.elvodor.foresight.modules.views.history.weight

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.extensions.buildHeaderSpannable
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.omronconnect.R
import java.text.DecimalFormat

class UnitChangeObserver<T>(private val viewModel: WeightHistoryViewModel, private val fragment: WeightHistoryFragment) : Observer<String> {

    override fun onChanged(weightUnit: String?) {
        weightUnit ?: return

        // The label is set first because the chart label call below reads it with a non-null
        // assertion.
        fragment.unit = viewModel.getWeightUnitLabel(weightUnit)
        viewModel.getCompressedChartHelper()?.setWeightUnit(weightUnit)
        viewModel.getCompressedChartHelper()?.setUnitLabel(fragment.unit!!)
        fragment.weightHistoryAdapter.updateWeightUnit(weightUnit)
        // The goal text, chart goal and weight label change only when the view model has a goal
        // weight.
        viewModel.getGoalWeight()?.toFloat()?.let { goalWeight ->
            when (weightUnit) {
                "st" -> {
                    // The converter returns two parts, and each is formatted with "#.#", so 4.27
                    // shows as 4.3 and 4.0 as 4.
                    val stonePounds = UnitConverter.toStonePoundsFloat(goalWeight)
                    fragment.view?.findViewById<AppCompatTextView>(R.id.tv_goal)?.text =
                            fragment.getString(R.string.def_goal) + " " + DecimalFormat("#.#").format(stonePounds[0]) + " " + fragment.getString(R.string.def_stone) + " " + DecimalFormat("#.#").format(stonePounds[1]) + " " + fragment.getString(R.string.def_lb)
                }
                else -> {
                    // Other units show the goal with trailing zeros stripped, followed by the unit
                    // label.
                    fragment.view?.findViewById<AppCompatTextView>(R.id.tv_goal)?.text =
                            fragment.getString(R.string.def_goal) + " " + UnitConverter.stripTrailingZero(goalWeight.toString()).formatNumberString() + " " + fragment.unit
                }
            }

            viewModel.getCompressedChartHelper()?.setGoalWeight(goalWeight)
            viewModel.showWeightLabel(fragment.requireContext(), goalWeight, weightUnit)
        }

        // Stone headers show only the weight title, while other units add the label on a second
        // line as a spannable with large padding.
        val header = when (weightUnit) {
            "st" -> fragment.getString(R.string.def_weight)
            else -> fragment.getString(R.string.def_weight).plus("\n").plus(fragment.unit).buildHeaderSpannable(weightUnit, fragment.resources.getDimension(R.dimen.padding_large).toInt())
        }

        fragment.view?.findViewById<AppCompatTextView>(R.id.tv_weight_muscle_and_fat_header)?.text = header
        fragment.view?.findViewById<AppCompatTextView>(R.id.tv_weight_header)?.text = header
    }
}
