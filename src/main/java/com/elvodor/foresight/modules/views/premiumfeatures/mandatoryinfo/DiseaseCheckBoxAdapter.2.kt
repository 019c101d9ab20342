package com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.elvodor.foresight.global.database.entities.user.DiseaseData
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R
import app.questionnaire.model.QuestionnaireItem
import app.questionnaire.model.QuestionnaireListItemValue
import kotlinx.android.synthetic.main.list_item_check_box.view.*

import io.realm.RealmList

import java.util.ArrayList

/**
 * A row position indexes both diseaseDataList and the items of
 * questionnaireItemList[questionnaireIndex]. Both lists must have the same length and order, and
 * each of those items must be a QuestionnaireListItemValue.
 */
class DiseaseCheckBoxAdapter(context: Context, val diseaseDataList: RealmList<DiseaseData>, val itemIndex: Int, val checkBoxClickListener: CheckBoxSelectionListener, private val questionnaireItemList : ArrayList<QuestionnaireItem> = ArrayList(), private val questionnaireIndex: Int = -1) : RecyclerView.Adapter<DiseaseCheckBoxAdapter.CheckBoxViewHolder>() {


    private val inflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: CheckBoxViewHolder, position: Int) {

        // A row is bound only when the disease list is longer than questionnaireIndex. Otherwise
        // its views keep whatever they showed before.
        if (diseaseDataList.size > questionnaireIndex) {
            holder.bind(
                diseaseDataList[position],
                questionnaireItemList[questionnaireIndex].items[position] as QuestionnaireListItemValue
            )
        }
    }

    override fun getItemCount(): Int {
        return diseaseDataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckBoxViewHolder {
        val view = inflater.inflate(R.layout.list_item_check_box, parent, false)
        return CheckBoxViewHolder(view)
    }

    inner class CheckBoxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: DiseaseData?, questionnaireListItemData: QuestionnaireListItemValue) = with(itemView) {
                cb_questionnaire.text = getLocalizedString(questionnaireListItemData.value)
                data?.let {
                    // A row is checked only when value is exactly 1. Any other value shows it
                    // unchecked.
                    cb_questionnaire.isChecked = data.value == 1
                    if (data.key!!.contains("Oncology")){
                        bottom_line.hideView()
                    } else{
                        bottom_line.showView()
                    }
                    // Keys are matched by substring against localized labels, so a key must
                    // contain the translated text to get the radio style used for the exclusive
                    // options.
                    if (data.key!!.contains(context.getString(R.string.questionnaire_prefer_not_to_answer_label)) || data.key!!.contains(context.getString(R.string.def_no))){
                        cb_questionnaire.buttonDrawable = ContextCompat.getDrawable(context, R.drawable.radio_button_selector)
                    } else {
                        cb_questionnaire.buttonDrawable = ContextCompat.getDrawable(context, R.drawable.app_checkbox_selector)
                    }
                    // The listener is attached again on every bind so it holds this row's data and
                    // not that of an item the view showed before.
                    attachClickListener(data)
                }
        }

        private fun attachClickListener(data: DiseaseData) {
            itemView.apply {
                cb_questionnaire.setOnClickListener(CheckBoxClickListener(this,this@CheckBoxViewHolder, data))
            }
        }

        // "No" and "prefer not to answer" exclude every other option, and any other option clears those two.
        private fun applyExclusiveSelection(data: DiseaseData, context: Context) {
            // "No" is tested before "prefer not to answer", so a key containing both labels is
            // handled as "No".
            if (data.key!!.contains(context.getString(R.string.def_no))){
                diseaseDataList.forEach {
                    if (it != null && !it.key!!.contains(context.getString(R.string.def_no))) {
                        it.value = 0
                    }
                }

            } else if (data.key!!.contains(context.getString(R.string.questionnaire_prefer_not_to_answer_label))){
                diseaseDataList.forEach {
                    if (it != null && !it.key!!.contains(context.getString(R.string.questionnaire_prefer_not_to_answer_label))) {
                        it.value = 0
                    }
                }

            } else {
                diseaseDataList.forEach {
                    if (it != null && (it.key!!.contains(context.getString(R.string.def_no)) || it.key!!.contains(
                            context.getString(R.string.questionnaire_prefer_not_to_answer_label))))
                    {
                        it.value = 0
                    }
                }
            }
        }

        private inner class CheckBoxClickListener(private val view: View, private val holder: CheckBoxViewHolder, private val data: DiseaseData) : View.OnClickListener {
            override fun onClick(mView: View) {
                // By the time onClick runs, the CheckBox has already toggled, so isChecked is the
                // new state.
                if ((mView as CheckBox).isChecked) {
                    data.value = 1
                } else {
                    data.value = 0
                }
                    holder.applyExclusiveSelection(data, view.context)
                // The callback receives itemIndex, the question's index, not the row position.
                // Values of other rows that changed here only appear once those rows are bound
                // again.
                checkBoxClickListener.onItemChecked(itemIndex)
            }
        }
    }

    interface CheckBoxSelectionListener {
        fun onItemChecked(position: Int)
    }
}
