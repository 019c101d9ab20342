/*
 * Shows one questionnaire question, picked at random by the view model, and either submits or
 * skips its answer. onCreateView inflates the layout and gets a fragment-scoped
 * HealthQuestionViewModel. It then sets up the host toolbar, loads the profile, picks the
 * question, builds a dropdown (questionId 1–3) or a checkbox list (questionId 4), and starts
 * observing submit results. Dropdown choices write into the view model's answerModel, and any real
 * choice enables Done. Done checks the network, shows the loader, saves and submits, and the
 * observer then hides the loader and either finishes or shows the error.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.utils.extensions.getStringResource
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.premiumfeatures.HealthQuestionViewModel
import com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo.DiseaseCheckboxAdapter
import com.elvodor.omronconnect.R
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import app.questionnaire.QuestionnaireMapper
import app.questionnaire.model.QuestionnaireItem
import app.questionnaire.model.QuestionnaireListItemValue
import java.util.ArrayList
import java.util.HashMap

/**
 * The fragment is its own checkbox listener and click listener, so adapter callbacks and the Done
 * and Skip buttons all come back to methods in this class.
 */
class RandomOptionalQuestionFragment : BaseFragment(), DiseaseCheckboxAdapter.CheckBoxClickListener, View.OnClickListener {
    /**
     * This holds the inflated root, and every view lookup goes through it, so it must be assigned
     * before any setup method runs.
     */
    private lateinit var containerView: View

    private lateinit var questionnaireViewModel: HealthQuestionViewModel
    private lateinit var homeActivity: HomeActivity
    private lateinit var multipleChoiceListAdapter: DiseaseCheckboxAdapter
    private var viewCache: HashMap<*, *>? = null
    /**
     * Starts true and is read by the toolbar setup, the mode sync and both finish paths (submit
     * success and skip).
     */
    private var isMandatory: Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is attached to any host other than
        // HomeActivity.
        homeActivity = context as HomeActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_random_optional_question, container, false)

        // Initialize ViewModel
        questionnaireViewModel = ViewModelProvider(this).get(HealthQuestionViewModel::class.java)

        // This is assigned before the setup calls below because each of them calls findViewById on
        // containerView.
        containerView = view

        // Setup components
        configureToolbar()
        // This must run before setupQuestionByStep, because pickRandomQuestion is called before
        // questionId is read there.
        setupWelcome()
        setupQuestionByStep()
        observeSubmitResult()
        syncHomeActivity()

        return view
    }

    // Sync the UI flag with HomeActivity's logic
    private fun syncHomeActivity() {
        homeActivity.setMandatoryMode(isMandatory)
    }

    override fun onResume() {
        super.onResume()
        // The flag is pushed again on every resume, so the host's mode matches this screen each
        // time it returns to the foreground.
        syncHomeActivity()
    }

    private fun configureToolbar() {
        with(homeActivity) {
            // The back arrow is hidden while mandatory, which leaves Done and Skip as the only
            // ways out.
            setBackNavVisible(!isMandatory)
            setToolbarIconVisible(false)
            setToolbarTitle(R.string.def_premium_reports)
            setTileActionVisible(false)
        }
    }

    private fun setupWelcome() {
        containerView.findViewById<AppCompatTextView>(R.id.tv_questionnaire_welcome).text =
                resources.getStringResource(R.string.questionnaire_random_optional_welcome_title)
        questionnaireViewModel.loadProfile()
        questionnaireViewModel.pickRandomQuestion()
    }

    private fun setupQuestionByStep() {
        containerView.findViewById<AppCompatButton>(R.id.btn_done).setOnClickListener(this)
        containerView.findViewById<AppCompatButton>(R.id.btn_skip).setOnClickListener(this)

        // The list is indexed by the step number itself, so step 3 uses questions[3] and index 0
        // is never read here.
        val mapper = QuestionnaireMapper()
        val questions = mapper.getBasicQuestions()
        val step = questionnaireViewModel.questionId

        // A questionId outside 1..4 matches no branch, so no input is shown and Done can never be
        // enabled.
        when (step) {
            1 -> setupDropdownQuestion(questions[1])
            2 -> setupDropdownQuestion(questions[2])
            3 -> setupDropdownQuestion(questions[3])
            4 -> {
                containerView.findViewById<LinearLayoutCompat>(R.id.ll_check_boxes).show()
                containerView.findViewById<AppCompatTextView>(R.id.tv_chk_title).text =
                        getLocalizedString(questions[4].title)
                containerView.findViewById<RecyclerView>(R.id.rv_checkbox).show()
                setupCheckboxList(questions[4])
            }
        }
    }

    private fun observeSubmitResult() {
        // Bound to this view's lifecycle, so results stop arriving after onDestroyView and each
        // recreated view has a single observer.
        questionnaireViewModel.submitResultLiveData.observe(viewLifecycleOwner, Observer<ApiResult<BaseResponseBody>> {
            // The loader is hidden on both success and failure, matching the showLoader call in
            // submitAnswers.
            homeActivity.hideLoader()
            if (it.isSuccess) {
                // Non-mandatory mode pops back before finishing, while mandatory mode only calls
                // finishQuestionnaire.
                if (!isMandatory) {
                    homeActivity.navigateBack()
                }
                homeActivity.finishQuestionnaire(isMandatory)
            } else {
                homeActivity.showAlertDialog(
                    it.errorMessage,
                    positiveButtonText = getString(R.string.def_ok)
                )
            }
        })
    }

    private fun setupCheckboxList(item: QuestionnaireItem) {
        // The items are loaded before the adapter is built, because the adapter receives
        // diseaseItems at construction.
        questionnaireViewModel.loadDiseaseItems(item.items)
        containerView.findViewById<RecyclerView>(R.id.rv_checkbox).layoutManager =
                LinearLayoutManager(homeActivity)
        multipleChoiceListAdapter =
                DiseaseCheckboxAdapter(homeActivity, questionnaireViewModel.diseaseItems, this)
        containerView.findViewById<RecyclerView>(R.id.rv_checkbox).adapter =
                multipleChoiceListAdapter
    }

    private fun setupDropdownQuestion(item: QuestionnaireItem) {
        containerView.findViewById<CustomDropDown>(R.id.picker_question).show()
        containerView.findViewById<AppCompatTextView>(R.id.tv_title).show()
        containerView.findViewById<AppCompatTextView>(R.id.tv_title).text =
                getLocalizedString(item.title)

        // The listener later branches on itemId, not on the step. A dropdown whose itemId is not
        // 2, 3 or 4 stores nothing but still enables Done.
        populateDropdown(item.items, item.itemId)
    }

    private fun populateDropdown(list: List<QuestionnaireListItemValue>, id: Int) {
        // Index 0 is the localized placeholder and the option ids follow it, so three options give
        // four entries.
        val mappingValues = ArrayList<String>()
        mappingValues.add(getString(R.string.def_select))
        for (i in list.indices) {
            mappingValues.add(list[i].id)
        }

        // Each entry maps to itself, so two options with the same id collapse into one dropdown
        // entry.
        containerView.findViewById<CustomDropDown>(R.id.picker_question).populate(
            mappingValues.map { Pair(it, it) }.toMap(),
            true
        )

        setupDropdownListener(mappingValues, id)

        // On every edit, the text of et_details is copied into ethnicity, whatever the itemId. A
        // new watcher is added each time populateDropdown runs.
        containerView.findViewById<AppCompatEditText>(R.id.et_details).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, st: Int, before: Int, count: Int) {
                    // If answerModel is null, the edit is dropped silently.
                    questionnaireViewModel.answerModel?.apply {
                        ethnicity = containerView.findViewById<AppCompatEditText>(R.id.et_details).text.toString()
                    }
                }
            })
    }

    private fun setupDropdownListener(options: ArrayList<String>, itemId: Int) {
        containerView.findViewById<CustomDropDown>(R.id.picker_question)
            .setDropDownItemSelectionListener(object : CustomDropDown.ItemSelectionListener {
                override fun onSelected(value: String, isUserAction: Boolean) {
                    // Picking the placeholder returns before the Done button is touched, so Done
                    // stays in its current state.
                    if (value == getString(R.string.def_select)) return

                    questionnaireViewModel.answerModel?.apply {
                        when (itemId) {
                            2 -> education = value
                            3 -> familyStatus = value
                            4 -> {
                                // The last option is treated as free text, compared without case.
                                // For [Select, A, B, Other], picking "other" shows the text field.
                                // With an empty list, the last entry is the placeholder, which was
                                // already filtered out above.
                                if (value.equals(options[options.size - 1], true)) {
                                    containerView.findViewById<AppCompatEditText>(R.id.et_details)
                                        .show()
                                    (containerView.findViewById<AppCompatEditText>(R.id.et_details) as EditText).hint =
                                            options[options.size - 1]
                                    // This takes whatever the field holds now. Later typing keeps
                                    // ethnicity updated through the TextWatcher.
                                    ethnicity = containerView.findViewById<AppCompatEditText>(
                                        R.id.et_details
                                    ).text.toString()
                                } else {
                                    containerView.findViewById<AppCompatEditText>(R.id.et_details)
                                        .hide()
                                    // Clearing the text fires the watcher, which sets ethnicity to
                                    // an empty string. The assignment just after this then
                                    // overwrites it with the chosen value, so this order must
                                    // stay.
                                    containerView.findViewById<AppCompatEditText>(R.id.et_details)
                                        .setText("")
                                    ethnicity = value
                                }
                            }
                        }
                    }
                    // Done is enabled after any real selection, even when answerModel is null and
                    // nothing was stored.
                    applyDoneButtonState(true)
                }
            })
    }

    /**
     * The enabled state and the background are always changed together, so the button's look
     * matches whether it can be pressed.
     */
    private fun applyDoneButtonState(enabled: Boolean) {
        if (enabled) {
            containerView.findViewById<AppCompatButton>(R.id.btn_done).enable()
            containerView.findViewById<AppCompatButton>(R.id.btn_done)
                .setBackgroundResource(R.drawable.def_enabled_btn_bg)
        } else {
            containerView.findViewById<AppCompatButton>(R.id.btn_done).disable()
            containerView.findViewById<AppCompatButton>(R.id.btn_done)
                .setBackgroundResource(R.drawable.def_disabled_btn_bg)
        }
    }

    override fun onCheckBoxClicked() {
        // The selected keys are refreshed first. Done is then enabled only while at least one box
        // is checked, and unchecking the last box disables it again.
        questionnaireViewModel.collectSelectedKeys()
        if (questionnaireViewModel.selectedDiseaseKeys.isNotEmpty()) {
            applyDoneButtonState(true)
        } else {
            applyDoneButtonState(false)
        }
    }

    private fun submitAnswers() {
        // When offline, it returns before showLoader, so the loader is never left showing without
        // a request behind it.
        if (!homeActivity.isNetworkAvailable()) {
            homeActivity.showAlertDialog(
                homeActivity.getString(R.string.def_network_error),
                positiveButtonText = homeActivity.getString(R.string.def_ok)
            )
            return
        }
        homeActivity.showLoader()
        // The answer is saved before submission. The result arrives later through
        // submitResultLiveData, not as a return value.
        questionnaireViewModel.saveAnsweredQuestion()
        questionnaireViewModel.submitQuestionnaire(homeActivity)
    }

    private fun onSkipClicked() {
        // Skip also saves the answer but sends no request and finishes at once, with the same
        // back-then-finish order as a successful submit.
        questionnaireViewModel.saveAnsweredQuestion()
        if (!isMandatory) {
            homeActivity.navigateBack()
        }
        homeActivity.finishQuestionnaire(isMandatory)
    }

    override fun onClick(v: View?) {
        // A null view or an unknown id matches no branch and does nothing.
        when (v?.id) {
            R.id.btn_done -> {
                AnalyticsTracker.logEvent("PREMIUM_REPORT_RANDOM_QUESTIONS_SCREEN", "RANDOM_QUESTIONS_DONE_ACTION")
                submitAnswers()
            }

            R.id.btn_skip -> {
                AnalyticsTracker.logEvent("PREMIUM_REPORT_RANDOM_QUESTIONS_SCREEN", "RANDOM_QUESTIONS_SKIP_ACTION")
                onSkipClicked()
            }
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared when the view is destroyed, since it relates only to the current
        // view.
        clearViewCache()
    }

    companion object
}
