/*
 * Drives a screen where the user edits a list of medical conditions and can type in extra ones.
 * The view model publishes the conditions through LiveData, and each emission builds a new adapter
 * for the RecyclerView. Adding, removing and deleting conditions all update the view model first
 * and then the current adapter. The toolbar save button passes the adapter's conditions and
 * selected values to the view model. The screen finishes if that save succeeds and shows the
 * adapter's errors if it fails. The binding exists only from onCreate until onDestroy, so every
 * view access through getBinding must happen in that window.
 */
package com.elvodor.foresight.view.module.profile.medicalconditions

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.entities.user.MedicalCondition
import com.elvodor.foresight.entities.user.UserMedicalConditions
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import nb.ActivityMedicalConditionsBinding
import app.analytics.AnalyticsTracker
import uj.MedicalConditionsAdapter
import uj.MedicalConditionsViewModel

/**
 * Acts as the adapter's listener, which is how row edits and delete requests come back into this
 * activity.
 */
class MedicalConditionsActivity : BaseActivity(), MedicalConditionsAdapter.Listener {
    // ViewBinding
    private var binding: ActivityMedicalConditionsBinding? = null

    // ViewModel
    private lateinit var medicalConditionsViewModel: MedicalConditionsViewModel

    /**
     * Stays null until the first conditions emission. Before then, saving does nothing and an
     * added condition reaches only the view model.
     */
    private var adapter: MedicalConditionsAdapter? = null

    override val toolbarButton: AppCompatButton
        get() = getBinding().toolbar.toolbarButton

    override val toolbarTitleView: TextView
        get() = getBinding().toolbar.tvToolbarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before anything calls getBinding, including the toolbar property
        // getters that setupToolbar may use.
        binding = ActivityMedicalConditionsBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        setupViewModel()
        setupToolbar()
        // setupListeners must run before setupTextWatcher: setOnClickListener makes the view
        // clickable, and setupTextWatcher then turns that off until text is typed.
        setupListeners()
        // Save stays disabled until addCondition or the view model's callback in
        // onUserConditionsUpdated enables it.
        setToolbarButtonEnabled(false)
        setupTextWatcher()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * The view model reports a disable flag, so the button gets its negation. Validation runs
     * again because a changed list can change whether the typed text is a duplicate.
     */
    override fun onUserConditionsUpdated(userMedicalConditions: UserMedicalConditions) {
        medicalConditionsViewModel.updateConditions(userMedicalConditions) { disableButton ->
            setToolbarButtonEnabled(!disableButton)
        }
        validateInput()
    }

    private fun setupViewModel() {
        // The provider is scoped to this activity, and the observer is bound to its lifecycle, so
        // emissions arrive only while the activity is active.
        medicalConditionsViewModel = ViewModelProvider(this)[MedicalConditionsViewModel::class.java]
        medicalConditionsViewModel.conditions.observe(this) { conditions ->
            showConditions(conditions)
        }
    }

    /**
     * Collects added medical conditions and finishes the screen if valid.
     */
    private fun saveConditions() {
        AnalyticsTracker.trackEvent("PROFILE_MEDICAL_CONDITIONS", "MEDICAL_CONDITION_SAVE_ACTION")
        adapter?.let {
            // The boolean result alone decides between closing the screen and showing validation
            // errors on the rows.
            val isSaved = medicalConditionsViewModel.saveConditions(it.getConditions(), it.getSelectedValues())
            if (isSaved) {
                finish()
            } else {
                it.showValidationErrors()
                it.refreshErrorState()
            }
        }
    }

    private fun setupTextWatcher() {
        getBinding().addButton.alpha = 0.5f
        getBinding().addButton.isClickable = false
        getBinding().edtOthersCondition.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The text is checked untrimmed, so input made only of spaces enables the button.
                // addConditionFromInput then rejects it after trimming.
                if (s.toString().isEmpty()) {
                    getBinding().addButton.alpha = 0.5f
                    getBinding().addButton.isClickable = false
                } else {
                    getBinding().addButton.alpha = 1f
                    getBinding().addButton.isClickable = true
                }
                // Runs on every edit, so the error line follows the text as the user types.
                validateInput()
            }
        })
    }

    private fun setupToolbar() {
        setupToolbar(getBinding().toolbar.toolbar, true)
        setToolbarTitle(R.string.medical_conditions_title)
        setupToolbarButton(true, getString(R.string.def_save)) {
            saveConditions()
        }
    }

    private fun showConditions(conditions: UserMedicalConditions) {
        val list = conditions.conditions?.k0() as ArrayList<MedicalCondition>
        val conditionLabelsMap = medicalConditionsViewModel.getConditionLabels(this)
        val adapter = MedicalConditionsAdapter(this, this, list, conditions, conditionLabelsMap)
        this.adapter = adapter
        // RecyclerView requires stable ids to be set before the adapter gets observers, so this
        // call must come before the assignment below.
        adapter.setHasStableIds(true)
        getBinding().recyclerView.adapter = adapter
    }

    private fun validateInput() {
        val input = getBinding().edtOthersCondition.text.toString().trim()
        // input that h() converts to a value is rejected
        val inputError = input.h()
        // The format check takes priority: the duplicate check runs only when the format check
        // passes.
        if (inputError != null) {
            getBinding().errorText.visibility = View.VISIBLE
            getBinding().errorText.text = getString(R.string.questionnaire_invalid_error_medical_condition)
            getBinding().errorText.contentDescription = getString(R.string.questionnaire_invalid_error_medical_condition)
        } else {
            getBinding().errorText.visibility = View.GONE
            // The trimmed text is compared as typed, without the space-to-hyphen conversion used
            // when adding.
            if (medicalConditionsViewModel.isConditionAdded(input)) {
                getBinding().errorText.visibility = View.VISIBLE
                getBinding().errorText.text = getString(R.string.medical_condition_already_added)
                getBinding().errorText.contentDescription = getString(R.string.medical_condition_already_added)
            } else {
                getBinding().errorText.visibility = View.GONE
            }
        }
    }

    /**
     * Updates the error line as a side effect. A null key returns false without touching the error
     * line.
     */
    private fun isConditionNew(medicalCondition: MedicalCondition): Boolean {
        medicalCondition.key?.let {
            if (medicalConditionsViewModel.isConditionAdded(it)) {
                getBinding().errorText.visibility = View.VISIBLE
                getBinding().errorText.text = getString(R.string.medical_condition_already_added)
                getBinding().errorText.contentDescription = getString(R.string.medical_condition_already_added)
                return false
            }
            getBinding().errorText.visibility = View.GONE
            return true
        }
        return false
    }

    /**
     * Handles add button click, validates the custom condition text,
     * and adds it to the selected list if valid.
     */
    private fun addConditionFromInput() {
        val input = getBinding().edtOthersCondition.text.toString().trim()
        val inputError = input.h()

        // Both checks use trimmed text. For example, "  " trims to empty and shows the
        // invalid-input error.
        if (!TextUtils.isEmpty(input) && inputError == null) {
            getBinding().errorText.visibility = View.GONE
            // Each whitespace character becomes one hyphen, so "sleep  apnea" (two spaces) becomes
            // "sleep--apnea".
            val addKey = input.replace("\\s".toRegex(), "-")
            val medicalCondition = MedicalCondition(addKey, true)
            addCondition(medicalCondition)

            // Clearing the field fires the text watcher, which dims the add button again and
            // re-runs validateInput.
            getBinding().edtOthersCondition.setText("")
            getBinding().edtOthersCondition.contentDescription = ""
            getBinding().edtOthersCondition.hint = getString(R.string.questionnaire_condition_name)
        } else {
            getBinding().errorText.visibility = View.VISIBLE
            getBinding().errorText.text = getString(R.string.questionnaire_invalid_error_medical_condition)
            getBinding().errorText.contentDescription = getString(R.string.questionnaire_invalid_error_medical_condition)
        }
    }

    private fun addCondition(medicalCondition: MedicalCondition) {
        // The event is logged before the duplicate check, so rejected duplicates are tracked too.
        AnalyticsTracker.trackEvent("PROFILE_MEDICAL_CONDITIONS", "MEDICAL_ADD_CONDITION_ACTION")
        if (isConditionNew(medicalCondition)) {
            // The view model is updated before the adapter, and it is updated even while the
            // adapter is still null.
            medicalConditionsViewModel.addCondition(medicalCondition)
            adapter?.addItem(medicalCondition)
            setToolbarButtonEnabled(true)
        }
    }

    private fun removeCondition(medicalCondition: MedicalCondition?) {
        medicalCondition?.let {
            medicalConditionsViewModel.removeCondition(it)
            // The adapter is updated only if it already exists, the same as in addCondition.
            adapter?.removeItem(it)
        }
    }

    override fun onDeleteConditionClicked(
        medicalCondition: MedicalCondition,
        userMedicalConditions: UserMedicalConditions
    ) {
        // Nothing changes until the dialog's onBottomClicked callback fires. It then removes the
        // condition and re-runs the update path with the adapter's conditions object.
        showConfirmDialog(
            message = getString(R.string.delete_medical_condition_alert_message),
            negativeButtonText = getString(R.string.def_no),
            positiveButtonText = getString(R.string.def_yes),
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onBottomClicked(text: String?) {
                    super.onBottomClicked(text)
                    removeCondition(medicalCondition)
                    onUserConditionsUpdated(userMedicalConditions)
                }
            })
    }


    private fun getBinding(): ActivityMedicalConditionsBinding {
        // Throws NullPointerException if called after onDestroy has cleared the binding, for
        // example from a late callback.
        return binding!!
    }

    private fun setupListeners() {
        getBinding().addButton.setOnClickListener {
            addConditionFromInput()
        }
    }
}
