/*
 * Edits a user's goals (weight, daily steps, sleep length and blood pressure targets), with
 * GoalsViewModel holding the values and handling validation, saving and upload. onCreate reads
 * intent extras to pick one of three layouts: the profile flow (no device), a weight-device flow,
 * or another device flow. setupGoalViews then shows or hides sections, and populateGoals fills the
 * fields and snapshots them into the saved* fields. Text and focus listeners clear or show errors
 * and call updateSaveButtonState, which compares the fields with that snapshot. Weight is shown in
 * kg, lbs or stone plus pounds according to weightUnit, and radio changes convert the entered
 * value. saveGoals converts the entry to kilograms before storing it, then either finishes at once
 * (profile flow) or uploads and, on success, opens the next pairing or migration screen, whose
 * results are passed back through onActivityResult.
 */
package com.elvodor.foresight.modules.views.goals

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.CommonUtilsKt
import com.elvodor.foresight.global.utils.DecimalDigitsInputFilter
import com.elvodor.foresight.global.utils.ProfileConstants
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.UserMetricConfig
import com.elvodor.foresight.global.utils.formatNullableNumber
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.utils.extensions.enableClick
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.onTextChange
import com.elvodor.foresight.global.utils.extensions.remove
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.showKeyboard
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.modules.views.devicemigration.devicetest.OCDeviceTestInstructionActivity
import com.elvodor.foresight.modules.views.devicemigration.devicetest.uninstallha.UninstallHAActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.NonTelehealthInstructionActivity
import app.analytics.AnalyticsTracker
import app.databinding.GoalsFormBinding
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_goals.*
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Locale

/**
 * The activity is its own click, radio-check and focus listener, so `this` is what onCreate
 * registers on the views and what the radio handlers re-attach after reverting a selection.
 */
class GoalsSettingActivity : BaseActivity(),
    View.OnClickListener,
    RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener{

    /**
     * Created in onCreate before anything else and handed to the data binding, so the layout and
     * this class read the same instance.
     */
    private lateinit var goalsViewModel: GoalsViewModel

    /**
     * Assigned only when EXTRA_DEVICE arrives as a string. The migration launchers read it, so
     * that path needs the string extra to have been present, or the lateinit read throws.
     */
    private lateinit var ocMigratedDeviceLocalName: String

    override fun getToolbarTitleView(): TextView? = findViewById(R.id.tv_toolbar_title)

    override fun getToolbarButton(): AppCompatButton? = findViewById(R.id.toolbar_button)

    /**
     * Together with device == null, this marks the profile-edit flow that saves through the
     * toolbar button and finishes without uploading.
     */
    private var isFromProfile: Boolean = false

    private var device: IxdadexDevice? = null

    private var isOcMigrationFlow: Boolean = false

    /**
     * Set only when a device is known, true for every category other than 2; with no device it
     * stays false and the non-weight layout is used.
     */
    private var isWeightDevice = false

    /**
     * Each sleep option is mapped to itself; toMap keeps insertion order, so an entry's position
     * matches the dropdown position used in selectSleepDropDownValues.
     */
    private lateinit var hourMap: Map<String, String>
    private lateinit var minMap: Map<String, String>

    /**
     * The unit the weight field currently shows. The radio handlers read it as the previous unit
     * and overwrite it only at their end, after a successful switch.
     */
    private var weightUnit = ProfileConstants.WeightUnit.IS_LBS

    /**
     * Built at field initialisation with this activity; only the profile flow in saveGoals
     * schedules it.
     */
    private var cloudSync = SyncScheduler(this@GoalsSettingActivity)

    /**
     * Scratch value for the converted stone weight in the lbs and kg handlers; it is cleared at
     * the start of each of those switches.
     */
    private var lastKgWeight: String = ""

    /**
     * Snapshot of the weight text taken by populateGoals; in stone it is the two fields
     * concatenated, e.g. "10" and "5" give "105". Null until populateGoals runs.
     */
    private var savedWeight: String? = null
    private var savedSteps: String? = null
    private var savedHours: String? = null
    private var savedMinutes: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        goalsViewModel = ViewModelProvider(this).get(GoalsViewModel::class.java)

        // The binding supplies the view model and DrawableResolver to the layout and observes
        // LiveData with this activity as owner.
        val binding = DataBindingUtil.setContentView<GoalsFormBinding>(this, R.layout.activity_goals)

        binding.lifecycleOwner = this
        binding.setGoalsViewModel(goalsViewModel)
        binding.setVitals(DrawableResolver)

        minMap = goalsViewModel.minuteOptions.map { Pair(it, it) }.toMap()

        hourMap = goalsViewModel.hourOptions.map { Pair(it, it) }.toMap()

        // Dropdowns with one option or none are removed rather than populated (see setupDropDown).
        setupDropDown(dropdown_sleep_hr, hourMap)

        setupDropDown(dropdown_sleep_min, minMap)

        // Set data to text-views
        actv_weight?.text = resources.getString(R.string.def_weight) + ":"

        et_daily_steps.setText(String.format("%s", goalsViewModel.defaultWeight.toLong().toString()))

        // Default sleep text is elapsedHours, a space and the def_hrs string; minutes start at 0.
        // The dropdowns are then matched against these strings.
        goalsViewModel.hoursText = goalsViewModel.elapsedHours.toString() + " " + applicationContext?.getString(R.string.def_hrs)

        goalsViewModel.minutesText = "0 " + applicationContext?.getString(R.string.def_min)

        selectSleepDropDownValues()

        // Only an explicit false removes the sleep section here; setupGoalViews later decides
        // sleep visibility again from unitFlag and the device type.
        if (goalsViewModel.unitFlag == false) {
            tv_sleep.remove()
            ll_dropdown_sleep.remove()
        }

        if (goalsViewModel.regionFlag == true) {
            et_systolic.setText(goalsViewModel.maxWeight.toInt().toString())
            et_diastolic.setText(goalsViewModel.minWeight.toInt().toString())
        }

        if (intent != null) {
            this.isFromProfile = intent.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false)
            this.device = intent.getParcelableExtra("EXTRA_DEVICE")
            isOcMigrationFlow = intent.getBooleanExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false)

            // EXTRA_DEVICE can carry a device local name as a string; in that case the device is
            // looked up by name and replaces any parcelable read above.
            if (this.intent.hasExtra("EXTRA_DEVICE") && this.intent.getStringExtra("EXTRA_DEVICE") != null) {
                ocMigratedDeviceLocalName = (this.getIntent().getStringExtra("EXTRA_DEVICE"))
                        ?: ""
                this.device = goalsViewModel.findDevice(ocMigratedDeviceLocalName)
            }
            goalsViewModel.setHeartAdvisorEnabled(getIntent().getBooleanExtra("EXTRA_IS_DEVICE_FROM_HA_APP", false))
        }

        // Must run before setupGoalViews, which branches on isWeightDevice.
        device?.run {
            isWeightDevice = this.category != 2
        }
        setupGoalViews()
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setupToolbar(toolbar, true)
        // The generic goals title is used only in the profile flow; device flows get the "your
        // goals" title.
        setToolbarTitle(if (isFromProfile && device == null) R.string.goals_title else R.string.goals_your_goals_title)
        // Set Click Actions
        iv_bp_help.setOnClickListener(this)
        btn_device_setup.setOnClickListener(this)
        acedt_weight.onFocusChangeListener = this
        acedt_weight_lb.onFocusChangeListener = this
        et_daily_steps.onFocusChangeListener = this
        rg_parent_weight.setOnCheckedChangeListener(this)
        ll_weight_parent.setOnClickListener(this)
        actv_weight_unit.setOnClickListener(this)
        // Picking an hour or minute stores the display string in the view model and re-checks
        // whether the save button should be enabled.
        dropdown_sleep_hr.setDropDownItemSelectionListener(object : CustomDropDown.ItemSelectionListener {
            override fun onSelected(value: String, isDown: Boolean) {
                AnalyticsTracker.trackEvent("SET_GOALS", "YOUR_GOAL_SLEEP_PICKER_ACTION")
                goalsViewModel.hoursText = value
                updateSaveButtonState()
            }
        })

        dropdown_sleep_min.setDropDownItemSelectionListener(object : CustomDropDown.ItemSelectionListener {
            override fun onSelected(value: String, isDown: Boolean) {
                AnalyticsTracker.trackEvent("SET_GOALS", "YOUR_GOAL_SLEEP_PICKER_ACTION")
                goalsViewModel.minutesText = value
                updateSaveButtonState()
            }
        })

        // Keeps the entry in the locale's decimal separator: with a comma locale, "72.5" becomes
        // "72,5"; otherwise "72,5" becomes "72.5". The cursor moves to the end. The setText
        // re-enters this listener, but the second pass finds no foreign separator and stops. The
        // unit label is shown only while the field has text.
        acedt_weight.onTextChange { editable ->
            val weight = acedt_weight.text.toString().trim()
            val decimalSeparator = CommonUtilsKt.getDecimalSeparator()
            if (decimalSeparator != null) {
                when {
                    decimalSeparator.contains(",") -> {
                        if (weight.contains(".")) {
                            val replacedSeparator = weight.replace(".", ",")
                            acedt_weight.setText(replacedSeparator)
                            acedt_weight.setSelection(replacedSeparator.length)
                        }
                    }
                    weight.contains(",") -> {
                        val replacedSeparator = weight.replace(",", ".")
                        acedt_weight.setText(replacedSeparator)
                        acedt_weight.setSelection(replacedSeparator.length)
                    }
                }
            }
            actv_error_weight.remove()
            updateSaveButtonState()
            if (editable.isNullOrEmpty()) {
                actv_weight_unit.remove()
            } else {
                actv_weight_unit.show()
            }
        }

        // Same separator handling and unit-label toggling for the pounds part of a stone entry.
        acedt_weight_lb.onTextChange { editable ->
            val weight = acedt_weight_lb.text.toString().trim()
            val decimalSeparatorLb = CommonUtilsKt.getDecimalSeparator()
            if (decimalSeparatorLb != null) {
                when {
                    decimalSeparatorLb.contains(",") -> {
                        if(weight.contains(".")){
                            val replacedSeparator = weight.replace(".", ",")
                            acedt_weight_lb.setText(replacedSeparator)
                            acedt_weight_lb.setSelection(replacedSeparator.length)
                        }
                    }
                    weight.contains(",") -> {
                        val replacedSeparator = weight.replace(",", ".")
                        acedt_weight_lb.setText(replacedSeparator)
                        acedt_weight_lb.setSelection(replacedSeparator.length)
                    }
                }
            }
            actv_error_weight.remove()
            updateSaveButtonState()
            if (editable.isNullOrEmpty()) {
                actv_weight_unit_lb.remove()
            } else {
                actv_weight_unit_lb.show()
            }
        }

        // Editing a step or pressure value hides its stale error and re-evaluates the save button;
        // validation itself happens on focus loss and in saveGoals.
        et_daily_steps.onTextChange {
            tv_error_daily_steps.remove()
            updateSaveButtonState()
        }

        et_systolic.onTextChange {
            tv_blood_pressure_error.remove()
            updateSaveButtonState()
        }

        et_diastolic.onTextChange {
            tv_blood_pressure_error.remove()
            updateSaveButtonState()
        }

        // Loading is started before observing; each non-null profile refills the form and
        // re-selects the sleep options.
        goalsViewModel.loadProfile()

        goalsViewModel.userProfileLiveData.observe(this, Observer<UserProfile?> {
            if (it != null) {
                populateGoals()
                selectSleepDropDownValues()

            } else {
                // With no profile in the profile flow, the toolbar save action stays disabled.
                if(isFromProfile && device == null)
                setToolbarButtonEnabled(false)
            }
        })

        // Result of uploadProfile: success continues the flow, failure shows a non-empty message.
        // The loading indicator is hidden for every emission, null included.
        goalsViewModel.uiEventLiveData.observe(this@GoalsSettingActivity, Observer {
            if (it != null) {
                if(it.isSuccess){
                    onGoalsUploaded()
                }else{
                    if (it.errorMessage.isNotEmpty()) {
                        showErrorMessage(it.errorMessage)
                    }
                }
            }
            hideLoadingIndicator()
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_bp_help -> showBpHelp()
            R.id.btn_device_setup -> saveGoals()

            // Tapping the weight row or its unit label focuses the field, opens the keyboard and
            // puts the cursor after any text.
            R.id.ll_weight_parent, R.id.actv_weight_unit -> {
                acedt_weight.requestFocus()
                acedt_weight.showKeyboard()
                if (!acedt_weight.text.isNullOrEmpty()) {
                    acedt_weight.text?.let { acedt_weight.setSelection(it.length) }
                }
            }
        }
    }

    /**
     * Three layouts. The profile flow saves via the toolbar action and hides the device-setup
     * button. A weight device shows only weight, with unit radios whose stone option follows
     * advisorVisibility. Other devices drop the weight row and show steps, sleep and, by region,
     * blood pressure.
     */
    private fun setupGoalViews() {
        if(isFromProfile && device == null){
            rg_parent_weight.remove()
            setToolbarButtonEnabled(false)
            setupActionButton(true, getString(R.string.def_save), false, listener = {
                saveGoals()
            })
            btn_device_setup.remove()
            actv_goals_screen_desc.remove()
            applyWeightUnitUi()
        } else if (isWeightDevice) {
            actv_goals_screen_desc.show()
            btn_device_setup.show()
            tv_daily_steps.remove()
            et_daily_steps.remove()
            tv_error_daily_steps.remove()
            tv_sleep.remove()
            ll_dropdown_sleep.remove()
            rg_parent_weight.show()
            actv_weight_unit.remove()
            radio_btn_st.visibility = goalsViewModel.advisorVisibility
        } else {
            rl_weight.remove()
            ll_weight_parent.remove()
            rg_parent_weight.remove()
            btn_device_setup.show()
            actv_goals_screen_desc.show()
            applyWeightUnitUi()
        }

        // A synced profile shows blood pressure read-only and dimmed, and removes steps and sleep;
        // otherwise blood pressure appears only when regionFlag is true on a non-weight flow.
        if (goalsViewModel.hasSyncedProfile) {
            tv_daily_steps.remove()
            et_daily_steps.remove()
            tv_error_daily_steps.remove()
            tv_sleep.remove()
            ll_dropdown_sleep.remove()
            ll_blood_pressure.show()
            et_systolic.isEnabled = false
            et_diastolic.isEnabled = false
            tv_blood_pressure_title.alpha = 0.5f
            ll_blood_pressure_container.alpha = 0.5f
            iv_bp_help.remove()
        } else {
            if (goalsViewModel.regionFlag == true && !isWeightDevice) {
                ll_blood_pressure.show()
            } else {
                ll_blood_pressure.remove()
            }
        }

        // Runs after the branches above, so it is the final word on sleep visibility.
        if (goalsViewModel.unitFlag == true && !isWeightDevice) {
            tv_sleep.show()
            ll_dropdown_sleep.show()
        } else {
            tv_sleep.remove()
            ll_dropdown_sleep.remove()
        }

        // Runs after the synced-profile block, so with saved profiles and no device the steps
        // field reappears even on a synced profile.
        if (goalsViewModel.hasSavedProfiles() && device == null) {
            tv_daily_steps.show()
            et_daily_steps.show()
        }
        populateGoals()
    }

    // Enables the save button only when a value differs from the one last loaded or saved
    private fun updateSaveButtonState() {
        // An empty pressure field counts as 0, which is compared with the view model's stored
        // value.
        val systolic = if (et_systolic.text?.trim().toString().isNotEmpty()) {
            Integer.parseInt(et_systolic.text?.trim().toString())
        } else {
            0
        }
        val diastolic = if (et_diastolic.text?.trim().toString().isNotEmpty()) {
            Integer.parseInt(et_diastolic.text?.trim().toString())
        } else {
            0
        }

        // Any weight change enables saving at once; otherwise every other value must match its
        // snapshot. A null snapshot or a null stored pressure also enables saving.
        val isWeightSame = if (goalsViewModel.isStoneUnit) {
            savedWeight == acedt_weight.text.toString() + acedt_weight_lb.text
        } else {
            savedWeight == acedt_weight.text.toString()
        }
        if (!isWeightSame) {
            setToolbarButtonEnabled(true)
            return
        }

        if (savedMinutes != null && savedMinutes == goalsViewModel.minutesText
                && savedHours != null && savedHours == goalsViewModel.hoursText
                && savedSteps != null && savedSteps == et_daily_steps.text.toString()
                && goalsViewModel.systolic != null && goalsViewModel.systolic == systolic
                && goalsViewModel.diastolic != null && goalsViewModel.diastolic == diastolic) {
            setToolbarButtonEnabled(false)
            return
        }
        setToolbarButtonEnabled(true)
    }

    /**
     * Codes 100 and 201 are passed up and the screen closes whatever the request. RESULT_OK from
     * request 0 (device instructions) or 204 (migration steps) is also passed up.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode){

            100 -> {
                setResult(100)
                finish()
            }
            201 ->{
                setResult(201)
                finish()
            }
        }
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (requestCode == 204 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }

    }
    /**
     * Both migration screens use request code 204, so their results are handled the same way in
     * onActivityResult.
     */
    private fun launchOcMigrationStep() {
        if (goalsViewModel.shouldShowHeartAdvisor()) {
            launchUninstallHa()
        } else {
            launchOcTestInstruction()
        }
    }

    private fun launchUninstallHa() {
        val intent = Intent(this, UninstallHAActivity::class.java)
        intent.putExtra("EXTRA_DEVICE", ocMigratedDeviceLocalName)
        this@GoalsSettingActivity.startActivityForResult(intent, 204)
    }

    private fun launchOcTestInstruction() {
        val intent = Intent(this, OCDeviceTestInstructionActivity::class.java)
        intent.putExtra("EXTRA_DEVICE", ocMigratedDeviceLocalName)
        this@GoalsSettingActivity.startActivityForResult(intent, 204)
    }

    /**
     * Request code 0 ties this launch to the RESULT_OK branch in onActivityResult; the migration
     * flag is re-read from the incoming intent.
     */
    private fun launchNonTelehealth() {
        val intent = Intent(this, NonTelehealthInstructionActivity::class.java)
        intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)

        intent.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", getIntent().getBooleanExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false))
        intent.putExtra("EXTRA_DEVICE", device)
        this@GoalsSettingActivity.startActivityForResult(intent, 0)
    }

    /**
     * Called only after a successful upload. The profile flow simply closes. Otherwise the setup
     * button is disabled while the next screen is started, then re-enabled.
     */
    private fun onGoalsUploaded() {
        if (isFromProfile && device == null) {
            finish()
        } else if (isOcMigrationFlow) {
            btn_device_setup.isEnabled = false
            this@GoalsSettingActivity.launchOcMigrationStep()
            btn_device_setup.enable()
        } else {
            btn_device_setup.isEnabled = false
            launchNonTelehealth()
            btn_device_setup.enable()
        }
        btn_device_setup.enableClick()

    }

    private fun showBpHelp() {
        AnalyticsTracker.trackEvent("SET_GOALS", "GOALS_BP_HELP_ACTION")
        showAlertDialog(getString(R.string.goal_bp_title), description = goalsViewModel.targetBPHelpMessage, isHtml = true)
    }


    /**
     * Each handler treats weightUnit as the unit being left and converts the typed value into the
     * chosen one.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.radio_btn_lbs -> {
                handleSwitchToLbs()
            }

            R.id.radio_btn_kg -> {
                handleSwitchToKg()
            }

            R.id.radio_btn_st -> {
                handleSwitchToSt()
            }
        }
    }

    /**
     * Leaving stone, the stone and pound fields (an empty one counts as 0) are converted to a kg
     * string. Otherwise the field text is taken as kg. That kg value is then validated and
     * converted to pounds.
     */
    private fun handleSwitchToLbs() {
        lastKgWeight = ""
        if (weightUnit == ProfileConstants.WeightUnit.IS_ST && (acedt_weight.text.toString().isNotEmpty() || acedt_weight_lb.text.toString().isNotEmpty())) {
            lastKgWeight = UnitConverter.stoneToKg(
                    floatArrayOf(if (acedt_weight.text.toString().isNotEmpty()) acedt_weight.text.toString().replace(",", ".").toFloat() else 0f,
                            if (acedt_weight_lb.text.toString().isNotEmpty()) acedt_weight_lb.text.toString().replace(",", ".").toFloat() else 0f)).toString()
        }

        val weight: String = if (weightUnit == ProfileConstants.WeightUnit.IS_ST) {
            lastKgWeight
        } else {
            acedt_weight.text.toString().trim()
        }

        // A null result skips validation and field updates; only weightUnit changes at the end.
        val decimalSeparator = CommonUtilsKt.normalizeDecimal(weight)

        if (decimalSeparator != null) {
            if (decimalSeparator.isNotEmpty()) {
                // If the value is out of range, the radios are restored to the previous unit with
                // the group listener detached, so the restore does not re-enter these handlers.
                // The error is shown and weightUnit is left unchanged.
                if (!goalsViewModel.isValidWeightEntry(decimalSeparator, "kg")) {
                    rg_parent_weight.setOnCheckedChangeListener(null)
                    radio_btn_lbs.isChecked = false
                    radio_btn_kg.isChecked = weightUnit == ProfileConstants.WeightUnit.IS_KG
                    radio_btn_st.isChecked = weightUnit == ProfileConstants.WeightUnit.IS_ST
                    showWeightError()
                    rg_parent_weight.setOnCheckedChangeListener(this)
                    return
                }
            }

            acedt_weight.hint = getString(R.string.def_lbs)
            actv_weight_unit.text = getString(R.string.def_lbs)
            radio_btn_kg.isChecked = false
            radio_btn_st.isChecked = false
            acedt_weight_lb.visibility = View.GONE
            actv_weight_unit_lb.visibility = View.GONE
            goalsViewModel.setupWeightInputFilter(acedt_weight, "lbs")
            if (decimalSeparator.isNotEmpty()) {
                // The converted pounds value is formatted, put back into the locale separator and
                // written to the field, with the cursor at the end.
                val lbValue = UnitConverter.kgToLbs(decimalSeparator.toFloat()).toString()
                acedt_weight.setText(CommonUtilsKt.localizeDecimal(UnitConverter.formatWeightText(lbValue)))

                acedt_weight.text?.let { acedt_weight.setSelection(it.length) }
            }
        }
        weightUnit = ProfileConstants.WeightUnit.IS_LBS
    }

    /**
     * Only the main field is read, in the previous unit (kg or lbs), and it is validated with that
     * unit's label before being split into stone and pounds.
     */
    private fun handleSwitchToSt() {
        val decimalSeparator = CommonUtilsKt.normalizeDecimal(acedt_weight.text.toString().trim())
        if (decimalSeparator != null) {
            if (decimalSeparator.isNotEmpty()) {
                if (!goalsViewModel.isValidWeightEntry(decimalSeparator, goalsViewModel.getUnitLabel(weightUnit))) {
                    rg_parent_weight.setOnCheckedChangeListener(null)
                    radio_btn_lbs.isChecked = weightUnit == ProfileConstants.WeightUnit.IS_LBS
                    radio_btn_kg.isChecked = weightUnit == ProfileConstants.WeightUnit.IS_KG
                    radio_btn_st.isChecked = false
                    showWeightError()
                    rg_parent_weight.setOnCheckedChangeListener(this)
                    return
                }
            }

            acedt_weight.hint = getString(R.string.def_stone)
            actv_weight_unit.text = getString(R.string.def_stone)
            radio_btn_lbs.isChecked = false
            radio_btn_kg.isChecked = false
            goalsViewModel.setupWeightInputFilter(acedt_weight, "st")
            // The pounds part accepts one decimal digit.
            acedt_weight_lb.filters = arrayOf(DecimalDigitsInputFilter(1))
            acedt_weight_lb.visibility = View.VISIBLE
            // Only plain numbers like "70" or "70.5" are converted; text such as "70." stays as
            // typed while the unit still switches.
            if (decimalSeparator.isNotEmpty() && decimalSeparator.matches("\\d+(?:\\.\\d+)?".toRegex())) {
                val weightArray: FloatArray

                if (weightUnit == ProfileConstants.WeightUnit.IS_LBS) {
                    weightArray = UnitConverter.lbsToStone(decimalSeparator.toFloat())
                } else {
                    weightArray = UnitConverter.kgToStone(decimalSeparator.toFloat())
                }
                setWeightFields(weightArray)
            }
        }
        weightUnit = ProfileConstants.WeightUnit.IS_ST
    }

    /**
     * Leaving stone, the stone and pound fields are converted to pounds, so the whole method
     * treats its input as pounds: it validates with "lbs" and converts with lbsToKg.
     */
    private fun handleSwitchToKg() {
        lastKgWeight = ""
        if (weightUnit == ProfileConstants.WeightUnit.IS_ST && (acedt_weight.text.toString().isNotEmpty() || acedt_weight_lb.text.toString().isNotEmpty())) {
            lastKgWeight = UnitConverter.stoneToLbs(
                    floatArrayOf(if (acedt_weight.text.toString().isNotEmpty()) acedt_weight.text.toString().replace(",", ".").toFloat() else 0f,
                            if (acedt_weight_lb.text.toString().isNotEmpty()) acedt_weight_lb.text.toString().replace(",", ".").toFloat() else 0f)).toString()
        }

        val weightText = if (weightUnit == ProfileConstants.WeightUnit.IS_ST) {
            lastKgWeight
        } else {
            acedt_weight.text.toString().trim()
        }
        val decimalSeparator = CommonUtilsKt.normalizeDecimal(weightText)

        if (decimalSeparator != null) {
            if (decimalSeparator.isNotEmpty()) {
                if (!goalsViewModel.isValidWeightEntry(decimalSeparator, "lbs")) {
                    rg_parent_weight.setOnCheckedChangeListener(null)
                    radio_btn_lbs.isChecked = weightUnit == ProfileConstants.WeightUnit.IS_LBS
                    radio_btn_kg.isChecked = false
                    radio_btn_st.isChecked =  weightUnit == ProfileConstants.WeightUnit.IS_ST
                    showWeightError()
                    rg_parent_weight.setOnCheckedChangeListener(this)
                    return
                }
            }

            acedt_weight.hint = getString(R.string.def_kg)
            actv_weight_unit.text = getString(R.string.def_kg)
            radio_btn_lbs.isChecked = false
            radio_btn_st.isChecked = false

            acedt_weight_lb.visibility = View.GONE
            actv_weight_unit_lb.visibility = View.GONE

            goalsViewModel.setupWeightInputFilter(acedt_weight, "kg")

            if (decimalSeparator.isNotEmpty()) {
                val kgValue = UnitConverter.lbsToKg(decimalSeparator.toFloat()).toString()
                acedt_weight.setText(CommonUtilsKt.localizeDecimal(UnitConverter.formatWeightText(kgValue)))

                acedt_weight.text?.let { acedt_weight.setSelection(it.length) }
            }
        }
        weightUnit = ProfileConstants.WeightUnit.IS_KG
    }

    /**
     * Validation runs when a field loses focus. Non-numeric text is left for saveGoals to reject.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {
            R.id.et_daily_steps -> {
                if (!hasFocus) {
                    val dailyStepsText = et_daily_steps.text.toString()
                    if (UserMetricConfig.isNumeric(dailyStepsText)) {
                        if (goalsViewModel.isValidSteps(dailyStepsText)) {
                            tv_error_daily_steps.remove()
                            updateSaveButtonState()
                        } else {
                            showDailyStepsError()
                        }
                    }
                }
            }

            R.id.acedt_weight, R.id.acedt_weight_lb -> {
                if (!hasFocus) {
                    // In stone, once both parts are filled, the pair [stone, pounds] is
                    // range-checked, and the return skips the single-field check below.
                    if (weightUnit == ProfileConstants.WeightUnit.IS_ST
                            && acedt_weight.text.toString().isNotEmpty()
                            && acedt_weight_lb.text.toString().isNotEmpty()) {

                        val feetWeight = if (acedt_weight.text.toString().isNotEmpty()) {
                            acedt_weight.text.toString().replace(",", ".").toFloat()
                        } else {
                            0.0F
                        }
                        val lbWeight = if (acedt_weight_lb.text.toString().isNotEmpty()) {
                            acedt_weight_lb.text.toString().replace(",", ".").toFloat()
                        } else {
                            0.0F
                        }

                        if (goalsViewModel.isWithinWeightRange(floatArrayOf(feetWeight, lbWeight))) {
                            actv_error_weight.remove()
                            updateSaveButtonState()
                        } else {
                            showWeightError()
                        }
                        return
                    }
                    // Other units validate the main field in the current unit; null or non-numeric
                    // text shows no error here.
                    val decimalSeparator = CommonUtilsKt.normalizeDecimal(acedt_weight.text.toString())

                    if (decimalSeparator?.let { UserMetricConfig.isNumeric(it) } == true) {
                        if (goalsViewModel.isValidWeightEntry(decimalSeparator,
                                        goalsViewModel.getUnitLabel(weightUnit))) {
                            actv_error_weight.remove()
                            updateSaveButtonState()
                        } else {
                            showWeightError()
                        }
                    }
                }
            }
        }
    }

    /**
     * The message template receives the step limits as whole numbers.
     */
    private fun showDailyStepsError() {
        tv_error_daily_steps.show()
        val dailyStepsText = String.format(getString(R.string.goals_daily_steps_error_message),
                goalsViewModel.minSteps.toInt(),
                goalsViewModel.maxSteps.toInt()
        )
        tv_error_daily_steps.text = dailyStepsText
    }

    /**
     * The message depends on the current unit. Kg bounds go through formatNullableNumber; lbs
     * bounds are passed as returned.
     */
    private fun showWeightError() {
        actv_error_weight.show()
        when (weightUnit) {
            ProfileConstants.WeightUnit.IS_KG -> {
                val weightMinkg = formatNullableNumber(goalsViewModel.getMinWeightInUnit("kg"))
                val weightMaxkg = formatNullableNumber(goalsViewModel.getMaxWeightInUnit("kg"))

                val weightTextKg = String.format(getString(R.string.def_weight_kg_error),
                        weightMinkg,
                        weightMaxkg)

                actv_error_weight.text = weightTextKg
            }
            ProfileConstants.WeightUnit.IS_LBS -> {
                val weightMinlb = goalsViewModel.getMinWeightInUnit("lbs")
                val weightMaxlb = goalsViewModel.getMaxWeightInUnit("lbs")

                val weightTextLb = String.format(getString(R.string.def_weight_lbs_error),
                        weightMinlb,
                        weightMaxlb)

                actv_error_weight.text = weightTextLb
            }
            else -> {
                // The stone message gets eight values: min stone, stone label, min pounds, pound
                // label, then the same for the maximum. Numbers use "#.#", so 7.0 prints "7" and
                // 7.5 prints "7.5".
                val weightTextSt = String.format(getString(R.string.def_weight_stone_error_message)
                        , DecimalFormat("#.#").format(goalsViewModel.minWeightParts[0]), getString(R.string.def_stone), DecimalFormat("#.#")
                        .format(goalsViewModel.minWeightParts[1]), getString(R.string.def_lb), DecimalFormat("#.#").format(goalsViewModel.maxWeightParts[0]),
                        getString(R.string.def_stone), DecimalFormat("#.#").format(goalsViewModel.maxWeightParts[1]),
                        getString(R.string.def_lb))
                actv_error_weight.text = weightTextSt
            }
        }
    }

    /**
     * Validates every visible section in order and returns at the first failure with its error
     * shown; only then are goals saved. A lone "." or "," is treated as an invalid weight.
     */
    private fun saveGoals() {
        val weight = acedt_weight.text.toString().trim()
        if (!weight.equals(".", true) && !acedt_weight.text.toString().trim().equals(",", true)) {

            if (weightUnit == ProfileConstants.WeightUnit.IS_ST) {
                // An empty stone or pound part counts as 0, so 11 st with an empty pounds field is
                // checked as [11, 0].
                val weightStoneLbs = floatArrayOf(if (acedt_weight.text.toString().isNotEmpty()) acedt_weight.text.toString().replace(",", ".").toFloat() else 0.0f,
                        if (acedt_weight_lb.text.toString().isNotEmpty()) acedt_weight_lb.text.toString().replace(",", ".").toFloat() else 0.0f)
                if (weightStoneLbs.isNotEmpty()) {
                    val weightStringValue = UnitConverter.stoneToKg(weightStoneLbs)
                    if (!goalsViewModel.isWithinWeightRange(weightStoneLbs)) {

                        showWeightError()

                        return
                    }
                    // The kg value is rounded half-up to two decimals before storing, e.g. 70.456
                    // becomes 70.46.
                    val weightValue: Double = BigDecimal(weightStringValue.toDouble())
                            .setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    goalsViewModel.weight = weightValue
                } else {
                    goalsViewModel.weight = 0.0
                }
            } else {
                // In kg the number is used directly; in lbs it is converted to kg, but validation
                // uses the typed number with the current unit's label. An empty entry stores 0.0,
                // and a null normalisation leaves the stored weight unchanged.
                val decimalSeparator = CommonUtilsKt.normalizeDecimal(acedt_weight.text.toString().trim())

                if (decimalSeparator != null) {
                    if (decimalSeparator.isNotEmpty()) {
                        if (UserMetricConfig.isNumeric(decimalSeparator)) {
                            val weightValue: Float = when (weightUnit) {
                                ProfileConstants.WeightUnit.IS_KG -> decimalSeparator.toFloat()
                                else -> UnitConverter.lbsToKg(decimalSeparator.toFloat())
                            }
                            if (goalsViewModel.isValidWeightEntry(decimalSeparator, goalsViewModel.getUnitLabel(weightUnit))) {

                                val setWeight: Double = BigDecimal(weightValue.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                                goalsViewModel.weight = setWeight
                            } else {
                                showWeightError()
                                return
                            }
                        } else {
                            showWeightError()
                            return
                        }
                    } else {
                        goalsViewModel.weight = 0.0
                    }
                }
            }

            // Steps are required and range-checked only on non-weight flows.
            if (!isWeightDevice) {
                if (et_daily_steps.text.toString().trim().isEmpty()) {
                    showDailyStepsError()
                    return
                }

                val dailyStepsText = et_daily_steps.text.toString()
                if (UserMetricConfig.isNumeric(dailyStepsText)) {
                    if (goalsViewModel.isValidSteps(dailyStepsText)) {
                        tv_error_daily_steps.remove()
                        updateSaveButtonState()
                    } else {
                        showDailyStepsError()
                        return
                    }
                } else {
                    showDailyStepsError()
                    return
                }
                val setSteps: Int = Integer.parseInt(et_daily_steps.text.toString())
                goalsViewModel.dailySteps = setSteps

                // The sleep snapshot is refreshed here, even if a later blood-pressure check
                // aborts the save.
                savedMinutes = goalsViewModel.minutesText

                savedHours = goalsViewModel.hoursText

                if (!savedHours?.trim().isNullOrEmpty()) {
                    // The unit strings are stripped and the rest parsed, so "7 <hrs>" and "30
                    // <min>" give 7 * 60 + 30 = 450 minutes.
                    val hours = savedHours?.replace(getString(R.string.def_hrs), "")?.trim()
                    val minutes = savedMinutes?.replace(getString(R.string.def_min), "")?.trim()

                    if (hours != null && minutes != null) {
                        val setSleep: Int = (Integer.parseInt(hours) * 60 + Integer.parseInt(minutes))
                        goalsViewModel.setSleepMinutes(setSleep)
                    }
                }
            }

            // Blood pressure is required only when editable and shown: not synced, regionFlag true
            // and a non-weight flow. Systolic is stored before diastolic is checked, and each
            // failure shows its own message.
            if (!goalsViewModel.hasSyncedProfile && goalsViewModel.regionFlag == true && !isWeightDevice) {
                val systolicString = et_systolic.text?.trim().toString()
                if (systolicString.isNotEmpty()) {
                    if (goalsViewModel.isValidSystolic(systolicString)) {
                        val setSystolic: Int = Integer.parseInt(systolicString)
                        goalsViewModel.systolic = setSystolic
                        tv_blood_pressure_error.remove()
                        val diastolicString = et_diastolic.text?.trim().toString()
                        if (diastolicString.isNotEmpty() && goalsViewModel.isValidDiastolic(diastolicString)) {
                            val setDiastolic: Int = Integer.parseInt(diastolicString)
                            goalsViewModel.diastolic = setDiastolic
                            tv_blood_pressure_error.remove()
                        } else {
                            tv_blood_pressure_error.text = getString(R.string.bp_error_message_diastolic)
                            tv_blood_pressure_error.show()
                            return
                        }
                    } else {
                        tv_blood_pressure_error.text = getString(R.string.bp_error_message_systolic)
                        tv_blood_pressure_error.show()
                        return
                    }
                } else {
                    tv_blood_pressure_error.text = getString(R.string.bp_error_message_systolic)
                    tv_blood_pressure_error.show()
                    return
                }
            }

            // A visible setup button means a device flow ("next"); otherwise the toolbar save was
            // used.
            if (btn_device_setup.visibility == View.VISIBLE) {
                AnalyticsTracker.trackEvent("SET_GOALS", "GOAL_NEXT_ACTION")
            } else {
                AnalyticsTracker.trackEvent("SET_GOALS", "GOAL_SAVE_ACTION")
            }

            // Only weight devices store a unit; with neither kg nor lbs checked, stone is stored.
            if(isWeightDevice){
                if(radio_btn_kg.isChecked){
                    goalsViewModel.weightUnit = "kg"
                }else if(radio_btn_lbs.isChecked){
                    goalsViewModel.weightUnit = "lbs"
                }else {
                    goalsViewModel.weightUnit = "st"
                }
            }

            // The local save happens before the network check, so an offline device flow has
            // already saved when the dialog appears.
            goalsViewModel.saveGoals()

            // The profile flow schedules a cloud sync and finishes without waiting for an upload
            // result.
            if (isFromProfile && device == null) {
                cloudSync.scheduleSync()
                goalsViewModel.connectDevice()
                setResult(Activity.RESULT_OK)
                finish()
                btn_device_setup.enableClick()
            } else if (!isNetworkAvailable()) {
                showMessageDialog(getString(R.string.def_network_error))
                return
            } else {
                // Device flows wait for uiEventLiveData, which calls onGoalsUploaded on success.
                showLoadingIndicator()
                goalsViewModel.uploadProfile(this)
            }
        } else {
            showWeightError()
        }
    }

    /**
     * Selects the dropdown item whose position in the map matches the current text; the same maps
     * were given to populate, so map order equals item order.
     */
    private fun selectSleepDropDownValues() {
        hourMap.entries.forEachIndexed { index, (_, value) ->
            if (value == goalsViewModel.hoursText) {
                dropdown_sleep_hr.setSelection(index)
            }
        }

        minMap.entries.forEachIndexed { index, (_, value) ->
            if (value == goalsViewModel.minutesText) {
                dropdown_sleep_min.setSelection(index)
            }
        }
    }

    /**
     * Sets weightUnit and the radios from the stored unit, fills each field from the view model,
     * then snapshots the values for updateSaveButtonState. When this runs from the profile
     * observer, the radio listener is already attached, so these isChecked changes also run the
     * matching switch handler.
     */
    private fun populateGoals() {
        if (isWeightDevice) {
            // A null unit checks lbs but neither changes weightUnit nor calls applyWeightUnitUi.
            if (goalsViewModel.weightUnit == null) {
                radio_btn_kg.isChecked = false
                radio_btn_st.isChecked = false
                radio_btn_lbs.isChecked = true
            } else {
                if (goalsViewModel.weightUnit != null && goalsViewModel.weightUnit.equals("kg", true)) {
                    radio_btn_kg.isChecked = true
                    radio_btn_lbs.isChecked = false
                    radio_btn_st.isChecked = false
                    weightUnit = ProfileConstants.WeightUnit.IS_KG
                } else if (goalsViewModel.weightUnit != null && goalsViewModel.weightUnit.equals("lbs", true)) {
                    radio_btn_kg.isChecked = false
                    radio_btn_lbs.isChecked = true
                    radio_btn_st.isChecked = false
                    weightUnit = ProfileConstants.WeightUnit.IS_LBS
                } else {
                    radio_btn_kg.isChecked = false
                    radio_btn_lbs.isChecked = false
                    radio_btn_st.isChecked = true
                    weightUnit = ProfileConstants.WeightUnit.IS_ST
                }
                applyWeightUnitUi()
            }
        } else {
            // Non-weight flows have no radios; a unit other than kg or lbs, null included, falls
            // back to stone.
            weightUnit = if (goalsViewModel.weightUnit != null && goalsViewModel.weightUnit.equals("kg", true)) {
                ProfileConstants.WeightUnit.IS_KG
            } else if (goalsViewModel.weightUnit != null && goalsViewModel.weightUnit.equals("lbs", true)) {
                ProfileConstants.WeightUnit.IS_LBS
            } else {
                ProfileConstants.WeightUnit.IS_ST
            }
            applyWeightUnitUi()
        }

        // The stored weight is in kg and is shown only when positive, converted to the display
        // unit.
        goalsViewModel.weight?.let { weightInKg ->
            if (weightInKg.toDouble() > 0) {
                when (weightUnit) {
                    ProfileConstants.WeightUnit.IS_KG ->
                        acedt_weight.setText(UnitConverter.formatWeight(weightInKg.toDouble())?.run {CommonUtilsKt.localizeDecimal(this)})

                    ProfileConstants.WeightUnit.IS_LBS -> {
                        val weightInPound = UnitConverter.kgToLbs(weightInKg.toFloat())
                        val weightInPoundsString = String.format(Locale.UK, "%.2f", weightInPound)

                        acedt_weight.setText(UnitConverter.formatWeight(weightInPoundsString.toDouble())?.run {CommonUtilsKt.localizeDecimal(this)})
                    }
                    else -> {
                        val weightStoneLbs = UnitConverter.kgToStone(weightInKg.toFloat())
                        acedt_weight.setText(UnitConverter.formatWeight(weightStoneLbs[0].toDouble())?.run {CommonUtilsKt.localizeDecimal(this)})
                        acedt_weight_lb.setText(UnitConverter.formatWeight(weightStoneLbs[1].toDouble())?.run {CommonUtilsKt.localizeDecimal(this)})
                    }
                }
            }
        }

        goalsViewModel.dailySteps?.let {
            et_daily_steps.setText(String.format("%s", it.toInt()))
        }

        // A stored pressure of 0 leaves the field empty rather than showing "0".
        goalsViewModel.systolic?.let {
            if (it.toInt() != 0){
                et_systolic.setText(String.format("%s", it.toInt()))

            }
        }
        goalsViewModel.diastolic?.let {
            if (it.toInt() != 0){
                et_diastolic.setText(String.format("%s", it.toInt()))

            }
        }
        if (isFromProfile && device == null){
            setToolbarButtonEnabled(false)
            actv_goals_screen_desc.remove()
        }
        // Save for reference
        savedMinutes = goalsViewModel.minutesText
        savedHours = goalsViewModel.hoursText
        // The snapshot is taken from the field text after filling, so it matches exactly what
        // updateSaveButtonState compares.
        savedWeight = if (weightUnit == ProfileConstants.WeightUnit.IS_ST)
            acedt_weight.text.toString() + acedt_weight_lb.text
        else acedt_weight.text.toString()

        savedSteps = et_daily_steps.text.toString()
        savedSteps?.let {
            et_daily_steps.setSelection(it.length)
        }
        acedt_weight.text?.let {
            acedt_weight.setSelection(it.length)
        }
    }

    /**
     * Kg allows two decimal digits and lbs one. Stone shows the pounds field with a one-digit
     * filter and leaves the main field's filter as it was.
     */
    private fun applyWeightUnitUi() {
        when (weightUnit) {
            ProfileConstants.WeightUnit.IS_KG -> {
                acedt_weight.hint = getString(R.string.def_kg)
                actv_weight_unit.text = getString(R.string.def_kg)
                acedt_weight_lb.visibility = View.GONE
                actv_weight_unit_lb.visibility = View.GONE
                acedt_weight.filters = arrayOf(DecimalDigitsInputFilter(2))
            }

            ProfileConstants.WeightUnit.IS_LBS -> {
                acedt_weight.hint = getString(R.string.def_lbs)
                actv_weight_unit.text = getString(R.string.def_lbs)
                acedt_weight_lb.visibility = View.GONE
                actv_weight_unit_lb.visibility = View.GONE
                acedt_weight.filters = arrayOf(DecimalDigitsInputFilter(1))
            }

            else -> {
                acedt_weight.hint = getString(R.string.def_stone)
                actv_weight_unit.text = getString(R.string.def_stone)
                acedt_weight_lb.hint = getString(R.string.def_lb)
                acedt_weight_lb.visibility = View.VISIBLE
                acedt_weight_lb.filters = arrayOf(DecimalDigitsInputFilter(1))
            }
        }

    }



    /**
     * Writes a stone and pounds pair with "#.#" in the default locale's symbols, e.g. [11.0, 0.5]
     * shows "11" and "0.5".
     */
    private fun setWeightFields(weightStoneLbs: FloatArray) {
        acedt_weight.setText(DecimalFormat("#.#").format(weightStoneLbs[0]).toString())
        acedt_weight_lb.setText(DecimalFormat("#.#").format(weightStoneLbs[1]).toString())
        acedt_weight.text?.let { acedt_weight.setSelection(it.length) }
    }

    private fun showErrorMessage(message: String) {
        showAlertDialog(message, positiveButtonText = getString(R.string.def_ok))
    }

    /**
     * An empty or single-entry map removes the dropdown; otherwise its entries become the dropdown
     * items.
     */
    private fun setupDropDown(
        dropDown: CustomDropDown,
        map: Map<String, String>
    ) {
        map.size.let {
            if (it <= 1) {
                dropDown.remove()
            } else {
                dropDown.apply {
                    populate(map)
                }
            }
        }
    }
}
