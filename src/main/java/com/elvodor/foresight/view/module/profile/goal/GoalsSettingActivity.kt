/*
 * Runs the goals screen, where the user enters weight, daily steps, sleep duration and blood
 * pressure goals and saves them through GoalsViewModel. onCreate binds the layout, fills defaults
 * and reads the navigation data. The navigation data picks one of three layouts (profile edit,
 * non-steps device, steps device) and loads saved goals into the fields; listeners and the view
 * model observer are attached after that. Text watchers, dropdown picks and focus changes check
 * the fields, and validateInputs compares them with snapshot fields taken in loadGoalValues to
 * turn the toolbar button on or off. Weight is shown in kg, lbs or a stone-plus-pounds pair and
 * converted when the unit radio changes, but onSaveClicked always hands it to the view model in kg
 * rounded to two decimals. Saving checks weight, steps and blood pressure in that order and stops
 * at the first failure. It then either finishes with a result or moves on to a device setup
 * screen, uploading first when the user is not local.
 */
package com.elvodor.foresight.view.module.profile.goal

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.utility.constants.ProfileConstants.WeightUnit
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.ocmigration.UninstallHAActivity
import com.elvodor.foresight.view.module.pairing.devicemigration.activity.OCDeviceTestInstructionActivity
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.NonTelehealthInstructionActivity
import com.elvodor.foresight.view.utilities.dropdown.CustomDropDown
import com.elvodor.omronconnect.R
import databinding.ActivityGoalsBinding
import devices.Device2
import extensions.afterTextChanged
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.showKeyboard
import com.elvodor.foresight.global.utils.extensions.visible
import goals.GoalsViewModel
import helpers.LayoutHelper
import java.math.BigDecimal
import navigation.NavigationData
import tracking.AnalyticsLogger
import utils.AppUtils
import utils.DecimalInputFilter
import utils.formatWeight
import utils.isNumeric
import utils.kgToLbs
import utils.kgToStone
import utils.lbsToKg
import utils.lbsToStone
import utils.roundWeight
import utils.stoneToKg
import utils.stoneToLbs

/**
 * GoalsSettingActivity is an activity responsible for handling the goals setup screen.
 * It initializes the view model, sets up UI components such as dropdowns, buttons, and text watchers,
 * validates user inputs, and persists the data.
 */
class GoalsSettingActivity : BaseActivity(), View.OnClickListener,
    RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

    /**
     * Backing property to hold data binding for the layout.
     */
    private var binding: ActivityGoalsBinding? = null
    /**
     * Created first in onCreate, because binding setup and every later setup step read it.
     */
    private lateinit var goalsViewModel: GoalsViewModel
    /**
     * Set in readIntentData to the navigation data's local name, or empty when there is none. When
     * it is non-empty it is used to look up device. It is sent as EXTRA_DEVICE to the test
     * instruction and uninstall screens.
     */
    private lateinit var ocMigratedDeviceLocalName: String
    /**
     * True when the navigation flow code is 0. In proceedToSetup it chooses the device setup flow
     * over the non-telehealth instruction screen.
     */
    private var isNewUser: Boolean = false
    /**
     * True when the navigation screen tag is PROFILE. Together with device == null it selects
     * profile edit mode: a toolbar Save button, no unit radio group, no device setup button, and
     * finish on save.
     */
    private var isProfileScreen = false
    /**
     * Resolved in readIntentData, either by migrated local name or from the navigation data. A
     * null device is part of the profile-mode test and lets the steps fields be shown.
     */
    private var device: Device2? = null
    /**
     * True only when the navigation data carries a device whose category is not 2; with no device
     * it stays false. When true, steps and sleep are hidden, the unit radio group is shown, and
     * save skips the steps and blood pressure checks.
     */
    private var isNonStepsDevice: Boolean = false
    /**
     * Snapshot texts taken when saved goals load. validateInputs compares the current inputs with
     * them to decide whether anything changed.
     */
    private var savedMinuteText: String? = null
    private var savedHourText: String? = null
    private var savedStepsText: String? = null
    /**
     * In stone mode this holds the stone text followed directly by the pounds text, for example
     * "11" and "4" give "114". Otherwise it holds the single weight field text.
     */
    private var savedWeightText: String? = null
    /**
     * The unit the weight field currently shows. onCheckedChanged reads the old value to choose
     * the conversion and only overwrites it at the end of each branch.
     */
    private var weightUnit: WeightUnit = WeightUnit.IS_LBS
    /**
     * Filled in setupDropDowns with identical keys and values. selectDropDownItems relies on their
     * iteration order to turn a selected text into a dropdown index, so they must be built before
     * populateFields runs.
     */
    private lateinit var minMap: Map<String, String>
    private lateinit var hourMap: Map<String, String>
    /**
     * Scratch value for a stone-and-pounds pair converted to a single number during a unit change.
     * The kg and lbs branches reset it to empty first so an old conversion is never reused.
     */
    private var convertedWeight: String = ""

    /**
     * Non-null assertion: valid only between the assignment in onCreate and the reset in
     * onDestroy. A call outside that window throws NullPointerException.
     */
    private fun getBinding(): ActivityGoalsBinding {
        return binding!!
    }

    /**
     * Initializes the activity, binds view models, and kicks off setup logic.
     *
     * @param savedInstanceState Contains saved state if recreating after process death.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained through ViewModelProvider, so the same GoalsViewModel instance survives
        // configuration changes of this activity.
        goalsViewModel = ViewModelProvider(this)[GoalsViewModel::class.java]
        val activityGoalsBinding: ActivityGoalsBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_goals)
        // Makes this activity the lifecycle owner of the binding so LiveData expressions in the
        // layout update while the screen is active.
        activityGoalsBinding.lifecycleOwner = this
        activityGoalsBinding.viewModel = goalsViewModel
        activityGoalsBinding.layoutHelper = LayoutHelper
        binding = activityGoalsBinding
        // Must run before populateFields, whose selectDropDownItems call reads the lateinit
        // hourMap and minMap.
        setupDropDowns()
        populateFields()
        // Sets the screen mode flags and, through updateViewVisibility, loads saved goals. Because
        // it runs before setupTextWatchers, the setText calls it makes do not trigger
        // validateInputs on this first pass.
        readIntentData()
        setupToolbar()
        setClickListeners()
        setupTextWatchers()
        // Last step. It asks for the user profile, and each profile emission reloads the saved
        // values with all listeners already attached.
        observeViewModel()
    }

    /**
     * Cleans up binding reference to avoid memory leaks.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding so views are not held after destruction. Any later getBinding call
        // fails.
        binding = null
    }

    /**
     * Sets up watchers for input fields like weight, stones, steps, and BP.
     * Performs formatting, validation, and real-time UI updates.
     */
    private fun setupTextWatchers() {
        // Keeps the weight field's decimal separator in line with
        // AppUtils.getDecimalSeparatorPattern. With a comma pattern, typing "72.5" is rewritten to
        // "72,5" and the cursor is moved to the end. setText re-enters this watcher, but the
        // second pass finds no wrong separator and stops. A null pattern leaves the text as typed.
        getBinding().acedtWeight.afterTextChanged {
            val weightText = getBinding().acedtWeight.text.toString().trim()

            // Replace '.' and ',' based on the decimal separator pattern

            val pattern = AppUtils.getDecimalSeparatorPattern()
            pattern?.let { safePattern ->
                if (safePattern.contains(",")) {
                    // Expecting comma as decimal: replace '.' with ',' if needed
                    if (weightText.contains(".")) {
                        val modifiedText = weightText.replace(".", ",")
                        getBinding().acedtWeight.setText(modifiedText)
                        getBinding().acedtWeight.setSelection(modifiedText.length)
                    }
                } else {
                    // Expecting dot as decimal: replace ',' with '.' if present
                    if (weightText.contains(",")) {
                        val modifiedText = weightText.replace(",", ".")
                        getBinding().acedtWeight.setText(modifiedText)
                        getBinding().acedtWeight.setSelection(modifiedText.length)
                    }
                }
            }
            // Any edit clears the shown weight error and rechecks whether the save button should
            // be enabled.
            getBinding().actvErrorWeight.gone()
            validateInputs()

            // Show/hide weight unit based on input
            if (it.isNullOrEmpty()) {
                getBinding().actvWeightUnit.gone()
            } else {
                getBinding().actvWeightUnit.visible()
            }
        }

        // Same separator handling for the pounds field, which is visible only in stone mode. Its
        // unit label follows its own text.
        getBinding().acedtWeightLb.afterTextChanged {
            val weightText = getBinding().acedtWeightLb.text.toString().trim()

            // Replace '.' and ',' based on the decimal separator pattern

            val pattern = AppUtils.getDecimalSeparatorPattern()
            pattern?.let { safePattern ->
                if (safePattern.contains(",")) {
                    // Expecting comma as decimal: replace '.' with ',' if needed
                    if (weightText.contains(".")) {
                        val modifiedText = weightText.replace(".", ",")
                        getBinding().acedtWeightLb.setText(modifiedText)
                        getBinding().acedtWeightLb.setSelection(modifiedText.length)
                    }
                } else {
                    // Expecting dot as decimal: replace ',' with '.' if present
                    if (weightText.contains(",")) {
                        val modifiedText = weightText.replace(",", ".")
                        getBinding().acedtWeightLb.setText(modifiedText)
                        getBinding().acedtWeightLb.setSelection(modifiedText.length)
                    }
                }
            }

            getBinding().actvErrorWeight.gone()
            validateInputs()

            // Show/hide weight unit based on input
            if (it.isNullOrEmpty()) {
                getBinding().actvWeightUnitLb.gone()
            } else {
                getBinding().actvWeightUnitLb.visible()
            }
        }

        // Steps error clear logic
        getBinding().etDailySteps.afterTextChanged {
            getBinding().tvErrorDailySteps.gone()
            validateInputs()
        }

        // Systolic BP error clear logic
        getBinding().etSystolic.afterTextChanged {
            getBinding().tvBloodPressureError.gone()
            validateInputs()
        }

        // Diastolic BP error clear logic
        getBinding().etDiastolic.afterTextChanged {
            getBinding().tvBloodPressureError.gone()
            validateInputs()
        }

    }

    /**
     * Validates the user inputs and enables/disables the save button.
     * Tracks whether user has made changes from initial values.
     */
    private fun validateInputs() {
        // Empty text counts as 0. loadGoalValues leaves a blood pressure field empty when the
        // saved goal is 0, so empty then compares equal to a saved 0.
        val systolicInt = if (getBinding().etSystolic.text?.trim().toString().isNotEmpty()) {
            getBinding().etSystolic.text?.trim().toString().toInt()
        } else {
            0
        }

        val diastolicInt = if (getBinding().etDiastolic.text?.trim().toString().isNotEmpty()) {
            getBinding().etDiastolic.text?.trim().toString().toInt()
        } else {
            0
        }

        // Weight check, based on the view model's stone selection rather than weightUnit. In stone
        // mode the button is enabled unless the concatenated stone and pound texts are found in
        // the snapshot. In other modes it is enabled unless the weight text equals the snapshot
        // exactly, for example snapshot "72.5" and field "72.5" fall through to the remaining
        // checks.
        if (!goalsViewModel.isStoneSelected() || savedWeightText == null ||
            !savedWeightText!!.contains(getBinding().acedtWeight.text.toString() + getBinding().acedtWeightLb.text.toString())
        ) {
            if (goalsViewModel.isStoneSelected()) {
                setToolbarButtonEnabled(true)
                return
            }
            if (savedWeightText == null || savedWeightText != (
                    getBinding().acedtWeight.text.toString()
                )
            ) {
                setToolbarButtonEnabled(true)
                return
            }
        }
        // The button is disabled only when sleep hour and minute, steps and both blood pressure
        // values all match the snapshot. Because the saved blood pressure goals must be non-null
        // here, the button stays enabled whenever no blood pressure goal is stored.
        if (savedMinuteText?.contains(goalsViewModel.getSelectedMinute()) == true &&
            savedHourText?.contains(goalsViewModel.getSelectedHour()) == true &&
            savedStepsText == getBinding().etDailySteps.text.toString() &&
            goalsViewModel.getSystolicGoal() != null && goalsViewModel.getSystolicGoal() == systolicInt &&
            goalsViewModel.getDiastolicGoal() != null && goalsViewModel.getDiastolicGoal() == diastolicInt
        ) {
            setToolbarButtonEnabled(false)
            return
        }
        setToolbarButtonEnabled(true)
    }

    /**
     * Sets up the toolbar and its title.
     */
    private fun setupToolbar() {
        // Profile edit mode shows the plain goals title; any device flow shows the "your goals"
        // title.
        val toolbar = getBinding().toolbar.toolbar
        setupToolbar(toolbar, true)
        setToolbarTitle(
            if (isProfileScreen && device == null) R.string.goals_title else R.string.goals_your_goals_title
        )
    }

    /**
     * Sets up and displays the dropdowns used for sleep hours and minutes.
     */
    private fun setupDropDowns() {
        // associateWith maps each option text to itself and keeps the option order. Duplicate
        // option texts collapse into one entry.
        minMap = goalsViewModel.getMinuteOptions().associateWith { it }
        hourMap = goalsViewModel.getHourOptions().associateWith { it }
        setupDropDown(getBinding().dropdownSleepHr, hourMap)
        setupDropDown(getBinding().dropdownSleepMin, minMap)
    }

    /**
     * Sets up a dropdown with provided values or hides it if there are no options.
     *
     * @param dropdown The dropdown view to be configured and displayed.
     * @param options A map of dropdown display values to actual data.
     */
    private fun setupDropDown(dropdown: CustomDropDown, options: Map<String, String>) {
        // With zero or one option there is nothing to choose, so the dropdown is hidden rather
        // than filled.
        if (options.size <= 1) {
            dropdown.gone()
        } else {
            dropdown.setItems(options)
        }
    }

    /**
     * Fills the fields with the default goal values.
     */
    private fun populateFields() {
        getBinding().tvWeightTitle?.text = resources.getString(R.string.def_weight) + ":"
        getBinding().tvWeightTitle?.contentDescription = resources.getString(R.string.def_weight) + ":"
        // The default step goal is cut to a whole number through toLong before being shown.
        getBinding().etDailySteps.setText(
            String.format("%s", goalsViewModel.getDefaultSteps().toLong().toString())
        )
        // Builds the selected texts in the "<number> <unit>" form. If the default is 8 and def_hrs
        // resolves to "hrs", the hour becomes "8 hrs". These texts must equal dropdown option
        // texts for selectDropDownItems to find them. onSaveClicked strips the same unit strings
        // to get the numbers back.
        goalsViewModel.setSelectedHour("${goalsViewModel.getDefaultSleepHours()} ${applicationContext?.getString(R.string.def_hrs)}")
        goalsViewModel.setSelectedMinute("0 " + applicationContext?.getString(R.string.def_min))
        selectDropDownItems()
        // Only an explicit false hides sleep here; null leaves it as is, and updateViewVisibility
        // decides again later.
        val value = goalsViewModel.isSleepSupported()
        if (value != null && !value) {
            getBinding().tvSleep.gone()
            getBinding().llDropdownSleep.gone()
        }
        // Blood pressure defaults are written only when the feature is reported as supported.
        // Saved goals can replace them later in loadGoalValues.
        if (goalsViewModel.isBloodPressureSupported() == true) {
            getBinding().etSystolic.setText(goalsViewModel.getDefaultSystolic().toInt().toString())
            getBinding().etDiastolic.setText(goalsViewModel.getDefaultDiastolic().toInt().toString())
        }
    }

    /**
     * Sets up dropdown listeners for sleep hours and minutes.
     */
    private fun setDropDownListeners() {
        // Each pick is logged to analytics, stored as the selected text in the view model and
        // followed by a button recheck. Both dropdowns behave the same way.
        getBinding().dropdownSleepHr.setDropDownItemSelectionListener(
            object : CustomDropDown.DropDownItemSelectionListener {
                override fun onItemChosen(item: String, allItemsChosen: Boolean) {
                    AnalyticsTracker.trackEvent("SET_GOALS", "YOUR_GOAL_SLEEP_PICKER_ACTION")
                    goalsViewModel.setSelectedHour(item)
                    validateInputs()
                }

            })
        getBinding().dropdownSleepMin.setDropDownItemSelectionListener(
            object : CustomDropDown.DropDownItemSelectionListener {
                override fun onItemChosen(item: String, allItemsChosen: Boolean) {
                    AnalyticsTracker.trackEvent("SET_GOALS", "YOUR_GOAL_SLEEP_PICKER_ACTION")
                    goalsViewModel.setSelectedMinute(item)
                    validateInputs()
                }

            })
    }

    /**
     * Applies hint, unit label, accessibility text and view model unit for the current weightUnit.
     * kg and lbs hide the pounds field and use different DecimalInputFilter settings on the main
     * field. Stone shows the pounds field with its own filter and leaves the main field's filters
     * as they were.
     */
    private fun updateWeightHint() {
        when (weightUnit) {
            WeightUnit.IS_KG -> {
                getBinding().acedtWeight.hint = getString(R.string.def_kg)
                getBinding().actvWeightUnit.text = getString(R.string.def_kg)
                getBinding().actvWeightUnit.contentDescription = getString(R.string.def_kg)
                goalsViewModel.applyWeightUnit(getBinding().acedtWeight, "kg")
                getBinding().acedtWeightLb.visibility = View.GONE
                getBinding().actvWeightUnitLb.visibility = View.GONE
                getBinding().acedtWeight.filters = arrayOf<InputFilter>(DecimalInputFilter(2, 5))
            }

            WeightUnit.IS_LBS -> {
                getBinding().acedtWeight.hint = getString(R.string.def_lbs)
                getBinding().actvWeightUnit.text = getString(R.string.def_lbs)
                getBinding().actvWeightUnit.contentDescription = getString(R.string.def_lbs)
                goalsViewModel.applyWeightUnit(getBinding().acedtWeight, "lbs")
                getBinding().acedtWeightLb.visibility = View.GONE
                getBinding().actvWeightUnitLb.visibility = View.GONE
                getBinding().acedtWeight.filters = arrayOf<InputFilter>(DecimalInputFilter(1, 5))
            }

            else -> {
                getBinding().acedtWeight.hint = getString(R.string.def_stone)
                getBinding().actvWeightUnit.text = getString(R.string.def_stone)
                getBinding().actvWeightUnit.contentDescription = getString(R.string.def_stone)
                goalsViewModel.applyWeightUnit(getBinding().acedtWeight, "st")
                getBinding().acedtWeightLb.hint = getString(R.string.def_lb)
                getBinding().acedtWeightLb.visibility = View.VISIBLE
                getBinding().acedtWeightLb.filters = arrayOf<InputFilter>(DecimalInputFilter(1, 5))
            }
        }
    }


    /**
     * Attaches click listeners to views such as the save button, the weight unit and the radio group.
     * Also configures focus listeners for the weight and steps inputs and the dropdown listeners.
     */
    private fun setClickListeners() {
        // The device setup button and the weight container and unit label go through onClick. The
        // weight, pounds and steps fields report focus changes to onFocusChange, and unit radio
        // changes go to onCheckedChanged.
        getBinding().ivBpHelp.setOnClickListener(this)
        getBinding().btnDeviceSetup.setOnClickListener(this)
        getBinding().acedtWeight.onFocusChangeListener = this
        getBinding().acedtWeightLb.onFocusChangeListener = this
        getBinding().etDailySteps.onFocusChangeListener = this
        getBinding().rgParentWeight.setOnCheckedChangeListener(this)
        getBinding().llWeightParent.setOnClickListener(this)
        getBinding().actvWeightUnit.setOnClickListener(this)
        setDropDownListeners()
    }

    /**
     * Shows the daily steps error with the allowed range.
     */
    private fun showDailyStepsError() {
        // Fills the steps error template with the view model's minimum and maximum steps, cut to
        // integers.
        getBinding().tvErrorDailySteps.visible()
        val dailyStepsError = String.format(
            getString(R.string.goals_daily_steps_error_message),
            goalsViewModel.getMinSteps().toInt(),
            goalsViewModel.getMaxSteps().toInt(),
        )
        getBinding().tvErrorDailySteps.text = dailyStepsError
        getBinding().tvErrorDailySteps.contentDescription = dailyStepsError
    }

    /**
     * Shows the weight error with the allowed range for the current unit.
     */
    private fun showWeightError() {

        // The range shown depends on the unit currently on screen. The stone message uses index 0
        // as stone and index 1 as pounds of the min and max arrays, each formatted with "#.#" and
        // followed by its unit label.
        getBinding().actvErrorWeight.visible()
        when (weightUnit) {
            WeightUnit.IS_KG -> {
                val weightKgError = String.format(
                    getString(R.string.def_weight_kg_error),
                    goalsViewModel.getMinWeight("kg"),
                    goalsViewModel.getMaxWeight("kg")
                )
                getBinding().actvErrorWeight.text = weightKgError
            }

            WeightUnit.IS_LBS -> {
                val weightLbError = String.format(
                    getString(R.string.def_weight_lbs_error),
                    goalsViewModel.getMinWeight("lbs"),
                    goalsViewModel.getMaxWeight("lbs")
                )
                getBinding().actvErrorWeight.text = weightLbError
            }

            else -> {
                val weightStError = String.format(
                    getString(R.string.def_weight_stone_error_message),
                    AppUtils.getDecimalFormat("#.#").format(goalsViewModel.getMinStoneWeight()[0]),
                    getString(R.string.def_stone),
                    AppUtils.getDecimalFormat("#.#").format(goalsViewModel.getMinStoneWeight()[1]),
                    getString(R.string.def_lb),
                    AppUtils.getDecimalFormat("#.#").format(goalsViewModel.getMaxStoneWeight()[0]),
                    getString(R.string.def_stone),
                    AppUtils.getDecimalFormat("#.#").format(goalsViewModel.getMaxStoneWeight()[1]),
                    getString(R.string.def_lb)
                )
                getBinding().actvErrorWeight.text = weightStError
            }
        }
    }

    /**
     * Selects dropdown items based on the saved sleep duration.
     */
    private fun selectDropDownItems() {
        // Loops over the options in map order and selects the index whose text equals the view
        // model's selection. When nothing matches, the dropdown keeps its current selection.
        for ((index, value) in hourMap.values.withIndex()) {
            if (value == goalsViewModel.getSelectedHour()) {
                getBinding().dropdownSleepHr.setSelection(index)
            }
        }
        for ((index, value) in minMap.values.withIndex()) {
            if (value == goalsViewModel.getSelectedMinute()) {
                getBinding().dropdownSleepMin.setSelection(index)
            }
        }
    }

    /**
     * Populates the weight, steps and blood pressure fields from the saved goals.
     */
    private fun loadGoalValues() {
        // Non-steps devices show the unit radio group, so the saved unit sets it. With no saved
        // unit only the lbs button is checked; weightUnit and the hints are left as they were.
        // When this runs again from the profile observer, the radio listener is attached, so
        // checking a button here also runs onCheckedChanged.
        if (isNonStepsDevice) {

            if (goalsViewModel.getWeightUnit() == null) {
                getBinding().radioBtnKg.isChecked = false
                getBinding().radioBtnSt.isChecked = false
                getBinding().radioBtnLbs.isChecked = true
            } else {
                // Matching uses endsWith ignoring case, with kg tested before lbs. Any other
                // non-null text is treated as stone.
                if (goalsViewModel.getWeightUnit()?.endsWith("kg", true) == true) {
                    getBinding().radioBtnKg.isChecked = true
                    getBinding().radioBtnLbs.isChecked = false
                    getBinding().radioBtnSt.isChecked = false
                    weightUnit = WeightUnit.IS_KG
                } else if (goalsViewModel.getWeightUnit()?.endsWith("lbs", true) == true) {
                    getBinding().radioBtnKg.isChecked = false
                    getBinding().radioBtnLbs.isChecked = true
                    getBinding().radioBtnSt.isChecked = false
                    weightUnit = WeightUnit.IS_LBS
                } else {
                    getBinding().radioBtnKg.isChecked = false
                    getBinding().radioBtnLbs.isChecked = false
                    getBinding().radioBtnSt.isChecked = true
                    weightUnit = WeightUnit.IS_ST
                }
                updateWeightHint()
            }
        } else {
            // Devices with steps have no radio group, so only weightUnit is set. A null saved unit
            // fails both tests and ends up as stone.
            weightUnit = if (goalsViewModel.getWeightUnit()?.endsWith("kg", true) == true) {
                WeightUnit.IS_KG
            } else if (goalsViewModel.getWeightUnit()?.endsWith("lbs", true) == true) {
                WeightUnit.IS_LBS
            } else {
                WeightUnit.IS_ST
            }
            updateWeightHint()
        }
        // The stored weight is in kg. A null or zero value leaves the field as it is, so an unset
        // goal shows as an empty field with its hint.
        val savedWeight: Double? = goalsViewModel.getWeight()
        if (savedWeight != null && savedWeight > 0.00) {

            when (weightUnit) {

                WeightUnit.IS_KG -> {
                    getBinding().acedtWeight.setText(savedWeight.formatWeight()?.let { AppUtils.localizeDecimal(it) })
                }

                // kg is converted to lbs, passed through formatFloat and normalizeDecimal so it
                // parses as a Double, then formatted and localized for display.
                WeightUnit.IS_LBS -> {
                    val lbs = AppUtils.formatFloat(savedWeight
                        .toFloat()
                        .kgToLbs())
                    getBinding().acedtWeight.setText(
                        AppUtils.normalizeDecimal(lbs).toDouble().formatWeight()?.let { AppUtils.localizeDecimal(it) }
                    )
                }

                else -> {
                    // kgToStone returns the stone count at index 0 and the remaining pounds at
                    // index 1. Each goes to its own field.
                    val stone = savedWeight.toFloat().kgToStone()
                    getBinding().acedtWeight.setText(stone[0].toDouble().formatWeight()?.let { AppUtils.localizeDecimal(it) })

                    // The pounds part is rounded with "#.#", and normalizeDecimal makes it
                    // parseable before formatWeight and localizeDecimal prepare it for display.
                    val formattedWeight = AppUtils.getDecimalFormat("#.#").format(stone[1])
                    getBinding().acedtWeightLb.setText(
                        AppUtils.normalizeDecimal(AppUtils.formatFloat(formattedWeight.toFloat())).toDouble()
                            .formatWeight()?.let { AppUtils.localizeDecimal(it) }
                    )

                    // The weight container is read aloud as stone value, stone label, pound value
                    // and pound label, joined without separators.
                    getBinding().llWeightParent.contentDescription =
                        "${stone[0].toDouble().formatWeight()?.let { AppUtils.localizeDecimal(it) }}${getString(R.string.def_stone)}" +
                                "${stone[1].toDouble().formatWeight()?.let { AppUtils.localizeDecimal(it) }}${getString(R.string.def_lb)}"

                }
            }
        }

        val savedSteps = goalsViewModel.getStepsGoal()
        if (savedSteps != null) {

            getBinding().etDailySteps.setText(String.format("%s", savedSteps.toInt()))
        }

        val savedSystolic = goalsViewModel.getSystolicGoal()
        if (savedSystolic != null) {

            // A stored 0 is treated as no goal: the field keeps its default or empty text.
            if (savedSystolic.toInt() != 0) {
                getBinding().etSystolic.setText(String.format("%s", savedSystolic.toInt()))
            }
        }

        val savedDiastolic = goalsViewModel.getDiastolicGoal()
        if (savedDiastolic != null) {

            if (savedDiastolic.toInt() != 0) {
                getBinding().etDiastolic.setText(String.format("%s", savedDiastolic.toInt()))
            }
        }

        // In profile edit mode the Save button starts disabled after loading, and the descriptive
        // text is hidden.
        if (isProfileScreen && device == null) {
            setToolbarButtonEnabled(false)
            getBinding().actvGoalsScreenDesc.gone()
        }

        // Snapshots are taken after every field has been filled, so validateInputs treats the
        // loaded values as unchanged until the user edits them.
        savedMinuteText = goalsViewModel.getSelectedMinute()
        savedHourText = goalsViewModel.getSelectedHour()

        savedWeightText = if (weightUnit == WeightUnit.IS_ST) {
            "" + getBinding().acedtWeight.text + getBinding().acedtWeightLb.text
        } else {
            getBinding().acedtWeight.text.toString()
        }


        savedStepsText = getBinding().etDailySteps.text.toString()
        // Cursor positions are moved to the end of the steps and weight texts so that typing
        // appends to the loaded value.
        val length = savedStepsText!!.length
        getBinding().etDailySteps.setSelection(
            length
        )
        val selection = getBinding().acedtWeight.text
        if (selection != null) {
            getBinding().acedtWeight.setSelection(selection.length)
        }
    }

    /**
     * Updates view visibility based on current screen and device type.
     */
    private fun updateViewVisibility() {
        // Profile edit mode: no unit radio group and no device setup button. A disabled toolbar
        // Save button is wired to onSaveClicked, and the hint follows the current unit.
        if (isProfileScreen && device == null) {
            getBinding().rgParentWeight.gone()
            setToolbarButtonEnabled(false)
            setupToolbarButton(
                true, getString(R.string.def_save), false, onBtnClickListener = {
                    onSaveClicked()
                })
            getBinding().btnDeviceSetup.gone()
            getBinding().actvGoalsScreenDesc.gone()
            updateWeightHint()
        } else {
            // Non-steps device: a weight-only layout with the unit radio group. The stone option's
            // visibility comes from the view model, and the next button is the device setup
            // button.
            if (isNonStepsDevice) {
                getBinding().actvGoalsScreenDesc.visible()
                getBinding().btnDeviceSetup.visible()
                getBinding().tvDailySteps.gone()
                getBinding().etDailySteps.gone()
                getBinding().tvErrorDailySteps.gone()
                getBinding().tvSleep.gone()
                getBinding().llDropdownSleep.gone()
                getBinding().rgParentWeight.visible()
                getBinding().actvWeightUnit.gone()
                getBinding().radioBtnSt.visibility = goalsViewModel.getStoneOptionVisibility()
            } else {
                // Steps device: weight input is hidden entirely; steps, sleep and blood pressure
                // depend on what is supported.
                getBinding().rlWeight.gone()
                getBinding().llWeightParent.gone()
                getBinding().rgParentWeight.gone()
                getBinding().btnDeviceSetup.visible()
                getBinding().actvGoalsScreenDesc.visible()
                updateWeightHint()
            }

        }

        // Blood pressure and sleep sections are shown only when the view model reports true and
        // the device is not a non-steps device. A null support value counts as unsupported.
        val isBpSupported: Boolean? = goalsViewModel.isBloodPressureSupported()
        if (isBpSupported == true && !isNonStepsDevice) {
            getBinding().llBloodPressure.visible()
        } else {
            getBinding().llBloodPressure.gone()
        }

        val isSleepSupported: Boolean? = goalsViewModel.isSleepSupported()
        if (isSleepSupported == true && !isNonStepsDevice) {
            getBinding().tvSleep.visible()
            getBinding().llDropdownSleep.visible()
        } else {
            getBinding().tvSleep.gone()
            getBinding().llDropdownSleep.gone()
        }

        // Steps are forced visible only when there is no device and steps are supported. Otherwise
        // their visibility stays as set above or in the layout.
        if (goalsViewModel.isStepsSupported() && device == null) {
            getBinding().tvDailySteps.visible()
            getBinding().etDailySteps.visible()
        }
        // Runs after visibility is decided, so the unit-dependent hint and the saved values land
        // in the fields actually shown.
        loadGoalValues()
    }

    /**
     * Sets the stone fields for weight.
     *
     * @param convertedValues Stone and pounds in float.
     */
    private fun setStoneWeightFields(convertedValues: FloatArray) {
        // Writes a converted stone pair with the stone part rounded to "#.#" and the pounds part
        // formatted by formatFloat, then moves the cursor to the end. The text watchers then
        // adjust the decimal separator.
        getBinding().acedtWeight.setText(
            AppUtils.getDecimalFormat("#.#").format(convertedValues[0]).toString()
        )
        getBinding().acedtWeightLb.setText(
            AppUtils.formatFloat(convertedValues[1])
        )

        val selection = getBinding().acedtWeight.text
        if (selection != null) {
            getBinding().acedtWeight.setSelection(selection.length)
        }
    }

    /**
     * Validates all inputs, saves them to the ViewModel, and proceeds to device setup.
     */
    private fun onSaveClicked() {

        // A weight ending in "." or "," is rejected before any parsing, so "72." shows the weight
        // error and stops the save.
        val weightText = getBinding().acedtWeight.text.toString().trim()

        if (!weightText.endsWith(".", true) && !getBinding().acedtWeight.text.toString().trim().endsWith(",", true)) {
            if (weightUnit == WeightUnit.IS_ST) {
                // Stone mode: empty stone text counts as 0, and pounds that fail isValidPounds
                // count as 0. If both are 0 the weight goal is stored as 0.0. Otherwise the pair
                // must pass isValidStoneWeight before it is converted to kg.
                val stone = if (getBinding().acedtWeight.text.toString().isNotEmpty()) {
                    getBinding().acedtWeight.text.toString().toFloat()
                } else {
                    0F
                }

                val pounds = if (goalsViewModel.isValidPounds(getBinding().acedtWeightLb.text.toString())) {
                    AppUtils.normalizeDecimal(getBinding().acedtWeightLb.text.toString()).toFloat()
                } else {
                    0F
                }
                val convertedWeightForStone = floatArrayOf(stone, pounds)
                if (stone > 0 || pounds > 0) {
                    val kgWeight = convertedWeightForStone.stoneToKg()
                    val inKgWeight = goalsViewModel.isValidStoneWeight(convertedWeightForStone)
                    if (inKgWeight) {
                        // Rounds the kg value half up to two decimals before storing it, for
                        // example 68.037 becomes 68.04.
                        val n =
                            BigDecimal(kgWeight.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP)
                        goalsViewModel.setWeight(n.toDouble())
                    } else {
                        showWeightError()
                        return
                    }
                } else {
                    goalsViewModel.setWeight(0.0)
                }

            } else {

                // kg and lbs modes: the text is normalized and, when non-empty, must be numeric
                // and pass isValidWeight in the unit shown. It is then stored in kg, converted
                // from lbs when needed. Empty text stores 0.0. A null result from normalizeDecimal
                // skips setting the weight.
                val weight = AppUtils.normalizeDecimal(
                    getBinding().acedtWeight.text.toString().trim()
                )
                weight?.let {
                    if (it.isNotEmpty()) {
                        if (it.isNumeric()) {
                            val inKgWeight = when (weightUnit) {
                                WeightUnit.IS_KG -> {
                                    it.toFloat()
                                }

                                else -> {
                                    it.toFloat().lbsToKg()
                                }
                            }
                            val isValidWeight =
                                goalsViewModel.isValidWeight(it, goalsViewModel.getUnitString(weightUnit))
                            if (isValidWeight) {
                                val n = BigDecimal(inKgWeight.toDouble()).setScale(
                                    2,
                                    BigDecimal.ROUND_HALF_UP
                                )
                                goalsViewModel.setWeight(n.toDouble())
                            } else {
                                showWeightError()
                                return
                            }
                        } else {
                            showWeightError()
                            return
                        }
                    } else {
                        goalsViewModel.setWeight(0.0)
                    }
                }
            }

        } else {
            showWeightError()
            return
        }

        // Steps are required only when the device is not a non-steps device. Empty, non-numeric or
        // out-of-range text shows the steps error and stops the save.
        if (!isNonStepsDevice) {
            if (getBinding().etDailySteps.text.toString().trim().isEmpty()) {
                showDailyStepsError()
                return
            } else {
                if (getBinding().etDailySteps.text.toString().isNumeric()) {

                    if (goalsViewModel.isValidSteps(getBinding().etDailySteps.text.toString())) {
                        getBinding().tvErrorDailySteps.gone()
                        validateInputs()
                        goalsViewModel.setStepsGoal(getBinding().etDailySteps.text.toString().toInt())
                        // Sleep minutes come from stripping the unit strings from the selected
                        // texts. If they resolve to "hrs" and "min", "7 hrs" and "30 min" give 7 *
                        // 60 + 30 = 450. An empty hour text skips the sleep goal.
                        savedMinuteText = goalsViewModel.getSelectedMinute()
                        savedHourText = goalsViewModel.getSelectedHour()
                        if (!savedHourText?.trim().isNullOrEmpty()) {
                            // Sleep goal in minutes from the "<hours> hrs" and "<minutes> min" texts
                            savedHourText?.replace(getString(R.string.def_hrs), "")?.trim()?.let { hours ->
                                savedMinuteText?.replace(getString(R.string.def_min), "")?.trim()?.let { minutes ->
                                    goalsViewModel.setSleepGoalMinutes(hours.toInt() * 60 + minutes.toInt())
                                }
                            }
                        }
                    } else {
                        showDailyStepsError()
                        return
                    }
                } else {
                    showDailyStepsError()
                    return
                }
            }
        }

        // Systolic is validated and stored before diastolic is checked, so a diastolic failure
        // returns with the new systolic already in the view model. Empty systolic shows the
        // systolic message, and empty diastolic shows the diastolic message.
        if (goalsViewModel.isBloodPressureSupported() == true && !isNonStepsDevice) {
            val systolic = getBinding().etSystolic.text?.trim().toString()
            if (systolic.isNotEmpty()) {
                val isValidSystolic = goalsViewModel.isValidSystolic(systolic)
                if (isValidSystolic) {
                    goalsViewModel.setSystolicGoal(systolic.toInt())
                    getBinding().tvBloodPressureError.gone()
                    val diastolic = getBinding().etDiastolic.text?.trim().toString()
                    if (diastolic.isNotEmpty()) {
                        val isValidDiastolic = goalsViewModel.isValidDiastolic(diastolic)
                        if (isValidDiastolic) {
                            goalsViewModel.setDiastolicGoal(diastolic.toInt())
                            getBinding().tvBloodPressureError.gone()
                        } else {
                            getBinding().tvBloodPressureError.text = getString(R.string.bp_error_message_diastolic)
                            getBinding().tvBloodPressureError.visible()
                            return
                        }
                    } else {
                        getBinding().tvBloodPressureError.text = getString(R.string.bp_error_message_diastolic)
                        getBinding().tvBloodPressureError.visible()
                        return
                    }

                } else {
                    getBinding().tvBloodPressureError.text = getString(R.string.bp_error_message_systolic)
                    getBinding().tvBloodPressureError.visible()
                    return
                }
            } else {
                getBinding().tvBloodPressureError.text = getString(R.string.bp_error_message_systolic)
                getBinding().tvBloodPressureError.visible()
                return
            }
        }

        // The analytics event reports Next when the device setup button is showing and Save
        // otherwise.
        if (getBinding().btnDeviceSetup.visibility == View.VISIBLE) {
            AnalyticsTracker.trackEvent("SET_GOALS", "GOAL_NEXT_ACTION")
        } else {
            AnalyticsTracker.trackEvent("SET_GOALS", "GOAL_SAVE_ACTION")
        }

        //set selected weight unit

        if (isNonStepsDevice) {
            // Only non-steps devices have the unit radio group, so only they store a chosen unit;
            // stone is the fallback when neither kg nor lbs is checked.
            if (getBinding().radioBtnKg.isChecked) {
                goalsViewModel.setSelectedWeightUnit("kg")
            } else if (getBinding().radioBtnLbs.isChecked) {
                goalsViewModel.setSelectedWeightUnit("lbs")
            } else {
                goalsViewModel.setSelectedWeightUnit("st")
            }
        }

        // After saveGoals succeeds, profile edit mode logs the save, updates the local profile,
        // returns OK with the launcher's requestCode extra (default 1) and finishes. Device flows
        // report a network error when offline for a non-local user. Local users go straight to
        // setup; other users upload with progress shown, and the getSaveResult observer continues
        // from there.
        goalsViewModel.saveGoals(onSuccess = {
            if (isProfileScreen && device == null) {
                AnalyticsLogger.logGoalsSaved()
                goalsViewModel.updateLocalProfile(this)
                setResult(
                    RESULT_OK, createRequestIntent(
                        intent.getIntExtra("requestCode", 1)
                    )
                )
                getBinding().btnDeviceSetup.hide()
                finish()
            } else {
                if (!isNetworkAvailable(this) && !goalsViewModel.isLocalUser()) {
                    showMessageDialog(getString(R.string.def_network_error))
                } else {
                    if (goalsViewModel.isLocalUser()) {
                        proceedToSetup()
                    } else {
                        showProgress()
                        goalsViewModel.uploadGoals(this)
                    }
                }
            }
        })
    }

    /**
     * Proceeds to the device setup screen.
     */
    private fun proceedToSetup() {
        // The device setup button is disabled before each launch so repeated taps cannot start the
        // next screen twice, and it is hidden once this method returns.
        if (isProfileScreen && device == null) {
            finish()
        } else {
            if (isNewUser) {
                getBinding().btnDeviceSetup.isEnabled = false
                launchDeviceSetupFlow()
                getBinding().btnDeviceSetup.disable()
            } else {

                getBinding().btnDeviceSetup.isEnabled = false
                launchNonTelehealthInstruction()
                getBinding().btnDeviceSetup.disable()
            }
        }
        getBinding().btnDeviceSetup.hide()
    }

    /**
     * Migrated devices either go through the uninstall screen or directly to the device test
     * instructions, depending on the view model.
     */
    private fun launchDeviceSetupFlow() {
        if (goalsViewModel.shouldUninstallOldApp()) {
            launchUninstallHA()
        } else {
            launchDeviceTestInstruction()
        }
    }

    /**
     * Converts the entered weight when the weight unit changes.
     *
     * @param group Radio group containing the weight unit options.
     * @param checkedId Selected group id.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Switching to kg reads the old weightUnit. From stone, the stone-and-pounds pair is first
        // turned into lbs with stoneToLbs. The text is then validated as lbs and converted to kg
        // with lbsToKg, rounded with roundWeight and localized.
        when (checkedId) {
            R.id.radio_btn_kg -> {

                // Runs when either stone field holds text; the stone and pound pair is turned
                // into a single lbs value.
                convertedWeight = ""
                if (weightUnit == WeightUnit.IS_ST && (getBinding().acedtWeight.text.toString().isNotEmpty() || getBinding().acedtWeightLb.text.toString().isNotEmpty())) {
                    val stone = if (getBinding().acedtWeight.text.toString().isNotEmpty()) {
                        getBinding().acedtWeight.text.toString().toFloat()
                    } else {
                        0F
                    }
                    val pounds =
                        if (goalsViewModel.isValidPounds(getBinding().acedtWeightLb.text.toString())) {
                            AppUtils.normalizeDecimal(getBinding().acedtWeightLb.text.toString()).toFloat()
                        } else {
                            0F
                        }
                    val convertedWeightForStone = floatArrayOf(stone, pounds)
                    convertedWeight = convertedWeightForStone.stoneToLbs().toString()
                }
                val weightText: String? = AppUtils.normalizeDecimal(
                    if (weightUnit == WeightUnit.IS_ST) {
                        convertedWeight
                    } else {
                        getBinding().acedtWeight.text.toString().trim()
                    }
                )

                weightText?.let {
                    if (it.isNotEmpty()) {
                        val convertedWeight = it
                        val isValidWeight =
                            goalsViewModel.isValidWeight(convertedWeight, "lbs")
                        // On an invalid value the listener is removed while the previous radio
                        // state is restored, so restoring does not call this method again. The
                        // error is shown, the listener is reattached and weightUnit stays
                        // unchanged.
                        if (!isValidWeight) {
                            getBinding().rgParentWeight.setOnCheckedChangeListener(null)
                            getBinding().radioBtnLbs.isChecked = weightUnit == WeightUnit.IS_LBS
                            getBinding().radioBtnKg.isChecked = false
                            getBinding().radioBtnSt.isChecked = weightUnit == WeightUnit.IS_ST
                            showWeightError()
                            getBinding().rgParentWeight.setOnCheckedChangeListener(this)
                            return
                        }
                    }
                    // The kg labels and view model unit are applied even when the field is empty;
                    // only a non-empty value is converted and rewritten.
                    getBinding().acedtWeight.hint = getString(R.string.def_kg)
                    getBinding().actvWeightUnit.text = getString(R.string.def_kg)
                    getBinding().actvWeightUnit.contentDescription = getString(R.string.def_kg)
                    getBinding().radioBtnLbs.isChecked = false
                    getBinding().radioBtnSt.isChecked = false
                    getBinding().acedtWeightLb.visibility = View.GONE
                    getBinding().actvWeightUnitLb.visibility = View.GONE
                    goalsViewModel.applyWeightUnit(getBinding().acedtWeight, "kg")
                    if (it.isNotEmpty()) {
                        val pound = it.toFloat().lbsToKg().toString()

                        getBinding().acedtWeight.setText(AppUtils.localizeDecimal(pound.roundWeight()))
                        val selection = getBinding().acedtWeight.text
                        if (selection != null) {
                            getBinding().acedtWeight.setSelection(selection.length)
                        }
                    }
                }
                weightUnit = WeightUnit.IS_KG
            }

            // Switching to lbs: from stone, the pair is converted to kg with stoneToKg. The kg
            // value is validated as kg, converted with kgToLbs, rounded and localized, with the
            // same rollback on failure as the kg branch.
            R.id.radio_btn_lbs -> {

                convertedWeight = ""
                if (weightUnit == WeightUnit.IS_ST && (getBinding().acedtWeight.text.toString().isNotEmpty() || getBinding().acedtWeightLb.text.toString().isNotEmpty())) {
                    val stone = if (getBinding().acedtWeight.text.toString().isNotEmpty()) {
                        getBinding().acedtWeight.text.toString().toFloat()
                    } else {
                        0F
                    }

                    val pounds =
                        if (goalsViewModel.isValidPounds(getBinding().acedtWeightLb.text.toString())) {
                            AppUtils.normalizeDecimal(getBinding().acedtWeightLb.text.toString())
                                .toFloat()
                        } else {
                            0F
                        }
                    val convertedWeightForStone = floatArrayOf(stone, pounds)
                    convertedWeight = convertedWeightForStone.stoneToKg().toString()
                }
                val weightText: String? = AppUtils.normalizeDecimal(
                    if (weightUnit == WeightUnit.IS_ST) {
                        convertedWeight
                    } else {
                        getBinding().acedtWeight.text.toString().trim()
                    }
                )

                weightText?.let {
                    if (it.isNotEmpty()) {
                        val convertedWeight = it
                        val isValidWeight =
                            goalsViewModel.isValidWeight(convertedWeight, "kg")
                        if (!isValidWeight) {
                            getBinding().rgParentWeight.setOnCheckedChangeListener(null)
                            getBinding().radioBtnLbs.isChecked = false
                            getBinding().radioBtnKg.isChecked = weightUnit == WeightUnit.IS_KG
                            getBinding().radioBtnSt.isChecked = weightUnit == WeightUnit.IS_ST
                            showWeightError()
                            getBinding().rgParentWeight.setOnCheckedChangeListener(this)
                            return
                        }
                    }

                    getBinding().acedtWeight.hint = getString(R.string.def_lbs)
                    getBinding().actvWeightUnit.text = getString(R.string.def_lbs)
                    getBinding().radioBtnKg.isChecked = false
                    getBinding().radioBtnSt.isChecked = false
                    getBinding().acedtWeightLb.visibility = View.GONE
                    getBinding().actvWeightUnitLb.visibility = View.GONE
                    goalsViewModel.applyWeightUnit(getBinding().acedtWeight, "lbs")

                    if (it.isNotEmpty()) {
                        val lbs = it.toFloat().kgToLbs().toString()
                        getBinding().acedtWeight.setText(
                            AppUtils.localizeDecimal(
                                lbs.roundWeight()
                            )
                        )
                        val selection = getBinding().acedtWeight.text
                        if (selection != null) {
                            getBinding().acedtWeight.setSelection(selection.length)
                        }
                    }
                }
                weightUnit = WeightUnit.IS_LBS
            }

            // Switching to stone validates the current text in the old unit. It then shows the
            // pounds field and converts only plain numbers.
            R.id.radio_btn_st -> {
                val weightText =
                    AppUtils.normalizeDecimal(getBinding().acedtWeight.text.toString().trim())
                weightText?.let {
                    if (it.isNotEmpty()) {
                        val isValidWeight = goalsViewModel.isValidWeight(
                            it,
                            goalsViewModel.getUnitString(weightUnit)
                        )
                        if (!isValidWeight) {
                            getBinding().rgParentWeight.setOnCheckedChangeListener(null)
                            getBinding().radioBtnLbs.isChecked = weightUnit == WeightUnit.IS_LBS
                            getBinding().radioBtnKg.isChecked = weightUnit == WeightUnit.IS_KG
                            getBinding().radioBtnSt.isChecked = false
                            showWeightError()
                            getBinding().rgParentWeight.setOnCheckedChangeListener(this)
                            return
                        }
                    }

                    getBinding().acedtWeight.hint = getString(R.string.def_stone)
                    getBinding().actvWeightUnit.text = getString(R.string.def_stone)
                    getBinding().actvWeightUnit.contentDescription = getString(R.string.def_stone)
                    getBinding().radioBtnLbs.isChecked = false
                    getBinding().radioBtnKg.isChecked = false
                    goalsViewModel.applyWeightUnit(getBinding().acedtWeight, "st")
                    getBinding().acedtWeightLb.filters = arrayOf<InputFilter>(DecimalInputFilter(1, 5))
                    getBinding().acedtWeightLb.visibility = View.VISIBLE
                    // After normalizeDecimal the text must be digits with an optional dot and
                    // fraction: "72.5" converts, while "72." or "1e3" leave both fields unchanged.
                    // The previous unit picks lbsToStone or kgToStone.
                    if (it.isNotEmpty() && it.matches(Regex("\\d+(?:\\.\\d+)?"))) {

                        // Convert lbs to stone
                        if (weightUnit == WeightUnit.IS_LBS) {
                            val convertedValues = it.toFloat().lbsToStone()
                            setStoneWeightFields(convertedValues)
                        } else {
                            // Convert kg to stone
                            val convertedValues = it.toFloat().kgToStone()
                            setStoneWeightFields(convertedValues)
                        }
                    }
                }
                weightUnit = WeightUnit.IS_ST
            }

        }
    }

    /**
     * Handles all click events in the view. Navigates or starts intents based on button pressed.
     *
     * @param view The view that was clicked.
     */
    override fun onClick(view: View?) {
        // Taps on the blood pressure help icon, the device setup button, and the weight container
        // or unit label are told apart by view id. The container and label move focus to the
        // weight field, open the keyboard and put the cursor after any existing text.
        when (view?.id) {
            R.id.iv_bp_help -> {
                showBloodPressureHelp()
            }
            R.id.btn_device_setup -> {
                onSaveClicked()
            }
            R.id.ll_weight_parent, R.id.actv_weight_unit -> {
                getBinding().acedtWeight.requestFocus()
                getBinding().acedtWeight.showKeyboard()
                getBinding().acedtWeight.text?.let {
                    if (it.isNotEmpty()) {
                        getBinding().acedtWeight.setSelection(it.length)
                    }
                }
            }
        }
    }

    private fun showBloodPressureHelp() {
        // Logs the help action, then shows the view model's help text in an alert whose third-line
        // link can be copied.
        AnalyticsTracker.trackEvent("SET_GOALS", "GOALS_BP_HELP_ACTION")
        showAlertDialog(
            getString(R.string.goal_bp_title),
            masterText = goalsViewModel.getBloodPressureHelpText(),
            isText3LinkCopyEnabled = true,
        )
    }

    private fun showErrorDialog(message: String) {
        showAlertDialog(message, positiveButtonText = getString(R.string.def_ok))
    }

    /**
     * Binds observers to LiveData in the ViewModel.
     */
    private fun observeViewModel() {
        // Requests the profile before observing. If getUserProfileLiveData returns null, no
        // observer is attached and saved values are only those loaded from readIntentData.
        goalsViewModel.fetchUserProfile()
        goalsViewModel.getUserProfileLiveData()?.observe(this) { profile ->
            if (profile != null) {
                // Each non-null profile reloads the saved values and the dropdown selection. A
                // null profile in profile edit mode keeps Save disabled.
                loadGoalValues()
                selectDropDownItems()
            } else if (isProfileScreen && device == null) {
                setToolbarButtonEnabled(false)
            }
        }
        // Success moves on through proceedToSetup. A failure shows its message only when the
        // message is non-empty. Progress is hidden for every emission, including null.
        goalsViewModel.getSaveResult().observe(this) { result ->
            if (result != null) {
                if (result.isSuccess()) {
                    proceedToSetup()
                } else {
                    val message = result.getMessage()
                    if (message.isNotEmpty()) {
                        showErrorDialog(result.getMessage())
                    }
                }
            }
            hideProgress()
        }
    }

    /**
     * Handles focus changes for validation triggers on weight and steps inputs.
     *
     * @param v The view that lost/gained focus.
     * @param hasFocus True if gained focus, false if lost focus.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        when (v?.id) {
            R.id.et_daily_steps -> {
                // Steps are checked when the field loses focus. Non-numeric text is ignored here
                // and caught on save.
                if (!hasFocus) {
                    val steps = getBinding().etDailySteps.text.toString()
                    if (steps.isNumeric()) {
                        if (goalsViewModel.isValidSteps(steps)) {
                            getBinding().tvErrorDailySteps.gone()
                            validateInputs()

                        } else {
                            showDailyStepsError()
                        }
                    }
                }
            }

            R.id.acedt_weight, R.id.acedt_weight_lb -> {
                if (!hasFocus) {
                    // Stone mode with both fields filled validates the pair with
                    // isValidStoneWeight. In every other case, including stone mode with empty
                    // pounds, the main field alone is validated in the current unit, and only when
                    // it is numeric.
                    if (weightUnit == WeightUnit.IS_ST && getBinding().acedtWeight.text.toString()
                            .isNotEmpty() && getBinding().acedtWeightLb.text.toString().isNotEmpty()
                    ) {
                        val stone = if (getBinding().acedtWeight.text.toString().isNotEmpty()) {
                            getBinding().acedtWeight.text.toString().toFloat()
                        } else {
                            0F
                        }

                        val pounds =
                            if (goalsViewModel.isValidPounds(getBinding().acedtWeightLb.text.toString())) {
                                AppUtils.normalizeDecimal(getBinding().acedtWeightLb.text.toString())
                                    .toFloat()
                            } else {
                                0F
                            }
                        val convertedWeightForStone = floatArrayOf(stone, pounds)
                        val isValidWeight =
                            goalsViewModel.isValidStoneWeight(convertedWeightForStone)

                        if (isValidWeight) {
                            getBinding().actvErrorWeight.gone()
                            validateInputs()
                        } else {
                            showWeightError()
                        }
                    } else {
                        val weightText =
                            AppUtils.normalizeDecimal(getBinding().acedtWeight.text.toString())
                        weightText?.let {
                            if (it.isNumeric()) {
                                val isValidWeight = goalsViewModel.isValidWeight(
                                    it,
                                    goalsViewModel.getUnitString(weightUnit)
                                )
                                if (isValidWeight) {
                                    getBinding().actvErrorWeight.gone()
                                    validateInputs()
                                } else {
                                    showWeightError()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the results of the activities launched from this screen.
     */
    override fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {

        // Result codes 100 and 201 are passed straight back to the caller with the launcher's
        // requestCode extra, and the screen finishes.
        if (resultCode == 100) {
            setResult(100, createRequestIntent(intent.getIntExtra("requestCode", 1)))
            finish()
        } else if (resultCode == 201) {
            setResult(201, createRequestIntent(intent.getIntExtra("requestCode", 1)))
            finish()
        }
        // 0 and 204 are the requestCode extras this screen gives the non-telehealth instruction
        // and the device test or uninstall screens. An OK result from any of them ends this screen
        // with OK.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finishWithResult()
        } else if (requestCode == 204 && resultCode == RESULT_OK) {
            finishWithResult()
        }
    }

    /**
     * Sets an OK result built from the request code of the launching intent and finishes the activity.
     */
    private fun finishWithResult() {
        // The result intent carries the requestCode extra this screen was launched with,
        // defaulting to 1 when it is absent.
        setResult(
            RESULT_OK, createRequestIntent(
                intent.getIntExtra("requestCode", 1)
            )
        )
        finish()
    }

    /**
     * Launches the device test instruction screen for the migrated device.
     */
    private fun launchDeviceTestInstruction() {
        // Both migrated-device screens receive requestCode 204 and the migrated device's local
        // name, so their OK result finishes this screen through handleActivityResult.
        val intent = Intent(this, OCDeviceTestInstructionActivity::class.java)
        intent.putExtra("requestCode", 204)
        intent.putExtra("EXTRA_DEVICE", ocMigratedDeviceLocalName)
        getActivityLauncher().launch(intent)
    }

    /**
     * Launches the uninstall screen for the migrated device.
     */
    private fun launchUninstallHA() {
        val intent = Intent(this, UninstallHAActivity::class.java)
        intent.putExtra("requestCode", 204)
        intent.putExtra("EXTRA_DEVICE", ocMigratedDeviceLocalName)
        getActivityLauncher().launch(intent)
    }

    /**
     * Launches the instruction screen for non-telehealth devices with the current navigation data.
     */
    private fun launchNonTelehealthInstruction() {
        val intent = Intent(
            this,
            NonTelehealthInstructionActivity::class.java
        )
        // Passes requestCode 0 and the current navigation data on to the non-telehealth
        // instruction screen.
        intent.putExtra("requestCode", 0)
        intent.putExtra("EXTRA_NAVIGATION_DATA", goalsViewModel.getNavigationData())
        getActivityLauncher().launch(intent)
    }

    /**
     * Reads intent data and sets up initial UI state.
     */
    private fun readIntentData() {
        // Uses the typed getParcelableExtra on Android 13 and above and the deprecated untyped
        // form with a safe cast below. Missing or wrongly typed data falls back to a default
        // NavigationData.
        val navigationData: NavigationData? = if (AppUtils.isTiramisuOrAbove()) {
            intent.getParcelableExtra("EXTRA_NAVIGATION_DATA", NavigationData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        }
        goalsViewModel.setNavigationData(navigationData ?: NavigationData())
        isProfileScreen =
            (goalsViewModel.getNavigationData().getScreenTag() == ScreenTags.PROFILE)
        isNewUser =
            (goalsViewModel.getNavigationData().getFlowCode() == 0)
        ocMigratedDeviceLocalName = goalsViewModel.getNavigationData().getOcDeviceLocalName() ?: ""
        // A migrated local name takes priority: the device is looked up by that name, which may
        // give null. Otherwise the device from the navigation data is used.
        if (ocMigratedDeviceLocalName.isNotEmpty()) {
            device =
                goalsViewModel.getDeviceByLocalName(
                    ocMigratedDeviceLocalName
                )
        } else {
            device = goalsViewModel.getNavigationData().getDevice()
        }
        // The non-steps flag is taken from the navigation data's device, not from the device
        // resolved by local name.
        goalsViewModel.getNavigationData().getDevice()?.let {
            isNonStepsDevice = it.getCategory() != 2
        }
        // Runs only after every mode flag and device has been set, since it chooses the layout
        // from them and then loads saved values.
        updateViewVisibility()
    }

    /**
     * Supplies the toolbar action button and title view from this layout to the base activity's
     * toolbar helpers.
     */
    override fun getToolbarButton(): AppCompatButton {
        return getBinding().toolbar.btnAction
    }

    override fun getToolbarTitleView(): TextView {
        return getBinding().toolbar.tvTitle
    }

}
