/*
 * Shows one step of an optional questionnaire: a single-choice dropdown for steps 1 to 3 or a
 * checkbox list for step 4, picked from the view model's current step. Each choice is written
 * straight into the view model's questionnaire data, and the Done button is enabled once an answer
 * exists. Done checks the network, shows a loading indicator, saves state and submits. The submit
 * result LiveData then drives handleResult, which either opens premium reports or shows an error
 * dialog. Skip saves state and navigates without submitting. All host calls go through
 * HomeActivity captured in onAttach, so onAttach must run before onCreateView.
 */
package com.elvodor.foresight.view.module.premiumfeatures.premiumreport.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.elvodor.foresight.utility.parser.models.premiumfeaturemanager.QuestionnaireItem
import com.elvodor.foresight.utility.parser.models.premiumfeaturemanager.QuestionnaireListItemValue
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.utilities.dropdown.CustomDropDown
import com.elvodor.omronconnect.R

import adapter.MultipleChoiceListAdapter
import app.analytics.AnalyticsTracker
import databinding.FragmentRandomOptionalQuestionBinding
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.enable
import extensions.getStyledString
import com.elvodor.foresight.global.utils.extensions.hide
import extensions.isNetworkConnected
import com.elvodor.foresight.global.utils.extensions.show
import formatting.fromHtml
import provider.QuestionnaireProvider
import result.Resource
import viewmodel.QuestionnaireViewModel

/**
 * Acts as the checkbox adapter's selection listener and as the shared click listener for both
 * buttons.
 */
class RandomOptionalQuestionFragment : BaseFragment(),
        MultipleChoiceListAdapter.SelectionListener, View.OnClickListener {

    private lateinit var questionnaireViewModel: QuestionnaireViewModel
    private lateinit var homeActivity: HomeActivity
    private lateinit var multipleChoiceListAdapter: MultipleChoiceListAdapter
    private lateinit var rootView: View

    /**
     * Holds the binding only between onCreateView and onDestroyView, so the binding getter throws
     * outside that window.
     */
    private var _binding: FragmentRandomOptionalQuestionBinding? = null
    private val binding get() = _binding!!
    /**
     * Controls the toolbar back arrow, the home state sent to HomeActivity, and whether the
     * fragment stack is popped before premium reports are shown.
     */
    private var isFromHome: Boolean = true


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRandomOptionalQuestionBinding.inflate(inflater, container, false)
        rootView = binding.root
        // Scoping to this fragment keeps the current step and answers across configuration
        // changes.
        questionnaireViewModel = ViewModelProvider(this).get(QuestionnaireViewModel::class.java)
        setupToolbar()
        // Must run before setupQuestionByStep, because it initialises and loads the questionnaire
        // that getCurrentStep reads.
        setupWelcomeTitle()
        setupQuestionByStep()
        observeViewModel()
        refreshHomeActivity()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the home state each time the screen comes back to the foreground, not only on
        // view creation.
        refreshHomeActivity()
    }

    private fun refreshHomeActivity() {
        homeActivity.updateHomeState(isFromHome)
    }

    private fun observeViewModel() {
        // The fragment view is the lifecycle owner here, so the observer is removed when the
        // view is destroyed and each onCreateView registers exactly one.
        questionnaireViewModel.getSubmitResult().observe(viewLifecycleOwner) {
            handleResult(it)
        }
    }

    private fun handleResult(result: Resource) {
        // Runs for success and failure alike, so it always clears the indicator shown in
        // submitAnswers.
        homeActivity.hideLoadingIndicator()

        if (result.isSuccess()) {
            // When not opened from home, the stack is cleared first so premium reports does not
            // sit on top of this questionnaire.
            if (!isFromHome) {
                homeActivity.popAllFragments()
            }
            homeActivity.showPremiumReports(isFromHome)

        } else {
            homeActivity.showMessageDialog(
                    message = result.getErrorMessage(),
                    positiveText = getString(R.string.def_ok)
            )
        }
    }

    private fun setupToolbar() {
        homeActivity.also {
            it.setToolbarBackEnabled(!isFromHome)
            it.configureToolbar(false)
            it.setToolbarTitle(R.string.def_premium_reports)
            it.setToolbarVisible(false)
        }
    }

    private fun setupWelcomeTitle() {
        binding.tvWelcomeTitle.apply {
            text = this@RandomOptionalQuestionFragment.resources
                    .getStyledString(R.string.questionnaire_random_optional_welcome_title)
        }
        questionnaireViewModel.initQuestionnaire()
        questionnaireViewModel.loadQuestionnaireData()
    }

    private fun setupQuestionByStep() {
        binding.also {
            it.btnDone.setOnClickListener(this)
            it.btnSkip.setOnClickListener(this)
        }

        // The list is indexed directly by step number, so index 0 is never shown here, and any
        // step outside 1 to 4 leaves the question views as the layout defines them.
        val questionnaireList = QuestionnaireProvider().getQuestionnaireItems()
        when (questionnaireViewModel.getCurrentStep()) {
            1 ->
                showSingleChoice(questionnaireList[1])

            2 ->
                showSingleChoice(questionnaireList[2])

            3 ->
                showSingleChoice(questionnaireList[3])

            // Step 4 uses checkboxes instead of the dropdown, so the Done state comes from
            // onSelectionChanged.
            4 -> {
                binding.llCheckBoxes.show()
                binding.tvCheckTitle.text = questionnaireList[4]
                        .getTitle().fromHtml()
                binding.rvCheckbox.show()
                showMultipleChoice(questionnaireList[4])
            }
        }
    }

    private fun submitAnswers() {
        // Returns before showing the loading indicator, so an offline tap neither shows a spinner
        // nor saves or submits.
        if (!homeActivity.isNetworkConnected()) {
            homeActivity.showMessageDialog(
                    message = homeActivity.getString(R.string.def_network_error),
                    positiveText = homeActivity.getString(R.string.def_ok)
            )

            return
        }

        homeActivity.showLoadingIndicator()
        questionnaireViewModel.saveQuestionnaireState()
        questionnaireViewModel.submitQuestionnaire(homeActivity)
    }

    private fun skipQuestionnaire() {
        // Skipping still saves the state, but it neither checks the network nor submits.
        questionnaireViewModel.saveQuestionnaireState()
        if (!isFromHome) {
            homeActivity.popAllFragments()
        }
        homeActivity.showPremiumReports(isFromHome)
    }

    private fun setDoneButtonState(isEnabled: Boolean) {
        if (isEnabled) {
            binding.btnDone.enable()
            binding.btnDone.setBackgroundResource(R.drawable.def_enabled_btn_bg)
        } else {
            binding.btnDone.disable()
            binding.btnDone.setBackgroundResource(R.drawable.def_disabled_btn_bg)
        }
    }

    private fun setupDropDown(items: List<QuestionnaireListItemValue>, id: Int) {
        // The placeholder always comes first, followed by one entry per item id. For example, ids
        // "A" and "B" give [placeholder, "A", "B"].
        val dropDownItems = arrayListOf<String>()
        dropDownItems.add(getString(R.string.def_select))
        for (i in items.indices) {
            items[i].getId().also {
                dropDownItems.add(it)
            }
        }

        // Each label maps to itself, so duplicate ids collapse into a single map entry.
        binding.pickerQuestion.setItems(dropDownItems.map { it to it }.toMap(), true)
        setDropDownListener(dropDownItems, id)

        // Stores the free-text job description on every keystroke. Each call to setupDropDown adds
        // another watcher to the same field.
        binding.etDetails.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                questionnaireViewModel.getQuestionnaireData()
                    ?.setJobDescription(binding.etDetails.text.toString())
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    private fun setDropDownListener(dropDownItems: java.util.ArrayList<String>, id: Int) {
        binding.pickerQuestion.setDropDownItemSelectionListener(object :
                CustomDropDown.DropDownItemSelectionListener {
            override fun onItemChosen(question: String, isInit: Boolean) {
                // Choosing the placeholder stores nothing and leaves the Done button unchanged.
                if (question == getString(R.string.def_select)) {
                    return
                }

                questionnaireViewModel.getQuestionnaireData()?.also {
                    // The question id decides which field the choice fills. Ids other than 2, 3
                    // and 4 store nothing, but they still enable Done.
                    when (id) {
                        2 -> {
                            it.setFamilyStatus(question)
                        }

                        3 -> {
                            it.setEducation(question)
                        }

                        4 -> {
                            // The last dropdown entry is the free-text option. It reveals the
                            // details field, uses the entry as the hint, and stores whatever text
                            // is already typed.
                            if (question.equals(
                                            dropDownItems[dropDownItems.size - 1],
                                            true
                                    )
                            ) {
                                binding.etDetails.show()
                                binding.etDetails.hint =
                                        dropDownItems[dropDownItems.size - 1]
                                it.setJobDescription(binding.etDetails.text.toString())
                            } else {
                                binding.etDetails.hide()
                                // Clearing the text fires the watcher, which stores an empty
                                // description. The next line then overwrites it with the chosen
                                // label, so the order matters.
                                binding.etDetails.setText("")
                                it.setJobDescription(question)
                            }
                        }
                    }
                }
                // Reached for any real choice, even when getQuestionnaireData returned null and
                // nothing was stored.
                setDoneButtonState(true)
            }
        })
    }

    private fun showSingleChoice(item: QuestionnaireItem) {
        //show damn dropdown and the UISSSSSSSS
        binding.pickerQuestion.show()
        binding.tvTitle.show()
        binding.tvTitle.text = item.getTitle().fromHtml()
        setupDropDown(item.getItems(), item.getId())
    }

    private fun showMultipleChoice(item: QuestionnaireItem) {
        // Must come before getDiseaseList so the adapter receives the list built from this item.
        questionnaireViewModel.setDiseaseItems(item.getItems())

        binding.rvCheckbox.layoutManager = LinearLayoutManager(homeActivity)
        multipleChoiceListAdapter =
                MultipleChoiceListAdapter(homeActivity, questionnaireViewModel.getDiseaseList(), this)
        binding.rvCheckbox.adapter = multipleChoiceListAdapter
    }

    override fun onSelectionChanged() {
        // Recomputes the selection from the checkbox state first. Done is enabled only while at
        // least one box is ticked.
        questionnaireViewModel.updateSelectedDiseases()
        if (questionnaireViewModel.getSelectedDiseases().isNotEmpty()) {
            setDoneButtonState(true)
        } else {
            setDoneButtonState(false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity is not a HomeActivity.
        homeActivity = context as HomeActivity
    }

    companion object

    override fun onClick(v: View?) {
        // Both buttons log an analytics event before acting, and clicks from any other view are
        // ignored.
        when (v?.id) {
            R.id.btn_done -> {
                AnalyticsTracker.trackEvent(
                    "PREMIUM_REPORT_RANDOM_QUESTIONS_SCREEN",
                    "RANDOM_QUESTIONS_DONE_ACTION"
                )
                submitAnswers()
            }
            R.id.btn_skip -> {
                AnalyticsTracker.trackEvent(
                    "PREMIUM_REPORT_RANDOM_QUESTIONS_SCREEN",
                    "RANDOM_QUESTIONS_SKIP_ACTION"
                )
                skipQuestionnaire()
            }
        }
    }


}
