/*
 * Drives a screen for editing the user's medical conditions. Each set of conditions the view model
 * emits rebuilds the RecyclerView adapter, and the adapter reports edits back through
 * onConditionsUpdated and onConditionChanged. A free-text field adds custom conditions. Its add
 * button stays dimmed until text is present, and names that are purely numeric or already present
 * are rejected. Every add or remove goes to both the view model and the adapter so the two stay in
 * step. Save starts disabled and turns on once the conditions differ from the stored ones. A
 * successful save closes the screen; a failed one asks the adapter to validate its blood pressure
 * and cholesterol sections.
 */
package com.elvodor.foresight.modules.views.profile.medicalcondition

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.database.entities.user.MedicalCondition
import com.elvodor.foresight.global.database.entities.user.UserMedicalConditions
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R

class MedicalConditionsActivity : BaseActivity(), MedicalConditionsAdapter.MedicalConditionsCallback {

    /**
     * Null until the first emission from the view model arrives. Until then, saving and
     * adapter-side adds and removes silently do nothing.
     */
    private var adapter: MedicalConditionsAdapter? = null
    private lateinit var medicalConditionsViewModel: MedicalConditionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medical_condition)

        // Must run before the text watcher is attached, because the watcher calls
        // validateOtherCondition, which reads the lateinit view model.
        setupViewModel()
        initToolbar()

        setupAddButton()

        // Save is re-enabled only by onConditionsUpdated, when the conditions differ from the
        // stored ones, or by a successful addCondition.
        setSaveEnabled(false)

        setupOtherConditionWatcher()

    }

    /**
     * The emptiness check uses untrimmed text, so whitespace alone makes the button clickable.
     * onAddConditionClicked then rejects that input with the invalid-name error. Each edit also
     * re-runs validateOtherCondition, so the error view tracks the typed text.
     */
    private fun setupOtherConditionWatcher() {
        val addButton = findViewById<AppCompatButton>(ViewIds.btn_add_medical_condition)
        addButton.alpha = 0.5f
        addButton.isClickable = false
        findViewById<AppCompatEditText>(ViewIds.edt_others_condition).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    addButton.alpha = 0.5f
                    addButton.isClickable = false
                } else {
                    addButton.alpha = 1.0f
                    addButton.isClickable = true
                }
                validateOtherCondition()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }


    private fun setupViewModel() {
        medicalConditionsViewModel = ViewModelProvider(this).get(MedicalConditionViewModel::class.java)
        // Every emission builds a brand-new adapter, so any state held only by the previous
        // adapter is dropped.
        medicalConditionsViewModel.observeConditions().observe(this) { userMedicalConditions ->
            populateConditions(userMedicalConditions)
        }
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(ViewIds.toolbar)
        setupToolbar(toolbar, true)
        setTitleText(R.string.medical_conditions_title)

        // The toolbar action button acts as this screen's save button.
        setupActionButton(true, getString(R.string.def_save)) {
            onSaveClicked()
        }
    }

    private fun setupAddButton() {
        findViewById<AppCompatButton>(ViewIds.btn_add_medical_condition).setOnClickListener {
            onAddConditionClicked()
        }
    }

    override fun getActionButton(): AppCompatButton = findViewById(ViewIds.toolbar_button)

    override fun getTitleView(): TextView = findViewById(ViewIds.tv_toolbar_title)

    private fun onAddConditionClicked() {
        val tempOthersCondition = findViewById<AppCompatEditText>(ViewIds.edt_others_condition).text.toString()
        val filterString = tempOthersCondition.trim()

        // A purely numeric entry is not accepted as a condition name
        if (!TextUtils.isEmpty(filterString) && filterString.toIntOrNull() == null) {
            findViewById<AppCompatTextView>(ViewIds.tv_medical_condition_error_view).visibility = View.GONE
            // Each whitespace character becomes one hyphen, so "high blood pressure" becomes
            // "high-blood-pressure" and a double space gives "--".
            val key = filterString.replace("\\s".toRegex(), "-")
            addCondition(MedicalCondition(key, true))
            // The field is cleared even when addCondition rejects a duplicate. setText also fires
            // the watcher, which re-runs validateOtherCondition on the now-empty text.
            findViewById<AppCompatEditText>(ViewIds.edt_others_condition).setText("")
            findViewById<AppCompatEditText>(ViewIds.edt_others_condition)
                .hint = getString(R.string.questionnaire_condition_name)
        } else {
            // Reached for empty or whitespace-only text, and for text that parses as an Int, such
            // as "42" or " -7 ".
            findViewById<AppCompatTextView>(ViewIds.tv_medical_condition_error_view).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(ViewIds.tv_medical_condition_error_view).text =
                getString(R.string.questionnaire_invalid_error_medical_condition)
        }
    }

    private fun populateConditions(userMedicalConditions: UserMedicalConditions) {
        // toMutableList makes a copy, so the adapter's later adds and removes change this list
        // rather than userMedicalConditions.conditions.
        val medicalConditionList = userMedicalConditions.conditions?.toMutableList() as ArrayList<MedicalCondition>
        val conditionTitleMap = medicalConditionsViewModel.getConditionTitleMap(this)

        adapter = MedicalConditionsAdapter(this, this, medicalConditionList, userMedicalConditions,
            conditionTitleMap).apply {
            setHasStableIds(true)
        }

        findViewById<RecyclerView>(ViewIds.rv_medical_conditions).adapter = adapter
    }

    /**
     * The analytics event is sent on every tap, before the outcome is known. The adapter's open
     * flags for blood pressure and cholesterol are passed to saveConditions. On failure, the
     * adapter's validators show what is blocking the save.
     */
    private fun onSaveClicked() {
        AnalyticsTracker.trackScreenAction("PROFILE_MEDICAL_CONDITIONS", "MEDICAL_CONDITION_SAVE_ACTION")
        adapter?.let {
            if (medicalConditionsViewModel.saveConditions(it.isBloodPressureOpen(), it.isCholesterolOpen())) {
                finish()
            } else {
                it.validateBloodPressure()
                it.validateCholesterol()
            }
        }
    }

    /**
     * Save stays disabled while the view model reports the edited set as unchanged. The free-text
     * field is then re-validated, because a removed condition can turn a typed duplicate back into
     * an acceptable name.
     */
    override fun onConditionsUpdated(userMedicalConditions: UserMedicalConditions) {
        medicalConditionsViewModel.checkMedicalConditions(userMedicalConditions) { isUnchanged ->
            setSaveEnabled(!isUnchanged)
        }
        validateOtherCondition()
    }

    /**
     * Works on the trimmed text. A numeric entry shows the invalid-name error. Any other text,
     * including empty, is looked up with hasCondition and shows the already-added error when
     * found.
     */
    private fun validateOtherCondition() {
        val tempOthersCondition = findViewById<AppCompatEditText>(ViewIds.edt_others_condition).text.toString()
        val filterString = tempOthersCondition.trim()

        val illegalCharacter = filterString.toIntOrNull() != null
        if (!illegalCharacter){

            // Hidden first, then shown again below only if the name is already present.
            findViewById<AppCompatTextView>(ViewIds.tv_medical_condition_error_view).visibility = View.GONE

            if (medicalConditionsViewModel.hasCondition(filterString)) {
               findViewById<AppCompatTextView>(ViewIds.tv_medical_condition_error_view).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(ViewIds.tv_medical_condition_error_view).text = getString(R.string.medical_condition_already_added)
            } else {
                findViewById<AppCompatTextView>(ViewIds.tv_medical_condition_error_view).visibility = View.GONE
            }

        }else{
            findViewById<AppCompatTextView>(ViewIds.tv_medical_condition_error_view).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(ViewIds.tv_medical_condition_error_view).text =
                getString(R.string.questionnaire_invalid_error_medical_condition)
        }

    }

    /**
     * Removal happens only on the right ("yes") button. Declining leaves everything unchanged.
     * After removal, the userMedicalConditions the adapter passed in is handed to
     * onConditionsUpdated to refresh the save state.
     */
    override fun onConditionChanged(medicalCondition: MedicalCondition, userMedicalConditions: UserMedicalConditions) {
        showDialog(getString(R.string.delete_medical_condition_alert_message),
            leftButtonText = getString(R.string.def_no),
            rightButtonText = getString(R.string.def_yes),
            dialogListener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(tag: String?) {
                    super.onRightClick(tag)
                    removeCondition(medicalCondition)
                    onConditionsUpdated(userMedicalConditions)
                }
            })
    }

    /**
     * Null is ignored. Otherwise the condition is removed from both the view model and the
     * adapter.
     */
    private fun removeCondition(selectedCondition: MedicalCondition?) {
        if (selectedCondition != null) {
            medicalConditionsViewModel.removeCondition(selectedCondition)
            adapter?.removeCondition(selectedCondition)
        }
    }

    /**
     * Besides returning the answer, this sets the error view. A condition with a null key returns
     * false without touching the view.
     */
    private fun isNewCondition(medicalCondition: MedicalCondition): Boolean {
        val key = medicalCondition.key ?: return false
        return if (medicalConditionsViewModel.hasCondition(key)) {
            findViewById<AppCompatTextView>(ViewIds.tv_medical_condition_error_view).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(ViewIds.tv_medical_condition_error_view).text = getString(R.string.medical_condition_already_added)
            false
        } else {
            findViewById<AppCompatTextView>(ViewIds.tv_medical_condition_error_view).visibility = View.GONE
            true
        }
    }

    /**
     * The analytics event is logged even when the condition turns out to be a duplicate. A
     * successful add enables save directly, without the unchanged comparison used by
     * onConditionsUpdated.
     */
    private fun addCondition(medicalCondition: MedicalCondition) {
        AnalyticsTracker.trackScreenAction("PROFILE_MEDICAL_CONDITIONS", "MEDICAL_ADD_CONDITION_ACTION")
        if (isNewCondition(medicalCondition)) {
            medicalConditionsViewModel.addCondition(medicalCondition)
            adapter?.addCondition(medicalCondition)
            setSaveEnabled(true)
        }
    }

}
