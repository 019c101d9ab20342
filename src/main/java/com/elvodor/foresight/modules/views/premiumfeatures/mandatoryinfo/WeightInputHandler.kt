/*
 * Re-reads both weight fields, et_weight and et_weight_lb, on every call, ignoring its argument,
 * and passes each field to the holder's updateWeightField. If either field holds a nonzero number,
 * the pair goes through UnitConverter.stonePoundsToKgDefault. The result is reformatted, kept via
 * setHeightText, read back, rounded to two decimals, and stored both as the base model weight and
 * through setHeight. If both fields are zero, the question is marked unanswered and the weight is
 * reset.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.resource.ids.ViewIds
import app.questionnaire.model.QuestionnaireItem
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import java.math.BigDecimal

class WeightInputHandler(
    private val view: View,
    private val holder: QuestionnaireAdapter.QuestionnaireViewHolder,
    private val questionItem: QuestionnaireItem
) : (String) -> Unit {
    override fun invoke(input: String) {
        updateWeightValues(input)
    }
    private fun updateWeightValues(it: String) {
        view.findViewById<AppCompatTextView>(ViewIds.tv_weight_error)
            .hide()
        // Index 0 holds et_weight and index 1 holds et_weight_lb. Blank or non-numeric text counts
        // as 0, so "12" and "abc" give [12.0, 0.0].
        val weightList = FloatArray(2)
        weightList[0] =
            view.findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString()
                .trim().toFloatOrNull() ?: 0f
        weightList[1] =
            view.findViewById<AppCompatEditText>(ViewIds.et_weight_lb).text.toString()
                .trim().toFloatOrNull() ?: 0f
        holder.updateWeightField(
            view.findViewById<AppCompatEditText>(ViewIds.et_weight).text
                .toString().trim(),
            view.findViewById(ViewIds.et_weight)
        )
        holder.updateWeightField(
            view.findViewById<AppCompatEditText>(ViewIds.et_weight_lb).text
                .toString().trim(),
            view.findViewById(ViewIds.et_weight_lb)
        )
        // Both fields blank (read as 0) leave the item unanswered, as in WeightUnitHandler.
        if (weightList.any { it != 0f }) {
            // The converted float becomes text, is reformatted and stored with setHeightText, then
            // read back below. The BigDecimal parse therefore depends on
            // formatTwoDecimalsFromComma producing a plain decimal string.
            holder.adapter.setHeightText(
                (UnitConverter.stonePoundsToKgDefault(weightList)
                    .toString()).formatTwoDecimalsFromComma()
            )
            questionItem.isSelected = true
            // With ROUND_HALF_UP, 70.125 becomes 70.13 and 70.124 becomes 70.12.
            val bigDecimal = BigDecimal(holder.adapter.getHeightText())
                .setScale(2, BigDecimal.ROUND_HALF_UP)
            holder.adapter.questionnaireBaseModel.weight =
                bigDecimal.toDouble()
            holder.adapter.setHeight(
                bigDecimal.toDouble()
            )
        } else {
            questionItem.isSelected = false
            holder.adapter.questionnaireBaseModel.weight = 0.0
        }
    }
}
