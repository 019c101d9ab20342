/*
 * Handles a choice in a questionnaire dropdown. It ignores the placeholder entry and marks the
 * question answered. For itemId 10 or 4, it copies the chosen option into both the adapter's
 * questionnaireModel and its userQuestionnaire. For itemId 4 with a user choice, the
 * second-to-last entry of dataList opens a free-text field, and that field's current text is
 * stored instead of the option. Every non-placeholder choice, whatever the itemId, ends by
 * recomputing the next button's state.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.questionnaire.model.QuestionnaireItem
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.omronconnect.R

class DropDownSelectListener(
    private val view: View,
    private val holder: QuestionnaireAdapter.QuestionnaireViewHolder,
    private val questionItem: QuestionnaireItem,
    private val dataList: ArrayList<String>,
    private val optionList: ArrayList<String>
) : CustomDropDown.ItemSelectionListener {
    override fun onSelected(value: String, isUserSelected: Boolean) {
        // The placeholder returns before anything is set, so isSelected keeps its earlier state
        // and the next button is not recomputed.
        if (value == view.context.getString(R.string.def_select))
            return
        questionItem.isSelected = true
        when (questionItem.itemId) {
            10 -> {
                // The value is stored only if it appears in optionList, and the stored text equals
                // value. If value is absent, nothing is stored, although isSelected is already
                // true.
                optionList.forEachIndexed { index, s ->
                    if (s == value) {
                        holder.adapter.questionnaireModel?.geneticCvd =
                            optionList[index]
                        holder.adapter.userQuestionnaire.geneticCvd = (optionList[index])
                    }
                }
                AnalyticsTracker.trackScreenAction(
                    "PREMIUM_REPORT_MANDATORY_INFO_SCREEN",
                    "DISEASE_PRESENT_IN_RELATIVE_SELECTION"
                )
            }
            4 -> {
                // Programmatic selections skip analytics and storing, but they still reach
                // setSelected and updateNextButton below.
                if (isUserSelected) {
                    AnalyticsTracker.trackScreenAction(
                        "PREMIUM_REPORT_MANDATORY_INFO_SCREEN",
                        "ETHNICITY_SELECTIO_NACTION"
                    )
                    when (value) {
                        // This option is matched by its position, not by its text; with five
                        // entries it is index 3. dataList needs at least two entries for this
                        // index to exist.
                        dataList[dataList.size - 2] -> {
                            view.findViewById<AppCompatEditText>(ViewIds.et_details)
                                .show()
                            view.findViewById<AppCompatEditText>(ViewIds.et_details).hint =
                                view.context.getString(R.string.questionnaire_others_label)
                            // This stores whatever the field holds at the moment of selection.
                            // Right after switching from another option the field is empty,
                            // because the else branch cleared it.
                            holder.adapter.questionnaireModel?.ethnicity =
                                view.findViewById<AppCompatEditText>(ViewIds.et_details).text.toString()
                            holder.adapter.userQuestionnaire.ethnicity = (
                                view.findViewById<AppCompatEditText>(ViewIds.et_details)
                                    .text.toString()
                            )
                        }
                        else -> {
                            // Hides and empties the free-text field, so text typed for the
                            // free-text option is dropped when a listed option is chosen.
                            view.findViewById<AppCompatEditText>(ViewIds.et_details)
                                .hide()
                            view.findViewById<AppCompatEditText>(ViewIds.et_details)
                                .setText("")
                            optionList.forEachIndexed { index, s ->
                                if (s == value) {
                                    holder.adapter.questionnaireModel?.ethnicity =
                                        optionList[index]
                                    holder.adapter.userQuestionnaire.ethnicity = (
                                        optionList[index]
                                    )
                                }
                            }
                        }
                    }
                }
                // Runs for every non-placeholder ethnicity selection, whether or not the user made
                // it, and passes on which case applies.
                QuestionnaireAdapter.setSelected(
                    holder.adapter,
                    isUserSelected
                )
            }
        }
        QuestionnaireAdapter.updateNextButton(
            holder.adapter,
            view.findViewById<AppCompatButton>(ViewIds.btn_next)
        )
    }
}
