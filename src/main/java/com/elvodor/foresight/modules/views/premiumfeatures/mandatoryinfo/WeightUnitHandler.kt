/*
 * Re-reads et_weight on every call, ignoring its argument. Non-blank text is reformatted, kept via
 * setHeightText, rounded to two decimals and stored as the base model weight. The checked unit
 * radio then sets weightPrefUnit to "kg", or to "lbs" with an extra setHeight of the value passed
 * through UnitConverter.toPounds. A blank field marks the question unanswered and sets the weight
 * to 0.0.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo

import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.resource.ids.ViewIds
import app.questionnaire.model.QuestionnaireItem
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import java.math.BigDecimal

class WeightUnitHandler(
    private val view: View,
    private val holder: QuestionnaireAdapter.QuestionnaireViewHolder,
    private val questionItem: QuestionnaireItem
) : (String) -> Unit {
    override fun invoke(input: String) {
           updateWeightUnit(input)
    }
   private fun updateWeightUnit(it: String) {
        view.findViewById<AppCompatTextView>(ViewIds.tv_weight_error)
            .hide()
        val weight = view.findViewById<AppCompatEditText>(ViewIds.et_weight).text
            .toString().trim()
        holder.updateWeightField(
            weight,
            view.findViewById(ViewIds.et_weight)
        )
        // This tests only for blank text, not for a zero value, so typing "0" marks the question
        // answered with a weight of 0.0.
        if (weight.isNotEmpty()) {
            holder.adapter.setHeightText(weight.formatTwoDecimalsFromComma())
            questionItem.isSelected = true
            holder.adapter.questionnaireBaseModel.weight =
                BigDecimal(holder.adapter.getHeightText())
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            // The base weight keeps the number as typed in both units; only the lbs branch also
            // hands a converted value to setHeight.
            if (view.findViewById<RadioButton>(ViewIds.rb_kg_weight).isChecked)
                holder.adapter.questionnaireBaseModel.weightPrefUnit = "kg"
            else {
                holder.adapter.questionnaireBaseModel.weightPrefUnit = "lbs"
                // Reads back the text just stored; for example, "150.00" parses to 150.0 before
                // going to toPounds.
                holder.adapter.getHeightText()?.let {
                    holder.adapter.setHeight(
                        UnitConverter.toPounds(
                            it.toFloat()
                        ).toDouble()
                    )
                }
            }
        } else {
            questionItem.isSelected = false
            holder.adapter.questionnaireBaseModel.weight = 0.0
        }
    }
}
