package com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.questionnaire.QuestionnaireMapper
import app.questionnaire.model.HealthHistory
import app.questionnaire.model.QuestionnaireItem
import app.questionnaire.model.QuestionnaireBaseModel
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.database.entities.user.UserQuestionnaire
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.utils.extensions.onTextChange
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.list_item_questionnaire.view.*
import kotlin.jvm.internal.Ref

/**
 * The mandatory questions (the filtered extended list), one row each, and a last row with the next
 * button, which is enabled once every question is answered.
 */
class QuestionnaireAdapter(
    val context: Context,
    val userQuestionnaire: UserQuestionnaire,
    profile: UserProfile?,
    val questionnaireBaseModel: QuestionnaireBaseModel,
    val questionnaireModel: HealthHistory?,
    private val isUpdateMode: Boolean,
    private val listener: QuestionnaireListener
) : RecyclerView.Adapter<QuestionnaireAdapter.QuestionnaireViewHolder>() {

    private val questionItems: ArrayList<QuestionnaireItem> = QuestionnaireMapper().getFilteredQuestions()
    // The weight as entered, in the unit chosen
    private var weightText: String? = null
    // The same weight in kilograms
    private var weightKg: Double? = null
    private var nextButton: AppCompatButton? = null

    fun setHeightText(text: String?) {
        weightText = text
    }

    fun getHeightText(): String? = weightText

    fun setHeight(value: Double) {
        weightKg = value
    }

    override fun getItemCount(): Int = questionItems.size + 1

    // Each row keeps its own view type, so a holder is never reused for another question.
    override fun getItemViewType(position: Int): Int = position + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionnaireViewHolder =
        QuestionnaireViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_questionnaire, parent, false))

    override fun onBindViewHolder(holder: QuestionnaireViewHolder, position: Int) {
        if (position < questionItems.size) holder.bind(questionItems[position]) else holder.bindNextButton()
    }

    inner class QuestionnaireViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: QuestionnaireAdapter get() = this@QuestionnaireAdapter

        fun bind(item: QuestionnaireItem) {
            itemView.tv_title.show()
            itemView.tv_title.text = item.title.getLocalizedString()
            val options = ArrayList(item.items.map { it.value.getLocalizedString() ?: it.value })
            when {
                item.type?.startsWith("dropDown") == true -> {
                    val dataList = ArrayList<String>().apply { add(context.getString(R.string.def_select)); addAll(options) }
                    itemView.dropdown.show()
                    itemView.dropdown.populate(dataList.map { it to it }.toMap(), true)
                    savedAnswer(item)?.let { dataList.indexOf(it) }?.takeIf { it > 0 }?.let { itemView.dropdown.setSelection(it) }
                    itemView.dropdown.setDropDownItemSelectionListener(
                        DropDownSelectListener(itemView, this, item, dataList, options)
                    )
                }
                item.type?.startsWith("radio") == true -> {
                    itemView.rg_options.show()
                    itemView.rg_options.removeAllViews()
                    options.forEach { label ->
                        val button = RadioButton(context).apply { id = View.generateViewId(); text = label }
                        itemView.rg_options.addView(button)
                        if (label == savedAnswer(item)) {
                            itemView.rg_options.check(button.id)
                            item.isSelected = true
                        }
                    }
                    itemView.rg_options.setOnCheckedChangeListener(RadioGroupCheckListener(item, itemView, this, item))
                }
                item.type?.startsWith("weight") == true -> bindWeight(item)
            }
        }

        // The answer stored for the question, shown again when the row is bound
        private fun savedAnswer(item: QuestionnaireItem): String? = when (item.itemId) {
            2 -> questionnaireBaseModel.gender
            4 -> questionnaireModel?.ethnicity
            9 -> questionnaireModel?.recommendedBloodPressure
            10 -> questionnaireModel?.geneticCvd
            else -> null
        }

        private fun bindWeight(item: QuestionnaireItem) {
            itemView.et_weight.show()
            if (questionnaireBaseModel.weightPrefUnit == "st") {
                // Stones in the first field, pounds in the second
                itemView.et_weight_lb.show()
                val handler = WeightInputHandler(itemView, this, item)
                itemView.et_weight.onTextChange(null, handler, null)
                itemView.et_weight_lb.onTextChange(null, handler, null)
            } else {
                itemView.rbgroup_weight.show()
                itemView.rbgroup_weight.check(if (questionnaireBaseModel.weightPrefUnit == "kg") R.id.rb_kg_weight else R.id.rb_lbs_weight)
                val handler = WeightUnitHandler(itemView, this, item)
                itemView.et_weight.onTextChange(null, handler, null)
                itemView.rbgroup_weight.setOnCheckedChangeListener { _, _ -> handler("") }
            }
        }

        fun bindNextButton() {
            val button = itemView.btn_next
            nextButton = button
            button.show()
            button.text = context.getString(if (isUpdateMode) R.string.subscription_update_information else R.string.questionnaire_next_select_report_period)
            updateNextButton(this@QuestionnaireAdapter, button)
            button.setOnClickListener {
                questionnaireBaseModel.questionnaire = questionnaireModel
                listener.onQuestionnaireSubmit(questionnaireBaseModel)
            }
        }

        /** Shows the weight error when [text] is a weight outside the allowed range of the unit. */
        fun updateWeightField(text: String, editText: AppCompatEditText) {
            val value = text.replace(',', '.').toFloatOrNull() ?: return
            val mapper = QuestionnaireMapper()
            val unit = questionnaireBaseModel.weightPrefUnit
            if (value < mapper.getWeightForUnit(unit) || value > mapper.getHeightForUnit(unit)) {
                itemView.tv_weight_error.show()
                editText.requestFocus()
            }
        }
    }

    interface QuestionnaireListener {
        fun onQuestionnaireSubmit(questionnaireBaseModel: QuestionnaireBaseModel)
    }

    companion object {
        /** A pick the user made redraws the rows shortly after, so every row shows the new answers. */
        fun setSelected(adapter: QuestionnaireAdapter, isUserSelected: Boolean) {
            val changed = Ref.BooleanRef().apply { element = isUserSelected }
            adapter.nextButton?.let { it.postDelayed(DelayedRefreshRunnable(changed, adapter, it), 100) }
        }

        /**
         * The next button is enabled once every question is answered. The row listeners pass the
         * btn_next of their own row, a hidden copy (every row shares the last row's layout), so
         * the state goes to the shown button of the last row once it is bound.
         */
        fun updateNextButton(adapter: QuestionnaireAdapter, rowButton: AppCompatButton) {
            val button = adapter.nextButton ?: rowButton
            if (adapter.questionItems.all { it.isSelected }) {
                button.enable()
                button.setBackgroundResource(R.drawable.def_enabled_btn_bg)
            } else {
                button.disable()
                button.setBackgroundResource(R.drawable.def_disabled_btn_bg)
            }
        }
    }
}
