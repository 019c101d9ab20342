/*
 * Reacts to a change in a questionnaire radio group. It marks the question answered and reads the
 * checked button's label. For itemId 9, it stores the label as the recommended blood pressure in
 * both questionnaireModel and userQuestionnaire. For itemId 2, it stores the label as gender on
 * questionnaireBaseModel and logs it. Every change ends by recomputing the next button's state.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.questionnaire.model.QuestionnaireItem

class RadioGroupCheckListener(
    private val questionItem: QuestionnaireItem,
    private val view: View,
    private val holder: QuestionnaireAdapter.QuestionnaireViewHolder,
    item: QuestionnaireItem
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        questionItem.isSelected = true
        val button: RadioButton = group.findViewById(checkedId)
        when (questionItem.itemId) {
            9 -> {
                AnalyticsTracker.trackScreenAction(
                    "PREMIUM_REPORT_MANDATORY_INFO_SCREEN",
                    "RECOMMENDED_BP_SELECTION_ACTION"
                )
                holder.adapter.questionnaireModel?.recommendedBloodPressure =
                    button.text.toString()
                holder.adapter.userQuestionnaire.recommendedBloodPressure = (
                    button.text.toString()
                )
            }
            2 -> {
                holder.adapter.questionnaireBaseModel.apply {
                    gender = button.text.toString()
                    // Any label other than "female" in any letter case is logged as male; for
                    // example, "Female" is logged as female and "Other" as male.
                    AnalyticsTracker.trackScreenAction(
                        "PREMIUM_REPORT_MANDATORY_INFO_SCREEN",
                        if (gender.equals("female", ignoreCase = true))
                            "GENDER_FEMALE_SELECTED"
                        else "GENDER_MALE_SELECTED"
                    )
                }
            }
        }
        QuestionnaireAdapter.updateNextButton(
            holder.adapter,
            view.findViewById<AppCompatButton>(ViewIds.btn_next)
        )
    }
}
