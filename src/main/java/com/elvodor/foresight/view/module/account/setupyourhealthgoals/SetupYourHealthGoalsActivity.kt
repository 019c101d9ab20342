/*
 * Collects optional goals for body weight, daily steps and blood pressure. It checks each one
 * against limits from the goals and personal-info view models, saves them through GoalsViewModel
 * and then opens the dashboard. Weight can be typed in kg, in lbs, or in stone plus pounds; the
 * radio group listener converts the typed value when the unit changes and restores the old
 * selection if the value is out of range. The weightUnit field records the unit the fields
 * currently hold, and every conversion reads it as the source unit. Text watchers keep the decimal
 * separator in line with the locale and copy each edit into the loaded profile's weight, in
 * kilograms.
 */
package com.elvodor.foresight.view.module.account.setupyourhealthgoals

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.utils.ProfileConstants
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.modules.views.signin.SignInViewModel
import com.elvodor.omronconnect.R
import java.math.BigDecimal
import com.elvodor.foresight.global.utils.CommonUtilsKt as AppUtils
import com.elvodor.foresight.global.utils.UserMetricConfig
import com.elvodor.foresight.global.utils.RangeInputFilter
import com.elvodor.foresight.global.utils.UnitConverter.kgToLbs
import com.elvodor.foresight.global.utils.UnitConverter.kgToStone as kgToStonePounds
import com.elvodor.foresight.global.utils.UnitConverter.lbsToKg
import com.elvodor.foresight.global.utils.UnitConverter.lbsToStone as lbsToStonePounds
import com.elvodor.foresight.global.utils.UnitConverter.stoneToLbs as stonePoundsToKg
import com.elvodor.foresight.global.utils.UnitConverter.stoneToLbs as stonePoundsToLbs
import com.elvodor.foresight.global.utils.formatOneDecimal
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import nb.ActivitySetupYourHealthGoalsBinding
import com.elvodor.foresight.global.utils.extensions.afterTextChanged
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.goals.GoalsViewModel
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.modules.views.personalinformation.PersonalInfoViewModel

/**
 * The activity is its own RadioGroup listener, so the unit handlers can detach it and reattach
 * `this` while they reset buttons by code.
 */
class SetupYourHealthGoalsActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener {
    /**
     * Throws if read before onCreate assigns _binding or after onDestroy clears it, so every view
     * access must happen inside that window.
     */
    private val binding: ActivitySetupYourHealthGoalsBinding get() = _binding!!
    private var _binding: ActivitySetupYourHealthGoalsBinding? = null
    /**
     * The lbs default is only provisional: the last step of onCreate overwrites it from whichever
     * weight radio button the layout has checked.
     */
    private var weightUnit = ProfileConstants.WeightUnit.IS_LBS
    private lateinit var personalInformationViewModel: PersonalInfoViewModel
    private lateinit var goalsViewModel: GoalsViewModel
    private lateinit var signInViewModel: SignInViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel

    /**
     * Holds a stone-and-pounds entry already converted to the target unit while a switch away from
     * stone is in progress; the kg and lbs handlers reset it to empty once the switch succeeds.
     */
    private var convertedWeight = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_setup_your_health_goals
        )
        // All four view models are scoped to this activity through ViewModelProvider(this), so
        // they live as long as the activity does.
        personalInformationViewModel = ViewModelProvider(this)[PersonalInfoViewModel::class.java]
        goalsViewModel = ViewModelProvider(this)[GoalsViewModel::class.java]
        signInViewModel = ViewModelProvider(this)[SignInViewModel::class.java]
        dailyReportViewModel = ViewModelProvider(this)[DailyReportViewModel::class.java]
        // Both profiles are requested before setupLabels runs, because setupLabels reads a
        // visibility value from the personal-info view model.
        goalsViewModel.loadProfile()
        personalInformationViewModel.loadProfile()
        setupLabels()
        setupToolbarTitle()
        setupClickListeners()
        // The listener is attached before weightUnit is read from rgWeight. addWeightWatchers only
        // adds the watchers if the weight row is visible at this point in onCreate.
        setWeightUnitChangeListener()
        addWeightWatchers()
        // Taken from the checked radio button so that the first conversion starts from the unit
        // actually shown.
        weightUnit = goalsViewModel.getSelectedWeightUnit(binding.rgWeight)
    }

    private fun setWeightUnitChangeListener() {
        binding.rgWeight.setOnCheckedChangeListener(this)
    }

    private fun setupToolbarTitle() {
        setToolbarTitle(getString(R.string.setup_your_health_goals))
    }

    /**
     * The safe call returns null when the binding has no toolbar, so BaseActivity gets no title
     * view in that case.
     */
    override fun getToolbarTitleView(): TextView? {
        return binding.toolbar?.toolbarTitle
    }

    private fun setupClickListeners() {
        // Save logs its action, then runs the full validation, which decides whether anything is
        // saved before navigation.
        binding.btnSave.setOnClickListener {
            AnalyticsTracker.logAction(
                screen = "SETUP_YOUR_HEALTH_GOALS",
                action = "SETUP_YOUR_HEALTH_GOALS_SAVE_ACTION"
            )
            validateAndSave()
        }
        
        // Skip logs its action and leaves without storing any of the typed goals.
        binding.tvSkip.setOnClickListener {
            AnalyticsTracker.logAction(
                screen = "SETUP_YOUR_HEALTH_GOALS",
                action = "SETUP_YOUR_HEALTH_GOALS_SKIP_ACTION"
            )
            goToNextScreen()
        }
        // Each error message hides as soon as its field is edited, so an old message does not
        // outlive the correction; both blood pressure fields share one error view.
        binding.etActivity.afterTextChanged {
            binding.tvErrorDailySteps.hide()
        }
        binding.etSystolic.afterTextChanged {
            binding.tvBloodPressureError.hide()
        }
        binding.etDiastolic.afterTextChanged {
            binding.tvBloodPressureError.hide()
        }
    }

    /**
     * The kg limits are shown with one decimal, while the lbs limits are cut to whole numbers by
     * toInt, so 330.7 would read 330. Any other unit fills eight placeholders: four numbers, each
     * followed by a stone or pound label.
     */
    private fun showWeightError() = with(binding) {
        tvWeightError.show()
        val errorMessage: String
        when (weightUnit) {
            ProfileConstants.WeightUnit.IS_KG -> {
                errorMessage = getString(R.string.def_weight_kg_error).format(
                    formatOneDecimal(personalInformationViewModel.getMinWeight("kg")),
                    formatOneDecimal(personalInformationViewModel.getMaxWeight("kg"))
                )
            }

            ProfileConstants.WeightUnit.IS_LBS -> {
                errorMessage = getString(R.string.def_weight_lbs_error).format(
                    personalInformationViewModel.getMinWeight("lbs").toInt(),
                    personalInformationViewModel.getMaxWeight("lbs").toInt()
                )
            }

            else -> {
                errorMessage = getString(R.string.def_weight_stone_error_message).format(
                    AppUtils.makeDecimalFormat("#.#").format(personalInformationViewModel.heightSliderValues[0]),
                    getString(R.string.def_stone),
                    AppUtils.makeDecimalFormat("#.#").format(personalInformationViewModel.heightSliderValues[1]),
                    getString(R.string.def_lb), AppUtils.makeDecimalFormat("#.#")
                        .format(personalInformationViewModel.weightSliderValues[0]),
                    getString(R.string.def_stone),
                    AppUtils.makeDecimalFormat("#.#")
                        .format(personalInformationViewModel.weightSliderValues[1]),
                    getString(R.string.def_lb)
                )
            }
        }
        // Text and contentDescription are set together so screen readers announce the same
        // message.
        tvWeightError.text = errorMessage
        tvWeightError.contentDescription = errorMessage
    }

    /**
     * Writes a converted value into the weight field only while the weight row is visible, so
     * "72.0" appears as "72".
     */
    private fun setWeightText(con: String) = with(binding) {
        if (llWeightValue.isVisible) {
            var conv = con
            // Drop a trailing ".0"
            if (conv.isNotEmpty() && conv[conv.length - 2] == '.' && conv[conv.length - 1] == '0') {
                conv = conv.substring(0, conv.length - 2)
            }
            etWeight.setText(AppUtils.localizeDecimal(conv))
            // The caret moves to the end so that typing continues after the converted value.
            etWeight.text?.let { etWeight.setSelection(it.length) }
            etWeight.contentDescription = AppUtils.localizeDecimal(conv)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setStonePoundsText(conv: FloatArray) = with(binding) {
        if (llWeightValue.isVisible) {
            etWeight.setText(AppUtils.makeDecimalFormat("#.#").format(conv[0]))
            etWeight.text?.let { etWeight.setSelection(it.length) }
            etWeight.contentDescription = AppUtils.makeDecimalFormat("#.#").format(conv[0])
            etWeightPounds.setText(AppUtils.makeDecimalFormat("#.#").format(conv[1]))
            etWeightPounds.contentDescription = AppUtils.makeDecimalFormat("#.#").format(conv[1])
        }
    }

    /**
     * Checks weight, then steps, then blood pressure. The first check that fails shows its error
     * and returns with nothing saved and no navigation. Empty goals are skipped. isValid becomes
     * true as soon as any goal is accepted, and only then is saveGoals called.
     */
    private fun validateAndSave() {
        with(binding) {
            val hasWeight = etWeight.text.toString().trim().isNotEmpty()
            val hasSteps = etActivity.text.toString().trim().isNotEmpty()
            // Blood pressure counts as entered if either field has text; from then on both fields
            // must pass.
            val hasBloodPressure = etSystolic.text.toString().trim().isNotEmpty() || etDiastolic.text.toString().trim().isNotEmpty()

            var isValid = false

            if (hasWeight) {
                // Weight goals are taken only as whole numbers here: any text containing '.' or
                // ',' shows the range error and stops the save before parsing.
                if (etWeight.text.toString().trim().contains(".", ignoreCase = true) || etWeight.text.toString().trim().contains(",", ignoreCase = true)) {
                    showWeightError()
                    return
                }

                var weightInLbs: Float
                if (weightUnit == ProfileConstants.WeightUnit.IS_ST) {
                    val weight = if (etWeight.text.toString().isNotEmpty()) {
                        etWeight.text.toString().toFloat()
                    } else {
                        0f
                    }
                    // A pounds text that isValidPoundsInput rejects counts as 0, so "12" stone
                    // with an empty pounds field is checked as 12 st 0 lb.
                    val pounds = if (goalsViewModel.isValidPoundsInput(etWeightPounds.text.toString())) {
                        AppUtils.normalizeDecimal(etWeightPounds.text.toString()).toFloat()
                    } else {
                        0f
                    }
                    // Converted to kilograms, as the kg and lbs paths save, before the range check.
                    // The check and the save both use the same stone and pound pair.
                    weightInLbs = lbsToKg(stonePoundsToLbs(
                        floatArrayOf(
                            weight, pounds
                        )
                    ))
                    val list = floatArrayOf(
                        weight, pounds
                    )
                    // The range check takes the raw stone and pound pair, not the converted value.
                    if (!goalsViewModel.isWithinWeightRange(list)) {
                        showWeightError()
                        return
                    }
                    // Rounded half-up to two decimals before storing, so 72.5749 is saved as
                    // 72.57.
                    val decimal = BigDecimal(weightInLbs.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP)
                    goalsViewModel.weight = decimal.toDouble()
                } else {
                    // The kg and lbs path parses only after normalizeDecimal and an isNumeric
                    // check, so non-numeric text shows the range error rather than throwing in
                    // toFloat.
                    val weight = AppUtils.normalizeDecimal(etWeight.text.toString().trim())
                    if (weight.isNotEmpty()) {
                        if (!UserMetricConfig.isNumeric(weight)) {
                            showWeightError()
                            return
                        }
                        // A kg entry is stored as typed and an lbs entry passes through lbsToKg,
                        // so goalsViewModel.weight ends up in kilograms either way.
                        weightInLbs = if (weightUnit == ProfileConstants.WeightUnit.IS_KG) {
                            weight.toFloat()
                        } else {
                            lbsToKg(weight.toFloat())
                        }
                        // The range check uses the typed text with the label of the current unit,
                        // so the limits match what the user sees.
                        if (!goalsViewModel.isValidWeightEntry(weight, goalsViewModel.getUnitLabel(weightUnit))) {
                            showWeightError()
                            return
                        }
                        val decimal = BigDecimal(weightInLbs.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP)
                        goalsViewModel.weight = decimal.toDouble()
                    } else {
                        goalsViewModel.weight = 0.0
                    }
                }
                isValid = true
            }

            if (hasSteps) {
                // Steps must pass isNumeric and then isValidSteps before toInt parses them; a
                // failure at either step shows the same range message.
                val steps = binding.etActivity.text.toString()
                if (UserMetricConfig.isNumeric(steps)) {
                    if (goalsViewModel.isValidSteps(steps)) {
                        tvErrorDailySteps.hide()
                        goalsViewModel.dailySteps = binding.etActivity.text.toString().toInt()
                        isValid = true
                    } else {
                        showStepsError()
                        return
                    }
                } else {
                    showStepsError()
                    return
                }
            }

            if (hasBloodPressure) {
                val systolic = binding.etSystolic.text.toString().trim()
                // Systolic is checked first. If it fails, diastolic is not looked at, and the
                // shared error view shows the systolic message.
                if (systolic.isNotEmpty() && goalsViewModel.isValidSystolic(systolic)) {
                    goalsViewModel.systolic = systolic.toInt()
                    binding.tvBloodPressureError.hide()
                } else {
                    binding.tvBloodPressureError.text = getString(R.string.bp_error_message_systolic)
                    binding.tvBloodPressureError.show()
                    return
                }

                val diastolic = binding.etDiastolic.text.toString().trim()
                // Diastolic is checked only after systolic has been accepted and stored in the
                // view model.
                if (diastolic.isNotEmpty() && goalsViewModel.isValidDiastolic(diastolic)) {
                    goalsViewModel.diastolic = diastolic.toInt()
                    binding.tvBloodPressureError.hide()
                } else {
                    binding.tvBloodPressureError.text = getString(R.string.bp_error_message_diastolic)
                    binding.tvBloodPressureError.show()
                    return
                }
                isValid = true
            }

            // The saved unit comes from the radio buttons rather than from weightUnit; when
            // neither kg nor lbs is checked the unit is "st".
            if (binding.rbKgWeight.isChecked) {
                goalsViewModel.weightUnit = "kg"
            } else if (binding.rbLbsWeight.isChecked) {
                goalsViewModel.weightUnit = "lbs"
            } else {
                goalsViewModel.weightUnit = "st"
            }

            // Save only when at least one goal was entered, otherwise just move on
            if (isValid) {
                // Navigation happens inside the callback passed to saveGoals, so the screen stays
                // open until that callback runs.
                goalsViewModel.saveGoals {
                    AnalyticsLogger.logGoalsSetupComplete()
                    goToNextScreen()
                }
            } else {
                goToNextScreen()
            }
        }
    }

    /**
     * The limits are cut to whole numbers by toInt before they are placed in the message.
     */
    private fun showStepsError() {
        binding.tvErrorDailySteps.show()
        val errorMessage = getString(R.string.goals_daily_steps_error_message).format(
            goalsViewModel.minSteps.toInt(), goalsViewModel.maxSteps.toInt()
        )
        binding.tvErrorDailySteps.text = errorMessage
        binding.tvErrorDailySteps.contentDescription = errorMessage
    }
    /**
     * When a watcher swaps a separator it calls setText on its own field, and that runs
     * afterTextChanged a second time. The second pass finds no wrong separator and only refreshes
     * the profile weight, so the recursion stops after one extra call.
     */
    private fun addWeightWatchers() = with(binding) {
        if (llWeightValue.isVisible) {

            etWeight.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    tvWeightError.hide()
                    // Keep the typed decimal separator in line with the locale's separator
                    val separator = AppUtils.getDecimalSeparator()
                    if (separator != null && separator.contains(",")) {
                        if (editable.toString().contains(".")) {
                            val number = editable.toString().replace(".", ",")
                            etWeight.setText(number)
                            etWeight.setSelection(number.length)
                            etWeight.contentDescription = number
                        }
                    } else {
                        if (editable.toString().contains(",")) {
                            val number = editable.toString().replace(",", ".")
                            etWeight.setText(number)
                            etWeight.setSelection(number.length)
                            etWeight.contentDescription = number
                        }
                    }
                    // Runs on every edit, so the profile weight follows the field while the user
                    // types.
                    updateProfileWeight()
                }

                // The unit label next to the field is shown only while the field holds text.
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    if (text.isNullOrEmpty()) {
                        actvWeightUnit.hide()
                    } else {
                        actvWeightUnit.show()
                    }
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }
            })

            // Same separator handling for the pounds field, so a stone entry updates the profile
            // when either of its two fields changes.
            etWeightPounds.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    tvWeightError.hide()
                    val separator = AppUtils.getDecimalSeparator()
                    if (separator != null && separator.contains(",")) {
                        if (editable.toString().contains(".")) {
                            val number = editable.toString().replace(".", ",")
                            etWeightPounds.setText(number)
                            etWeightPounds.setSelection(number.length)
                            etWeightPounds.contentDescription = number
                        }
                    } else {
                        if (editable.toString().contains(",")) {
                            val number = editable.toString().replace(",", ".")
                            etWeightPounds.setText(number)
                            etWeightPounds.setSelection(number.length)
                            etWeightPounds.contentDescription = number
                        }
                    }
                    updateProfileWeight()
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    if (text.isNullOrEmpty()) {
                        actvWeightUnitLbs.hide()
                    } else {
                        actvWeightUnitLbs.show()
                    }
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }
            })
        }
    }
    /**
     * Copies the typed weight into the current profile in kilograms. When stone is checked, the
     * stone and pound pair goes through stonePoundsToKg and then lbsToKg. A kg entry is stored as
     * typed, and an lbs entry goes through lbsToKg. Text that is not numeric sets the profile
     * weight to null. Nothing changes when getCurrentProfile returns null.
     */
    fun updateProfileWeight() = with(binding) {
        val weight = AppUtils.normalizeDecimal(etWeight.text.toString())
        val pounds = AppUtils.normalizeDecimal(etWeightPounds.text.toString())
        // The stone branch is chosen by the radio button, not by weightUnit, so it follows the
        // selection shown on screen.
        if (rbStWeight.isChecked && weight.isNotEmpty()) {
            // A pounds text that is not numeric counts as 0, the same rule the unit handlers
            // apply.
            val convertedPounds = if (UserMetricConfig.isNumeric(pounds)) {
                pounds.toFloat()
            } else {
                0f
            }
            val toSt = stonePoundsToKg(
                floatArrayOf(
                    weight.toFloat(), convertedPounds
                )
            )
            personalInformationViewModel.getCurrentProfile()?.weight = lbsToKg(toSt).toDouble()
        } else if (UserMetricConfig.isNumeric(weight)) {
            if (rbKgWeight.isChecked) {
                val toLbs = kgToLbs(weight.toFloat())
                personalInformationViewModel.getCurrentProfile()?.weight = weight.toDouble()
            } else {
                val toKg = lbsToKg(weight.toFloat())
                personalInformationViewModel.getCurrentProfile()?.weight = toKg.toDouble()
            }
        } else {
            personalInformationViewModel.getCurrentProfile()?.weight = null
        }
    }
    private fun setupLabels() {
        // Hides the skip link, so the save button, which still navigates when nothing was entered,
        // is the route off this screen.
        binding.tvSkip.hideView()
        val tvBloodPressureGoal =
            "${resources.getString(R.string.def_blood_pressure)} ${resources.getString(R.string.def_goal)}"
        val tvSystolicLabel =
            "${resources.getString(R.string.def_systolic)} ${resources.getString(R.string.understand_reading_upper_number)}"
        val tvDiastolicLabel =
            "${resources.getString(R.string.def_diastolic)} ${resources.getString(R.string.understand_reading_lower_number)}"

        binding.tvBloodPressureGoal.text = tvBloodPressureGoal
        binding.tvSystolicLabel.text = tvSystolicLabel
        binding.tvDiastolicLabel.text = tvDiastolicLabel
        // Visibility of the stone button is taken from the personal-info view model.
        binding.rbStWeight.visibility = personalInformationViewModel.strideVisibility
    }

    private fun goToNextScreen() {
        val preferences = UserPreferences(this)
        // Clears the UserPreferences flag before the dashboard opens.
        preferences.setEnabled(false)
        if (goalsViewModel.hasSyncedProfile) {
            navigateToDashboard(signInViewModel, dailyReportViewModel)
        } else {
            navigateToDashboard(signInViewModel, dailyReportViewModel)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy, so the binding getter fails fast if a late callback
        // reaches for a view.
        _binding = null
    }

    /**
     * The empty body swallows back presses, so the user cannot return to the previous screen from
     * here.
     */
    override fun onBackPressed() {
    }

    /**
     * Also fires when code sets isChecked, which is why each handler detaches this listener before
     * restoring buttons. Ids other than the three weight buttons are ignored.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when(checkedId) {
            R.id.rb_kg_weight -> onKgSelected(group)
            R.id.rb_lbs_weight -> onLbsSelected(group)
            R.id.rb_st_weight -> onStSelected(group)
        }
    }
    /**
     * Converts the current entry to kg. Leaving stone uses convertedWeight; otherwise the field
     * text is used. If the value fails isWeightValid, the previous buttons are restored. If it
     * passes, the pounds field is hidden, the kg input filter is applied, and the value goes
     * through lbsToKg before setWeightText writes it.
     */
    private fun onKgSelected(group:RadioGroup){
        AnalyticsTracker.logAction(
            screen = "SETUP_YOUR_HEALTH_GOALS",
            action = "SETUP_YOUR_HEALTH_GOALS_WEIGHT_KG_ACTION"
        )
        var weight = binding.etWeight.text.toString().trim()
        val pounds = binding.etWeightPounds.text.toString()
        // Leaving stone: the stone and pound pair is converted first. A pounds text that is not a
        // valid number counts as 0.
        if (weightUnit == ProfileConstants.WeightUnit.IS_ST && binding.etWeight.text.toString().isNotEmpty()) {
            convertedWeight = stonePoundsToKg(
                floatArrayOf(
                    AppUtils.normalizeDecimal(binding.etWeight.text.toString()).toFloat(),
                    if (UserMetricConfig.isNumeric(pounds)) AppUtils.normalizeDecimal(binding.etWeightPounds.text.toString()).toFloat() else 0f
                )
            ).toString()
        }
        weight = AppUtils.normalizeDecimal(AppUtils.normalizeDecimal(if (weightUnit == ProfileConstants.WeightUnit.IS_ST) convertedWeight else weight))
        when {
            weight.isNotEmpty() && !personalInformationViewModel.isWeightValid(
                weight,
                "lbs"
            ) -> {
                // Out of range: restore the previous unit selection without re-triggering the listener
                group.setOnCheckedChangeListener(null)
                // weightUnit has not changed yet, so these lines re-check the button of the unit
                // in use before the tap.
                binding.rbLbsWeight.isChecked = weightUnit == ProfileConstants.WeightUnit.IS_LBS
                binding.rbKgWeight.isChecked = false
                binding.rbStWeight.isChecked = weightUnit == ProfileConstants.WeightUnit.IS_ST
                showWeightError()
                group.setOnCheckedChangeListener(this)
                return
            }

            else -> {
                binding.rbStWeight.isChecked = false
                binding.rbLbsWeight.isChecked = false
                binding.etWeight.hint = getString(R.string.def_kg)
                binding.actvWeightUnit.text = getString(R.string.def_kg)
                binding.actvWeightUnit.contentDescription = getString(R.string.def_kg)
                binding.etWeightPounds.visibility = View.GONE
                binding.actvWeightUnitLbs.visibility = View.GONE

                personalInformationViewModel.applyWeightInputFilter(binding.etWeight, "kg")
                // A trailing '.' is dropped first, so a half-typed "70." still matches the pattern
                // below and converts as 70.
                if (weight.isNotEmpty() && weight[weight.length - 1] == '.') weight =
                    weight.substring(0, weight.length - 1)
                // Text that is not digits with an optional '.' fraction, including a
                // comma-separated value, is left in the field unconverted.
                if (weight.isNotEmpty() && weight.matches("\\d+(?:\\.\\d+)?".toRegex()))
                    setWeightText(lbsToKg(weight.toFloat()).toString())
                // weightUnit is set only at the end, so every conversion above reads the unit
                // being left.
                convertedWeight = ""
                weightUnit = ProfileConstants.WeightUnit.IS_KG
            }
        }
    }
    /**
     * Converts the current entry to lbs. A stone entry is converted straight to pounds by
     * stonePoundsToLbs and written as it is. A kg entry goes through kgToLbs. Both are formatted
     * with "#.#", so 154.32 is written as "154.3". On failure the previous buttons are restored,
     * just as in the kg handler.
     */
    private fun onLbsSelected(group:RadioGroup){
        AnalyticsTracker.logAction(
            screen = "SETUP_YOUR_HEALTH_GOALS",
            action = "SETUP_YOUR_HEALTH_GOALS_WEIGHT_LBS_ACTION"
        )
        var weight = binding.etWeight.text.toString().trim()
        val pounds = binding.etWeightPounds.text.toString()
        if (weightUnit == ProfileConstants.WeightUnit.IS_ST && binding.etWeight.text.toString().isNotEmpty()) {
            convertedWeight = stonePoundsToLbs(
                floatArrayOf(
                    AppUtils.normalizeDecimal(binding.etWeight.text.toString()).toFloat(),
                    if (UserMetricConfig.isNumeric(pounds)) AppUtils.normalizeDecimal(binding.etWeightPounds.text.toString()).toFloat() else 0f
                )
            ).toString()
        }
        weight = AppUtils.normalizeDecimal(AppUtils.normalizeDecimal(if (weightUnit == ProfileConstants.WeightUnit.IS_ST) convertedWeight else weight))

        when {
            // A kg value is checked with the "kg" limits before it is converted to lbs. A value
            // from stone is already in pounds and is checked with the "lbs" limits.
            weight.isNotEmpty() && !personalInformationViewModel.isWeightValid(
                weight,
                if (weightUnit == ProfileConstants.WeightUnit.IS_ST) "lbs" else "kg"
            ) -> {
                // Out of range: restore the previous unit selection without re-triggering the listener
                group.setOnCheckedChangeListener(null)
                // The lbs button is unchecked and the button for the unit still in weightUnit is
                // re-checked, with the listener detached so this does not start another
                // conversion.
                binding.rbLbsWeight.isChecked = false
                binding.rbKgWeight.isChecked = weightUnit == ProfileConstants.WeightUnit.IS_KG
                binding.rbStWeight.isChecked = weightUnit == ProfileConstants.WeightUnit.IS_ST
                showWeightError()
                group.setOnCheckedChangeListener(this)
                return
            }

            else -> {
                binding.rbKgWeight.isChecked = false
                binding.rbStWeight.isChecked = false
                binding.etWeight.hint = getString(R.string.def_lbs)
                binding.actvWeightUnit.text = getString(R.string.def_lbs)
                binding.actvWeightUnit.contentDescription = getString(R.string.def_lbs)
                binding.etWeightPounds.visibility = View.GONE
                binding.actvWeightUnitLbs.visibility = View.GONE
                // Replaces the kg or stone input filter with the lbs one before the converted text
                // is written, so the new text is checked against lbs limits.
                personalInformationViewModel.applyWeightInputFilter(binding.etWeight, "lbs")
                if (weight.isNotEmpty() && weight[weight.length - 1] == '.') weight =
                    weight.substring(0, weight.length - 1)
                if (weight.isNotEmpty() && weight.matches("\\d+(?:\\.\\d+)?".toRegex()))
                    setWeightText(AppUtils.makeDecimalFormat("#.#").format(if (weightUnit == ProfileConstants.WeightUnit.IS_ST) weight.toFloat() else kgToLbs(weight.toFloat())).toString())
                // convertedWeight is cleared and weightUnit set last, so a later switch reads lbs
                // as its source unit.
                convertedWeight = ""
                weightUnit = ProfileConstants.WeightUnit.IS_LBS
            }
        }
    }
    /**
     * Converts the current entry to stone and pounds. The check uses getWeightUnitLabel for the
     * unit being left. An lbs value goes through lbsToStonePounds; any other value goes through
     * kgToStonePounds. Both results fill the two fields through setStonePoundsText, and the pounds
     * field is made visible.
     */
    private fun onStSelected(group:RadioGroup){
        AnalyticsTracker.logAction(
            screen = "SETUP_YOUR_HEALTH_GOALS",
            action = "SETUP_YOUR_HEALTH_GOALS_WEIGHT_ST_ACTION"
        )
        var weight = binding.etWeight.text.toString().trim()
        // Leaving kg or lbs needs no pre-conversion, since etWeight holds the whole value in that
        // unit.
        weight = AppUtils.normalizeDecimal(AppUtils.normalizeDecimal(weight))
        when {
            weight.isNotEmpty() && !personalInformationViewModel.isWeightValid(
                weight,
                personalInformationViewModel.getWeightUnitLabel(weightUnit)
            ) -> {
                // Out of range: restore the previous unit selection without re-triggering the listener
                group.setOnCheckedChangeListener(null)
                binding.rbLbsWeight.isChecked = weightUnit == ProfileConstants.WeightUnit.IS_LBS
                binding.rbKgWeight.isChecked = weightUnit == ProfileConstants.WeightUnit.IS_KG
                binding.rbStWeight.isChecked = false
                showWeightError()
                group.setOnCheckedChangeListener(this)
                return
            }

            else -> {
                binding.rbKgWeight.isChecked = false
                binding.rbLbsWeight.isChecked = false
                // Assigning filters replaces any filters already on the pounds field rather than
                // adding to them, so choosing stone again does not stack them.
                binding.etWeightPounds.filters = arrayOf<InputFilter>(RangeInputFilter(1, 5))
                binding.etWeight.hint = getString(R.string.def_stone)
                binding.actvWeightUnit.text = getString(R.string.def_stone)
                binding.actvWeightUnit.contentDescription = getString(R.string.def_stone)
                binding.etWeightPounds.visibility = View.VISIBLE
                personalInformationViewModel.applyWeightInputFilter(binding.etWeight, "st")
                if (weight.isNotEmpty() && weight[weight.length - 1] == '.') weight =
                    weight.substring(0, weight.length - 1)
                // Only text made of digits with an optional '.' fraction is converted; anything
                // else stays in etWeight unchanged, and the pounds field keeps its earlier text.
                if (weight.isNotEmpty() && weight.matches("\\d+(?:\\.\\d+)?".toRegex())) if (weightUnit == ProfileConstants.WeightUnit.IS_LBS) setStonePoundsText(
                    lbsToStonePounds(weight.toFloat())
                ) else setStonePoundsText(kgToStonePounds(weight.toFloat()))
                // Set after the conversion so that lbsToStonePounds or kgToStonePounds was chosen
                // by the unit being left.
                weightUnit = ProfileConstants.WeightUnit.IS_ST
            }
        }
    }
}
