/*
 * Runs a scrolling form of optional health questions. Each row uses one layout and is set up as a
 * drop-down, a checkbox list, a text label or an add-to-list section, chosen by the prefix of its
 * question type. One extra last row holds the next button. Drop-down picks and added entries are
 * written at once into userQuestionnaire, and most also go into callback. The chronic-disease
 * checkboxes work on diseaseList, which is rebuilt from userQuestionnaire.chronicDisease on every
 * bind and written back by saveChronicDiseases, after which all rows rebind. The next button
 * gathers these answers into maps and lists on callback, puts callback into questionnaireBaseModel
 * and hands it to nextClickListener.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.questionnaire.QuestionnaireMapper
import app.questionnaire.model.HealthHistory
import app.questionnaire.model.QuestionnaireItem
import app.questionnaire.model.QuestionnaireListItemValue
import app.questionnaire.model.QuestionnaireBaseModel
import com.elvodor.foresight.global.database.entities.user.DiseaseData
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.database.entities.user.UserQuestionnaire
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.utils.extensions.onTextChange
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.toSpannable
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.omronconnect.R
import io.realm.RealmList
import kotlinx.android.synthetic.main.list_item_questionnaire.view.*

class OptionalQuestionnaireAdapter(
    val context: Context,
    val userQuestionnaire: UserQuestionnaire,
    profile: UserProfile?,
    val questionnaireBaseModel: QuestionnaireBaseModel,
    val callback: HealthHistory?,
    private val isUpdateMode: Boolean,
    val nextClickListener: OnNextClickListener
) : RecyclerView.Adapter<OptionalQuestionnaireAdapter.QuestionnaireViewHolder>(),
    DiseaseCheckboxAdapter.CheckBoxSelectionListener {

    // Created anew each time the checkbox row binds, and its checkbox changes come back through
    // onItemChecked.
    private var subAdapter: DiseaseCheckboxAdapter? = null
    // Set when the other-chronic-diseases list is first shown, either at bind time with saved
    // entries or on the first add, and notified on later adds.
    private var otherChronicAdapter: ConditionAdapter? = null
    // Set the same way as otherChronicAdapter, but for the list of other health complaints.
    private var otherComplaintsAdapter: ConditionAdapter? = null
    // Rebuilt from userQuestionnaire.chronicDisease every time the checkbox row binds.
    // DiseaseCheckboxAdapter is given this same list and changes its values in place.
    private val diseaseList = RealmList<DiseaseData>()
    // Filled on each next-button click. Each checked chronic disease name maps to its value. The
    // oncology entry goes in as the nested oncologyMap under "oncology", and othersMap goes under
    // "others". The LinkedHashMap keeps insertion order, although the field is typed as HashMap.
    private val chronicAnswers: HashMap<String?, Any?> = LinkedHashMap()
    // Holds the oncology description under the key "1" and is nested inside chronicAnswers.
    private val oncologyMap: HashMap<String?, Any?> = LinkedHashMap()
    // Maps each added other chronic disease name to its value, for the "others" entry of
    // chronicAnswers.
    private val othersMap: HashMap<String?, Any?> = LinkedHashMap()
    // Trimmed text of the describe field. It is loaded from the saved oncology key on bind and
    // updated on typing. saveChronicDiseases appends it to the oncology key, and the next button
    // sends it.
    private var oncologyDescription = ""

    // Sets the question rows and their order. A question's itemId picks how it is handled: 2 is
    // family status, 3 is education, 4 is job description, 6 is other chronic diseases, and any
    // other add-list id is complaints.
    private var questionItems: ArrayList<QuestionnaireItem> = QuestionnaireMapper().getBasicQuestions()

    // One extra row at the end holds the next button
    override fun getItemCount(): Int = questionItems.size + 1

    // Writes the checkbox state back by keeping only the checked entries of diseaseList, in list
    // order, as the new chronicDisease, so unchecked ones drop out. For example, if only the
    // second option and the oncology option are checked and the description is "abc",
    // chronicDisease ends as the second entry plus one keyed "<label>:abc".
    private fun saveChronicDiseases() {
        val diseases = RealmList<DiseaseData>()
        for (d in diseaseList) {
            // The oncology entry's key is rebuilt from the label and the current description
            // whether it is checked or not. Because the match uses contains, a key that already
            // holds a description is rebuilt too.
            if (d?.key?.contains(context.getString(R.string.questionnaire_oncology_label)) == true) {
                d.key = "${context.getString(R.string.questionnaire_oncology_label)}:$oncologyDescription"
            }
            if (d?.value == 1) {
                diseases.add(d)
            }
            // A checked entry whose key starts with the "no" string empties the added other
            // chronic diseases. resetNoneAnswers does the reverse when one is added, so the two
            // answers exclude each other.
            if (d?.key?.startsWith(context.getString(R.string.def_no)) == true &&
                d.value == 1
            ) {
                userQuestionnaire.otherChronicDiseases = RealmList()
            }
        }
        userQuestionnaire.chronicDisease = diseases
    }

    // Every view type inflates the same layout, and bind decides which of its parts a row uses.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionalQuestionnaireAdapter.QuestionnaireViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_questionnaire, parent, false)
        return QuestionnaireViewHolder(view)
    }

    // Called by DiseaseCheckboxAdapter after a checkbox changes. Saving first means the full
    // rebind that follows rebuilds diseaseList from the updated chronicDisease.
    override fun onItemChecked(position: Int) {
        AnalyticsTracker.instance.trackScreenAction("PREMIUM_REPORT_NON_MANDATORY_INFO_SCREEN", "CHRONIC_DISEASE_DETAILS")
        saveChronicDiseases()
        notifyDataSetChanged()
    }

    // Positions 0 to size-1 are questions and position size is the button row. With five
    // questions, position 5 calls bindNextButton.
    override fun onBindViewHolder(holder: QuestionnaireViewHolder, position: Int) {
        if (position <= questionItems.size - 1) {
            holder.bind(questionItems[position])
        } else {
            holder.bindNextButton()
        }
    }

    // Prepares the last row's button. Its label depends on isUpdateMode, and its click handler
    // gathers the answers kept so far.
    private fun bindNextButton(button: AppCompatButton) {
        button.show()

        button.enable()

        button.text = context.getString(if (isUpdateMode) R.string.subscription_update_information else R.string.questionnaire_next_select_report_period)

        button.setBackgroundResource(R.drawable.def_enabled_btn_bg)

        // Only chronicDisease is read for checkboxes here, so the checkbox state must already have
        // been saved by onItemChecked or the description listener.
        button.setOnClickListener {
            // Each added other chronic disease goes into othersMap as name to value.
            for (item in userQuestionnaire.otherChronicDiseases) {
                othersMap[item.key] = item.value
            }

            // Complaints are sent as names only, and their values are dropped.
            val complaints = ArrayList<String?>()
            for (item in userQuestionnaire.otherHealthComplaints) {
                complaints.add(item.key)
            }

            // The oncology key holds both label and description, so it is sent under the fixed key
            // "oncology" as a nested map rather than under its own key. The continue keeps it out
            // of the plain entries.
            for (item in userQuestionnaire.chronicDisease) {
                if (item.key?.contains(context.getString((R.string.questionnaire_oncology_label))) == true) {
                    oncologyMap["1"] = oncologyDescription.toSpannable()
                    chronicAnswers["oncology"] = oncologyMap
                    continue
                }

                // Every other checked disease is keyed by its name, and a null key is skipped.
                item.key?.let { chronicAnswers[it] = item.value }
            }
            callback?.otherHealthComplaints = complaints as ArrayList<String>
            // The "others" entry is left out when no other chronic disease was added.
            if (othersMap.isNotEmpty()) {
                chronicAnswers["others"] = othersMap
            }
            callback?.chronicDisease = chronicAnswers as HashMap<String, Any>

            questionnaireBaseModel.questionnaire = callback

            nextClickListener.onNext(questionnaireBaseModel)
        }
    }

    // Gives every position its own view type, so RecyclerView never rebinds a holder from one row
    // at another position. bind only calls show on the parts a row uses and never hides the rest,
    // so shared holders could show parts of one question in another.
    override fun getItemViewType(position: Int): Int {
        return position + 1
    }

    // Binds one row of the shared layout. Its helpers read and write userQuestionnaire, callback
    // and the outer adapter's lists and fields.
    inner class QuestionnaireViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Types are matched by prefix, so any suffix still selects the branch. A null type, or one
         * that matches no prefix, leaves the row with nothing set up. A drop-down with no options
         * shows its title but no choices.
         */
        fun bind(questionnaireItem: QuestionnaireItem) {
            when {
                questionnaireItem.type?.startsWith("dropDown") == true -> {
                    itemView.tv_title.show()
                    itemView.dropdown.show()
                    itemView.tv_title.text = questionnaireItem.title.getLocalizedString()
                    if (questionnaireItem.items.isNotEmpty()) {
                        bindDropDown(questionnaireItem = questionnaireItem)
                    }
                }
                questionnaireItem.type?.startsWith("checkBox") == true -> {
                    bindCheckBoxes(questionnaireItem = questionnaireItem)
                }
                questionnaireItem.type?.startsWith("textField") == true -> {
                    itemView.tv_desc.show()
                    itemView.tv_desc.text = questionnaireItem.title.getLocalizedString()
                }
                questionnaireItem.type?.startsWith("addList") == true -> {
                    bindAddList(questionnaireItem = questionnaireItem)
                }
            }
        }

        fun bindNextButton() {
            bindNextButton(itemView.btn_next)
        }

        /**
         * Builds the option list from the localized option values, skipping nulls, and puts the
         * def_select placeholder first when no answer is saved. For example, with options A and B
         * and no saved family status, the list is placeholder, A, B; with a saved one it is A, B.
         */
        private fun bindDropDown(questionnaireItem: QuestionnaireItem) {
            val hasAnswer = hasAnswer(questionnaireItem.itemId)
            val defaultList = ArrayList<String?>()
            val list = questionnaireItem.items
            if (hasAnswer) defaultList.add(itemView.context.getString(R.string.def_select))
            for (i in 0 until list.size) {
                val item = list[i].value.getLocalizedString()
                if (item != null) {
                    defaultList.add(item)
                }
            }

            // Each option is used as both key and label, and the flag tells the drop-down whether
            // a placeholder leads the list.
            itemView.dropdown.populate(defaultList.map { it!! to it }.toMap(), hasAnswer)

            // Restores the saved answer first, then attaches the listener that records new picks.
            bindSelection(questionnaireItem.itemId, defaultList)

            bindDropDownListener(questionnaireItem.itemId, defaultList)

            // Registered on every drop-down row, not only job description. On each change it
            // writes the et_details text as the job description.
            bindDetailsField()
        }

        /**
         * Appends the typed text as a checked complaint. The conditions list is built only on the
         * first entry, because setupOtherAdapter skips an empty list; later adds just notify the
         * existing adapter.
         */
        private fun addOtherComplaint() {
            val diseaseData: DiseaseData = DiseaseData()
            diseaseData.key = itemView.et_others_condition_came.text.toString().trim()
            diseaseData.value = 1

            userQuestionnaire.otherHealthComplaints.add(diseaseData)

            if (userQuestionnaire.otherHealthComplaints.size == 1) {
                otherComplaintsAdapter = setupConditionsList(userQuestionnaire.otherHealthComplaints)
            } else {
                otherComplaintsAdapter?.notifyDataSetChanged()
            }
        }

        /**
         * Keeps the oncology description in step with typing. The first checked oncology entry in
         * chronicDisease gets its key rewritten, and oncologyDescription is updated even when no
         * oncology entry is checked.
         */
        private fun bindDescriptionField() {
            val editText = itemView.et_please_describe

            editText.onTextChange(null, {
                for (data in userQuestionnaire.chronicDisease) {
                    // The template yields "true" only when the key exists and contains the label,
                    // so null keys never match.
                    if (("${data.key?.contains(itemView.context.getString(R.string.questionnaire_oncology_label))}" == "true") &&
                        (data.value == 1)
                    ) {
                        data.key = "${itemView.context.getString(R.string.questionnaire_oncology_label)}:${itemView.et_please_describe.text.toString().trim()}"

                        break
                    }
                }

                oncologyDescription = editText.text.toString().trim()
            }, null)
        }

        /**
         * Unchecks every "no" option after another chronic disease is added, then saves and
         * rebinds so the checkbox row shows the change. If diseaseList is empty because the
         * checkbox row has not bound yet, nothing happens.
         */
        private fun resetNoneAnswers() {
            if (diseaseList.isNotEmpty()) {
                for (item in diseaseList) {
                    if (item.key?.startsWith(context.getString(R.string.def_no)) == true) {
                        item.value = 0
                    }
                }
                saveChronicDiseases()
                notifyDataSetChanged()
            }
        }

        /**
         * Each change overwrites the job description in both places with the full current text,
         * without trimming.
         */
        private fun bindDetailsField() {
            itemView.et_details.onTextChange(null, {
                callback?.jobDescription = itemView.et_details.text.toString()
                userQuestionnaire.jobDescription = itemView.et_details.text.toString()
            }, null)
        }

        /**
         * Restores a saved answer into the drop-down and copies it onto callback, so an unchanged
         * answer still reaches the next step. An empty or null saved value leaves the drop-down
         * unselected and callback untouched.
         */
        private fun bindSelection(itemId: Int, defaultList: ArrayList<String?>) {
            when (itemId) {
                2 -> {
                    if (!userQuestionnaire.familyStatus.isNullOrEmpty()) {
                        selectMatchingItem(defaultList, userQuestionnaire.familyStatus)
                        callback?.familyStatus = userQuestionnaire.familyStatus
                    }
                }

                3 -> {
                    if (!userQuestionnaire.education.isNullOrEmpty()) {
                        selectMatchingItem(defaultList, userQuestionnaire.education)
                        callback?.education = userQuestionnaire.education
                    }
                }

                // A job description may be free text, so it needs the prefix matching done in
                // bindJobDescription.
                4 -> {
                    if (!userQuestionnaire.jobDescription.isNullOrEmpty()) {
                        bindJobDescription(defaultList)
                    }
                }
            }
        }

        /**
         * Collects the names of saved diseases to tick. For the oncology entry it keeps only the
         * label and loads the description into the describe field.
         */
        private fun bindChronicDiseases(list: List<QuestionnaireListItemValue>) {
            val selectedDiseases = ArrayList<String?>()
            for (item in userQuestionnaire.chronicDisease) {
                // The oncology entry is stored as "<label>:<description>"
                if (item.key?.contains(itemView.context.getString(R.string.questionnaire_oncology_label)) == true) {
                    // With limit 2, only the first colon splits. So "<label>:a:b" gives the label
                    // and the description "a:b", and a key with no colon clears the field.
                    val descript = item.key?.split(":", limit = 2)
                    selectedDiseases.add(descript?.get(0))
                    if ((descript?.size ?: 0) > 1) {
                        itemView.et_please_describe.setText(descript?.get(1))
                    } else {
                        itemView.et_please_describe.setText("")
                    }
                    oncologyDescription = itemView.et_please_describe.text.toString()
                    continue
                }
                item.key?.let { selectedDiseases.add(it) }
            }

            fillDiseaseList(list, selectedDiseases)
        }

        /**
         * Creates one new entry per option, in option order, checked when its localized text is
         * among the saved names. diseaseList must be empty beforehand, which bindCheckBoxes
         * ensures.
         */
        private fun fillDiseaseList(list: List<QuestionnaireListItemValue>, selectedDiseases: ArrayList<String?>) {
            for (i in 0 until list.size) {
                val diseaseData: DiseaseData = DiseaseData()
                diseaseData.key = list[i].value.getLocalizedString()
                if (selectedDiseases.contains(list[i].value.getLocalizedString())) {
                    diseaseData.value = 1
                } else {
                    diseaseData.value = 0
                }

                diseaseList.add(diseaseData)
            }
        }

        private fun setupCheckBoxList(view: RecyclerView) {
            view.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            // Passes this row's position and the outer adapter as the listener, so checkbox
            // changes reach onItemChecked.
            subAdapter = DiseaseCheckboxAdapter(context, diseaseList, adapterPosition, this@OptionalQuestionnaireAdapter)
            view.adapter = subAdapter
        }

        /**
         * Shows the conditions list and gives it a new adapter over the given list. Callers keep
         * the returned adapter to notify it after later additions.
         */
        private fun setupConditionsList(diseases: RealmList<DiseaseData>): ConditionAdapter {
            itemView.rv_medical_conditions.show()

            itemView.rv_medical_conditions.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(itemView.context)

            val otherAdapter = ConditionAdapter(itemView.context, diseases)
            itemView.rv_medical_conditions.adapter = otherAdapter

            return otherAdapter
        }

        /**
         * Sets up the add section for other chronic diseases when itemId is 6, or for complaints
         * with any other id, showing already saved entries.
         */
        private fun bindAddList(questionnaireItem: QuestionnaireItem) {
            itemView.rl_add_condition.show()

            itemView.tv_others_title.text = questionnaireItem.title.getLocalizedString()

            setupOtherAdapter(questionnaireItem.itemId)

            itemView.btn_add_condition.setOnClickListener {
                AnalyticsTracker.instance.trackScreenAction("PREMIUM_REPORT_NON_MANDATORY_INFO_SCREEN", "ADD_OTHER_DISEASE_ACTION")
                // Blank or whitespace-only input adds nothing, but the field is cleared in every
                // case.
                if (itemView.et_others_condition_came.text.toString().trim().isNotEmpty()) {
                    if (questionnaireItem.itemId == 6) {
                        addOtherChronicDisease()
                    } else {
                        addOtherComplaint()
                    }
                }

                itemView.et_others_condition_came.setText("")
            }
        }

        private fun bindCheckBoxes(questionnaireItem: QuestionnaireItem) {
            // Clearing first stops repeated binds from appending duplicate options, so the
            // checkbox adapter made below receives exactly one entry per option.
            diseaseList.clear()

            itemView.tv_title.show()
            itemView.tv_title.text = questionnaireItem.title.getLocalizedString()

            itemView.rv_checkbox.show()

            itemView.et_please_describe.show()

            bindChronicDiseases(questionnaireItem.items)

            setupCheckBoxList(itemView.rv_checkbox)

            bindDescriptionField()
        }

        /**
         * Builds the list only when saved entries exist. An empty list is set up later by the
         * first add.
         */
        private fun setupOtherAdapter(itemId: Int) {
            if (itemId == 6) {
                if (!userQuestionnaire.otherChronicDiseases.isNullOrEmpty()) {
                    otherChronicAdapter = setupConditionsList(userQuestionnaire.otherChronicDiseases)
                }
            } else {
                if (!userQuestionnaire.otherHealthComplaints.isNullOrEmpty()) {
                    otherComplaintsAdapter = setupConditionsList(userQuestionnaire.otherHealthComplaints)
                }
            }
        }

        /**
         * Works like addOtherComplaint, but also unchecks the "no" options, since an added chronic
         * disease contradicts them.
         */
        private fun addOtherChronicDisease() {
            val diseaseData: DiseaseData = DiseaseData()
            diseaseData.key = itemView.et_others_condition_came.text.toString().trim()
            diseaseData.value = 1

            userQuestionnaire.otherChronicDiseases.add(diseaseData)

            if (userQuestionnaire.otherChronicDiseases.size == 1) {
                otherChronicAdapter = setupConditionsList(userQuestionnaire.otherChronicDiseases)
            } else {
                otherChronicAdapter?.notifyDataSetChanged()
            }
            resetNoneAnswers()
        }

        /**
         * Decides whether the saved job description is one of the options or free text: it counts
         * as an option when it starts with any option's text. For example, with options A, B and
         * Other, a saved "B" selects index 1 and hides et_details. A saved "teacher" selects
         * Other, puts "teacher" into et_details and uses Other as the hint.
         */
        private fun bindJobDescription(defaultList: ArrayList<String?>) {
            var other = false
            callback?.jobDescription = userQuestionnaire.jobDescription
            for (i in 0 until defaultList.size) {
                // A null option counts as the empty string, which every string starts with, so it
                // ends the loop as a match. An empty defaultList leaves other false.
                if (!userQuestionnaire.jobDescription.isNullOrEmpty() && userQuestionnaire.jobDescription?.startsWith(defaultList[i].orEmpty()) == true) {
                    other = false
                    break
                } else {
                    other = true
                }
            }
            // A saved job description matching no listed option is shown as free text under the last option
            if (other) {
                itemView.et_details.show()
                itemView.et_details.hint = defaultList[defaultList.size - 1]
                itemView.dropdown.setSelection(defaultList.size - 1)
                itemView.et_details.setText(userQuestionnaire.jobDescription)
                callback?.jobDescription = userQuestionnaire.jobDescription
            } else {
                itemView.et_details.hide()
                selectMatchingItem(defaultList, userQuestionnaire.jobDescription)
                callback?.jobDescription = userQuestionnaire.jobDescription
            }
        }

        /**
         * Selects by exact equality, and when several entries match, the last call wins. No match
         * leaves the selection unchanged.
         */
        private fun selectMatchingItem(defaultList: ArrayList<String?>, sourceString: String?) {
            for (i in 0 until defaultList.size) {
                if (defaultList[i] == sourceString) {
                    itemView.dropdown.setSelection(i)
                }
            }
        }

        // True when the question has no saved answer yet, so a "select" placeholder is added
        private fun hasAnswer(itemId: Int): Boolean {
            if (itemId == 2 && userQuestionnaire.familyStatus.isNullOrEmpty()) {
                return true
            }
            if (itemId == 3 && userQuestionnaire.education.isNullOrEmpty()) {
                return true
            }
            if (itemId == 4 && userQuestionnaire.jobDescription.isNullOrEmpty()) {
                return true
            }

            return false
        }

        /**
         * Records a pick in both userQuestionnaire and callback and logs it. The placeholder is
         * ignored, and fromUser is not checked, so a selection made by code is recorded the same
         * way.
         */
        private fun bindDropDownListener(itemId: Int, defaultList: ArrayList<String?>) {
            itemView.dropdown.setDropDownItemSelectionListener(object : CustomDropDown.ItemSelectionListener {
                override fun onSelected(value: String, fromUser: Boolean) {
                    if (value == itemView.context.getString(R.string.def_select)) {
                        return
                    }
                    when (itemId) {
                        2 -> {
                            callback?.familyStatus = value
                            userQuestionnaire.familyStatus = value
                            AnalyticsTracker.instance.trackScreenAction("PREMIUM_REPORT_NON_MANDATORY_INFO_SCREEN", "FAMILY_STATUS_SELECTION")
                        }
                        3 -> {
                            callback?.education = value
                            userQuestionnaire.education = value
                            AnalyticsTracker.instance.trackScreenAction("PREMIUM_REPORT_NON_MANDATORY_INFO_SCREEN", "EDUCATION_LEVEL_SELECTION")
                        }
                        4 -> {
                            // The last option means free text. et_details is shown with that
                            // option as its hint, and its current text, possibly empty, is saved
                            // until bindDetailsField records later edits.
                            if (value == defaultList[defaultList.size - 1]) {
                                itemView.et_details.hint = defaultList[defaultList.size - 1]
                                itemView.et_details.show()
                                callback?.jobDescription = itemView.et_details.text.toString()
                                userQuestionnaire.jobDescription = itemView.et_details.text.toString()
                            } else {
                                itemView.et_details.hide()
                                callback?.jobDescription = value
                                userQuestionnaire.jobDescription = value
                            }
                            AnalyticsTracker.instance.trackScreenAction("PREMIUM_REPORT_NON_MANDATORY_INFO_SCREEN", "JOB_DESCRIPTION_SELECTION")
                        }
                    }
                }
            })
        }
    }

    // Receives the filled base model when the next button is clicked.
    interface OnNextClickListener {
        fun onNext(questionnaireModel: QuestionnaireBaseModel)
    }
}
