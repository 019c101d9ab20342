/*
 * Collects a user's birth date, gender, height, weight, walking stride and routine answers in one
 * form, keeps the working copy in PersonalInfoViewModel and saves it as a UserProfile. onCreate
 * reads the intent extras, loads the profile, fills the drop-downs and then attaches listeners;
 * profileLiveData pushes stored values back into the widgets through refreshAllFields. Nearly
 * every edit ends in checkProfileChanged, which rebuilds a profile from the widgets and enables
 * saving only while it differs from the view model's editedProfile. The Next or toolbar save
 * button runs the validators chosen by currentStep; when they pass, saveProfileForm stores the
 * profile, schedules a cloud sync and either finishes or moves on to goals or device pairing.
 * Shared fields carry state between handlers: weightUnit and pendingWeight across weight-unit
 * switches, inputText for the date, goalValue for gender and cmsHeightSelected for the
 * auto-calculate choice.
 */
package com.elvodor.foresight.modules.views.personalinformation

import android.app.DatePickerDialog
import android.view.View
import android.widget.RadioGroup
import com.google.gson.Gson
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.parsers.personalroutines.model.PersonalRoutines
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.ProfileConstants
import com.elvodor.foresight.global.utils.applyCaseFormat
import com.elvodor.foresight.global.utils.extensions.hideKeyboard
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.getStringWithoutAsterisk
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.omronconnect.R
import app.databinding.PersonalInfoBinding
import kotlinx.android.synthetic.main.activity_personal_information.*
import android.text.TextUtils
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.analytics.AnalyticsTracker
import settings.model.Tag
import com.elvodor.foresight.global.database.entities.user.PersonalPreferences
import com.elvodor.foresight.global.utils.DecimalDigitsInputFilter
import com.elvodor.foresight.global.utils.UserMetricConfig
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import io.realm.RealmList
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.parsers.personalroutines.PersonalRoutinesParser
import com.elvodor.foresight.global.utils.getDecimalSeparator
import com.elvodor.foresight.global.utils.swapDecimalSeparator
import android.content.Intent
import android.os.Parcelable
import androidx.lifecycle.Observer
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.isBcmUser
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.collapse
import com.elvodor.foresight.modules.views.goals.GoalsSettingActivity
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.extensions.gone
import java.math.BigDecimal
import com.elvodor.foresight.global.utils.formatOneDecimal
import com.elvodor.foresight.global.utils.extensions.collapseView
import app.locale.LocaleManager
import java.util.Calendar
import java.util.Date
import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import com.elvodor.foresight.global.utils.formatNullableNumber
import com.elvodor.foresight.global.utils.extensions.invisible
import java.text.DecimalFormat
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.showSoftKeyboard
import com.elvodor.foresight.global.utils.getUnitsMode
import com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother.instructions.LegacyOtherInstructionActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.NonTelehealthInstructionActivity
import com.elvodor.foresight.modules.views.pairing.vitalsight.VitalSightPairingViewModel
import android.text.InputFilter
import com.elvodor.foresight.global.utils.ProfileConstants.WeightUnit.IS_KG
import com.elvodor.foresight.global.utils.ProfileConstants.WeightUnit.IS_LBS
import com.elvodor.foresight.global.utils.ProfileConstants.WeightUnit.IS_ST
import java.util.Locale
import android.widget.EditText
import com.elvodor.foresight.global.utils.extensions.makeInvisible
import com.elvodor.foresight.modules.views.pairing.telehealth.instructions.TelehealthInstructionActivity

// Form for the user's personal data (birth date, gender, height, weight, stride) and routines.
class PersonalInformationActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener,
    View.OnClickListener {

    /**
     * Set once in onCreate from the layout; onCreate then hands it the view model and
     * DrawableResolver for the layout's bindings.
     */
    private lateinit var binding: PersonalInfoBinding

    /**
     * Assigned in onCreate before readIntentExtras, which may call getDeviceByLocalName on it;
     * being lateinit, any read before that assignment throws.
     */
    private lateinit var viewModel: PersonalInfoViewModel
    /**
     * Unit the weight field currently shows. refreshAllFields and the three weight radio handlers
     * set it, and each handler assigns it only at its end, so while a switch is being checked it
     * still names the previous unit, which updateWeightError relies on to describe the unit in
     * use.
     */
    private var weightUnit: ProfileConstants.WeightUnit = ProfileConstants.WeightUnit.IS_LBS
    /**
     * Device the form is opened for, taken from the EXTRA_DEVICE parcelable or, when that extra is
     * a string, from a lookup by local name. When set, setupViews picks step 2 for
     * body-composition devices and step 1 otherwise.
     */
    private var device: IxdadexDevice? = null

    /**
     * Birth date as the date picker writes it: year, month and day joined with no separators, e.g.
     * 7 March 1985 gives "19850307". refreshAllFields may instead copy viewModel.dateOfBirth into
     * it. Empty means no date, which makes validateHeight() and the step 2 Next check fail.
     */
    private var inputText = ""

    /**
     * Weight carried across a unit switch away from stone: the kg and lbs handlers fill it from
     * both stone fields before validating and reset it to empty at their end, so it is empty
     * between switches.
     */
    private var pendingWeight: String = ""

    /**
     * From the "back_button_enable" extra; setupToolbarAndTitle passes it to setHomeButtonEnabled.
     */
    private var backButtonEnabled = false
    /**
     * True when opened from the profile screen. Together with autoCalculate false it hides the
     * Next button, shows the health-information heading and makes a save finish this screen
     * instead of opening the next one.
     */
    var isFromProfile = false
    /**
     * When true, openNextStep forwards the device-from-app flag and replaces the EXTRA_DEVICE
     * extra with ocMigratedDeviceLocalName.
     */
    var isOcUsMigrationPairFlow = false
    /**
     * From the "update_view_for_device" extra. It switches applyStepLayout and setupLabels to
     * their alternate branches, lets isManualEntryRequired return false once a profile is
     * recorded, and keeps a profile-mode save going on to the next screen.
     */
    private var autoCalculate = false
    /**
     * Assigned only in readIntentExtras, when EXTRA_DEVICE holds a string; it is the key used to
     * look up device and is forwarded to the goals screen in the migration flow.
     */
    private lateinit var ocMigratedDeviceLocalName: String
    /**
     * From "EXTRA_IS_RPM_PAIR_FLOW". In this flow Next gets the pairing label, starts disabled,
     * and after saving opens device setup instead of goals.
     */
    var isPairingFlow = false
    /**
     * Built with this activity at construction; saveAndExit asks it to schedule a sync after each
     * save.
     */
    private var cloudSync: SyncScheduler = SyncScheduler(this)
    /**
     * Despite its name this mirrors the auto-calculate checkbox: it is set from strideAuto, from
     * the checkbox listener, and cleared when the user picks a stride by hand. While true, height
     * edits recompute the stride. validateHeight(Boolean) declares a local of the same name that
     * reads the cm radio instead.
     */
    private var cmsHeightSelected = true
    /**
     * True until the first refreshAllFields clears it. The cm height watcher recomputes the stride
     * only when this is false or the view model reports needsStrideEntry, so height text written
     * before stored data is applied leaves the stride alone unless stride entry is needed.
     */
    private var weightEnabled = true
    /**
     * From "EXTRA_RPM_DEVICE_IDENTIFIER"; when null, openDeviceSetup starts nothing.
     */
    private var deviceIdentifier: String? = null
    /**
     * Holds the chosen gender text, "male" or "female", as set by selectOption. validateHeight()
     * and the step 2 Next check both require it to be non-empty, and collectProfileInputs and
     * saveProfileForm copy it into the profile's gender.
     */
    private var goalValue: String? = null
    /**
     * The four maps are built in setupViews (the inches-height one again in updateInchesDropDown)
     * by pairing each list entry with itself, so keys equal values, repeated entries collapse to
     * one and iteration order gives the position that setSelection takes. Being lateinit, they
     * must not be read before setupViews runs.
     */
    private lateinit var inchesHeightMap: Map<String, String>
    private lateinit var feetHeightMap: Map<String, String>
    private lateinit var inchesWalkingMap: Map<String, String>
    private lateinit var feetWalkingMap: Map<String, String>

    /**
     * Form step. setupViews sets 1 or 2 when a device is given; otherwise it stays 0, which
     * applyStepLayout leaves without step-specific changes and validateCurrentStep handles like
     * step 1.
     */
    private var currentStep: Int = 0

    /**
     * Rebuilt on each showDatePicker call; onClick keeps the last one so it can dismiss it when
     * another date field has focus.
     */
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * Filled in place by loadRoutines with the standard routines. The adapter below is built
     * around this same list object, so in-place changes reach it after notifyDataSetChanged, while
     * assigning a new list to this var would not reach an adapter already created.
     */
    private var personalRoutines = ArrayList<PersonalRoutines>()
    private val personalRoutinesAdapter: PersonalRoutinesAdapter by lazy {
        PersonalRoutinesAdapter(this, personalRoutines)
    }

    /**
     * Selects the inches-height item matching viewModel.heightInchesText, comparing with the inch
     * mark removed on both sides, so "7\"" and "7" match. With empty text it first selects
     * position 1; the loop stops at the first match.
     */
    private fun selectInchesHeight() {
        if (viewModel.heightInchesText.isEmpty()) {
            drop_down_inches_height.setSelection(1)
        }
        for ((index, entry) in inchesHeightMap.entries.iterator().withIndex()) {
            if (entry.value.replace("\"", "") ==
               viewModel.heightInchesText.replace("\"", "")
              ) {
                drop_down_inches_height.setSelection(index)
                break
            }
        }
    }

    /**
     * Heart-guide users get every weight and stride view hidden. Otherwise the weight title and
     * row are shown only when the view model holds a weight, and the stride title, value and
     * auto-calculate checkbox are hidden either way.
     */
    private fun updateMeasurementVisibility() {
        if (viewModel.isHeartGuideEnabled) {
            hideWeightViews()
        } else {
            val weightValue = viewModel.weight?.toDouble()
            if (weightValue != null) {
                ll_weight_value.showView()
                relative_layout_weight_title.showView()
            } else {
                ll_weight_value.hideView()
                relative_layout_weight_title.hideView()
            }
            linear_layout_stride_title.hideView()
            framelayout_stride_value.hideView()
            checkbox_auto_calculate.hideView()
        }
    }

    /**
     * Copies the loaded profile into the widgets; observeViewModel runs it for each non-null
     * profile emission. The setText and setChecked calls here fire the field and radio listeners,
     * which call checkProfileChanged and may enable saving, so the final setSaveEnabled(false)
     * must stay last for the loaded data to count as unchanged. Clearing weightEnabled afterwards
     * lets later cm height edits recompute the stride.
     */
    private fun refreshAllFields() {
        checkbox_auto_calculate.isChecked = viewModel.strideAuto
        cmsHeightSelected = viewModel.strideAuto

        rb_cms_height.isChecked = viewModel.isHeightCms
        rb_kg_weight.isChecked = viewModel.isWeightKg
        rb_lbs_weight.isChecked = viewModel.isWeightLbs
        rb_st_weight.isChecked = viewModel.isWeightSt

        // With cm chosen the stride goes into the numeric stride field; otherwise it is split into
        // the feet and inches stride drop-downs.
        viewModel.stride?.toDouble()?.let { stride ->
            if (viewModel.isHeightCms) {
                showFeetWalkingValue(stride)
            } else {
                showHeightInFeetInches(stride)
            }
        }

        // A zero or negative weight still sets weightUnit but leaves the field as it is. The stone
        // case fills both the stone and pounds fields through showWeightInLbs.
        viewModel.weight?.toDouble()?.let { weight ->
            when {
                viewModel.isWeightKg -> {
                    weightUnit = ProfileConstants.WeightUnit.IS_KG
                    if (weight > 0.0) showWeightInKg(weight)
                }

                viewModel.isWeightLbs -> {
                    weightUnit = ProfileConstants.WeightUnit.IS_LBS
                    // The profile keeps kilograms; the field shows pounds.
                    if (weight > 0.0) showWeightAsFloat(UnitConverter.kgToLbs(weight.toFloat()).toDouble())
                }

                else -> {
                    weightUnit = ProfileConstants.WeightUnit.IS_ST
                    if (weight > 0.0) showWeightInLbs(weight)
                }
            }
        }

        // Height is shown only when positive: as cm text, or split into feet and inches that are
        // stored in the view model and selected in the height drop-downs.
        viewModel.height?.toDouble()?.let { height ->
            if (height > 0.0)
                if (viewModel.isHeightCms) {
                    displayHeight(height)
                } else {
                    val heightInFeetInches = viewModel.splitFeetInches(height)
                    heightInFeetInches?.let { storeHeightFeetInches(it) }
                }
        }

        // -1 marks an absent part, and the date fields are filled only when all three parts exist.
        // formatDate with the yyyy-MM-dd pattern is split on the dashes into year, month and day,
        // in that order.
        val year = viewModel.birthYear?.toInt() ?: -1
        val month = viewModel.birthMonth?.toInt() ?: -1
        val day = viewModel.birthDay?.toInt() ?: -1

        if (year != -1 && month != -1 && day != -1) {
            val dateComponents =
                ForesightDateUtils.formatDate("yyyy-MM-dd", year, month, day)
                    .split("-")
            val yearVal = dateComponents[0]
            val monthVal = dateComponents[1]
            val dayVal = dateComponents[2]

            tv_dd_picker.text = dayVal
            tv_mm_picker.text = monthVal
            tv_yyyy_picker.text = yearVal
        }

        // Keeps the stored date so the date requirement in validateHeight() holds without
        // reopening the picker.
        viewModel.dateOfBirth?.let { inputText = it }

        viewModel.isMale?.let { isMale ->
            if (isMale) {
                rb_male.isChecked = true
                rb_female.isChecked = false
            } else {
                rb_female.isChecked = true
                rb_male.isChecked = false
            }
        }

        // Each stored preference is applied to the routine with the same key: true selects index
        // 1, false index 2, and a null value leaves the routine alone. buildPersonalPreferences
        // reverses this, turning selectedId 1 into true. The adapter is refreshed only when at
        // least one preference exists.
        val savedPrefs = viewModel.personalPreferences
        if (!savedPrefs.isNullOrEmpty()) {
            savedPrefs.forEach { preferences ->
                personalRoutines.forEach { routine ->
                    if (routine.key == preferences.key) {
                        val value: Boolean? = preferences.value
                        if (value != null) {
                            routine.selectedIndex = if (value) 1 else 2
                        }
                    }
                }
            }
            personalRoutinesAdapter.notifyDataSetChanged()
        }
        setSaveEnabled(false)
        weightEnabled = false
    }

    /**
     * Runs after saveProfileForm has passed the profile to the view model. The selected routines
     * go to UserPreferences as a Gson JSON string, the keyboard is hidden, a sync is scheduled,
     * and then the screen either closes (profile mode without auto-calculate) or goes on through
     * openNextStep.
     */
    private fun saveAndExit() {
        val userPreferences = UserPreferences(this@PersonalInformationActivity)
        val selectedTags = Gson().toJson(personalRoutinesAdapter.selectedRoutines)
        userPreferences.selectedTags = selectedTags

        currentFocus?.let { it.hideKeyboard() }

        cloudSync.scheduleSync()
        if (isFromProfile && !autoCalculate) {
            finish()
        } else {
            openNextStep()
        }
    }

    // Shows the form sections that belong to the current step.
    private fun applyStepLayout() {
        // Steps 1 and 2 show the heading; with autoCalculate they switch inputs through
        // applyInputVisibility, otherwise they toggle the date and gender block. Step 1 always
        // applies the measurement visibility, step 2 only without autoCalculate. Steps 3 and 4
        // branch on autoCalculate first and isPairingFlow second, and step 4's last branch also
        // drops the asterisks from the date, gender and height labels. Any other step, including
        // 0, skips this part.
        when (currentStep) {
            1 -> {
                tv_personal_information.showView()
                if (autoCalculate) {
                    applyInputVisibility()
                } else {
                    updateDateFieldsVisibility()
                }
                updateMeasurementVisibility()
            }

            2 -> {
                tv_personal_information.showView()
                if (autoCalculate) {
                    applyInputVisibility()
                } else {
                    updateDateFieldsVisibility()
                    updateMeasurementVisibility()
                }
            }

            3 -> {
                if (autoCalculate) {
                    updateDateFieldsVisibility()
                } else if (isPairingFlow) {
                    applyInputVisibility()
                    updateMeasurementVisibility()
                } else {
                    updateDateFieldsVisibility()
                    updateMeasurementVisibility()
                }
            }

            4 -> {
                if (autoCalculate) {
                    updateDateFieldsVisibility()
                    applyInputVisibility()
                } else if (isPairingFlow) {
                    applyInputVisibility()
                    updateMeasurementVisibility()
                } else {
                    updateDateFieldsVisibility()
                    setupLabels()
                    updateMeasurementVisibility()
                }
            }

            else -> {
            }
        }
        // The label blocks below run after the step layout and in sequence, so a later one
        // overrides an earlier one: with no linked profile the weight and stride labels lose their
        // asterisk, but an active heart guide puts it back on both.
        if (!viewModel.isProfileLinked) {
            tv_weight.text = getStringWithoutAsterisk(R.string.def_weight)
            tv_walking_stride.text =
                getStringWithoutAsterisk(R.string.personal_information_walking_stride)
        }
        // A profile already saved hides the weight and stride inputs unless autoCalculate is set.
        if (viewModel.isProfileSaved && !autoCalculate) {
            hideWeightViews()
        }
        // An active body-composition device stars the birth date, gender and height labels and
        // shows the heading.
        val bodyCompositionActive =
            ConnectedDeviceRepository.isBodyCompositionActive()
        if (bodyCompositionActive) {
            tv_dob.text = applyCaseFormat(
                resources.getString(R.string.personal_information_dob),
                "APPEND_STAR"
            )
            tv_gender.text = applyCaseFormat(
                resources.getString(R.string.def_gender),
                "APPEND_STAR"
            )
            tv_height.text = applyCaseFormat(
                resources.getString(R.string.personal_information_height),
                "APPEND_STAR"
            )
            tv_personal_information.showView()
        }
        // An active heart guide stars weight, height and stride and shows the weight disclaimer
        // icon, whose click opens the dialog built in onClick.
        val hearGuideActive = ConnectedDeviceRepository.hasActiveHeartGuide()
        if (hearGuideActive) {
            tv_weight.text = applyCaseFormat(
                resources.getString(R.string.def_weight),
                "APPEND_STAR"
            )
            tv_height.text = applyCaseFormat(
                resources.getString(R.string.personal_information_height),
                "APPEND_STAR"
            )
            tv_walking_stride.text = applyCaseFormat(
                resources.getString(R.string.personal_information_walking_stride),
                "APPEND_STAR"
            )
            tv_personal_information.showView()
            iv_weight_disclaimer.showView()
        }
    }

    /**
     * Selects the stride drop-down items whose text equals strideFeetText and strideInchesText
     * exactly, marks included, so "5'" must match a list entry "5'". Because map values are
     * unique, at most one item per drop-down matches.
     */
    private fun restoreDropDownSelections() {
        for ((index, entry) in feetWalkingMap.entries.withIndex()) {
            if (entry.value == viewModel.strideFeetText) {
                findViewById<CustomDropDown>(R.id.drop_down_feet_walking).setSelection(index)
            }
        }
        for ((index, entry) in inchesWalkingMap.entries.withIndex()) {
            if (entry.value == viewModel.strideInchesText) {
                findViewById<CustomDropDown>(R.id.drop_down_inches_walking).setSelection(index)
            }
        }
    }

    /**
     * Runs the checks in order and keeps the first failure: height (required except on step 1),
     * then weight, then, only while the stride title is visible, the stride. A stride given as
     * inches drop-down text or as typed text clears the stride error; with neither, a form without
     * a linked profile returns the earlier result at once, skipping the range check below, while a
     * linked profile fails and shows the stride error.
     */
    private fun validateFeetWalking(): Boolean {
        var isWalkingValidated = validateHeight(currentStep != 1)
        if (isWalkingValidated)
            isWalkingValidated = validateWeight()

        val walkingLayout = findViewById<LinearLayoutCompat>(R.id.linear_layout_stride_title)
        if (walkingLayout.visibility == View.VISIBLE) {
            if (!viewModel.strideInchesText.isEmpty()) {
                findViewById<AppCompatTextView>(R.id.tv_feet_walk_error).hide()
            } else if (!findViewById<AppCompatEditText>(R.id.feet_walking_edit_text).text.toString().isEmpty()) {
                findViewById<AppCompatTextView>(R.id.tv_feet_walk_error).hide()
            } else if (!viewModel.isProfileLinked) {
                // An empty stride is accepted when no profile is linked
                return isWalkingValidated
            } else {
                isWalkingValidated = false
                updateWalkingStrideError()
            }
            // The typed stride is range-checked even when the inches drop-down already satisfied
            // the presence test above.
            if (!viewModel.isStrideValid(formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(R.id.feet_walking_edit_text).text.toString()))) {
                updateWalkingStrideError()
                isWalkingValidated = false
            }
        }

        return isWalkingValidated
    }

    /**
     * Picks the validators for the step and saves only when they pass. Step 1 and any unlisted
     * step run validateFeetWalking (height is optional only on step 1); step 2 runs
     * validateHeight(), which adds date and gender; step 3 runs both; step 4 runs
     * validateHeight(false), where an empty height passes.
     */
    private fun validateCurrentStep() {
        when (currentStep) {
            1 -> if (validateFeetWalking()) saveProfileForm()
            2 -> if (validateHeight()) saveProfileForm()
            3 -> if (validateHeight() && validateFeetWalking()) saveProfileForm()
            4 -> if (validateHeight(false)) saveProfileForm()
            else -> if (validateFeetWalking()) saveProfileForm()
        }
    }

    /**
     * Requires a birth date and a gender before the height counts; each check runs only while the
     * earlier ones passed. With no date, false comes back without any error being shown, since
     * validateHeight(true) is then never called.
     */
    private fun validateHeight(): Boolean {
        // inputText is required; when present, validate the height
        var isHeightValidated = inputText.isNotEmpty()
        if (isHeightValidated) {
            isHeightValidated = validateHeight(true)
        }

        // If goalValue is null or empty, invalidate
        if (goalValue.isNullOrEmpty() && isHeightValidated) {
            isHeightValidated = false
        }

        // Check the weight layout visibility
        val weightLayout =
            findViewById<RelativeLayout>(R.id.relative_layout_weight_title)
        if (weightLayout.visibility == View.VISIBLE && isHeightValidated) {
            isHeightValidated = validateWeight()
        }

        return isHeightValidated
    }

    /**
     * Returns true without further checks when no profile is linked and the weight is blank. kg
     * and lbs parse the single field, accept a null parse result, and show the unit error when the
     * text is blank or out of range. Otherwise the stone and pounds fields are parsed as a pair,
     * an empty one counting as 0, e.g. stone "10" with pounds empty gives [10, 0], and the pair is
     * range-checked.
     */
    private fun validateWeight(): Boolean {
        val buttonKG = findViewById<RadioButton>(R.id.rb_kg_weight)
        val buttonLBS =
            findViewById<RadioButton>(R.id.rb_lbs_weight)
       if(!viewModel.isProfileLinked && findViewById<AppCompatEditText>(R.id.et_weight).text?.isBlank() == true){
           return true
       }else if (buttonKG.isChecked) {
            val kg = formatTwoDecimalsFromComma(
                findViewById<AppCompatEditText>(R.id.et_weight).text.toString()
            )
            if (kg == null) return true
            if (kg.isBlank() || !viewModel.isWeightValid(kg, "kg")) {
                updateWeightError()
            } else {
                return true
            }
        } else if (buttonLBS.isChecked) {
            val lbs = formatTwoDecimalsFromComma(
                findViewById<AppCompatEditText>(R.id.et_weight).text.toString()
            )
            if (lbs == null) return true
            if (lbs.isBlank() || !viewModel.isWeightValid(lbs, "lbs")) {
                updateWeightError()
            } else {
                return true
            }
        } else {
            // Parse both weight fields, defaulting to 0 when empty
            val inputA = if (!findViewById<AppCompatEditText>(R.id.et_weight).text.isNullOrEmpty())
                formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(R.id.et_weight).text.toString()).toFloat()
            else 0f

            val inputB = if (!findViewById<AppCompatEditText>(R.id.et_weight_lbs).text.isNullOrEmpty())
                formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(R.id.et_weight_lbs).text.toString()).toFloat()
            else 0f

            // Check if both weights are in range
            val values = listOf(inputA, inputB).toFloatArray()
            if (values.isNotEmpty() && viewModel.isWeightInRange(values))
                return true
            else {
                updateWeightError()
            }
        }

        return false
    }

    /**
     * While the stride row is visible, auto-calculate is on and ft/in is chosen, the height
     * drop-down text becomes a height value (marks stripped, e.g. "5'" and "7\"" become "5" and
     * "7", inches passed first) for updateHeightText. The profile comparison also runs only while
     * the stride row is visible.
     */
    private fun refreshFeetInput() {
        val walkingLayout = findViewById<LinearLayoutCompat>(R.id.linear_layout_stride_title)
        if (walkingLayout.visibility == View.VISIBLE) {
            if (cmsHeightSelected && findViewById<RadioButton>(R.id.rb_feet_height).isChecked) {
                if (!viewModel.heightInchesText.isEmpty()) {
                    viewModel.apply {
                        updateHeightText(UserMetricConfig
                            .parseHeightFeetInches(
                                heightInchesText.replace("\"", ""),
                                heightFeetText.replace("'", "")
                            )
                            .toFloat())
                    }
                }
            }
            checkProfileChanged()
        }
    }

    /**
     * Passes the stride drop-down parts, marks stripped and inches first, to
     * updateHeightFromFeetInches when the stride row is visible and an inches value exists; the
     * Next button state is refreshed in every case.
     */
    private fun updateStrideFromInputs() {
        if (findViewById<LinearLayoutCompat>(R.id.linear_layout_stride_title).visibility == View.VISIBLE) {
            if (!viewModel.strideInchesText.isEmpty()) {
                viewModel.updateHeightFromFeetInches(
                    viewModel.strideInchesText.replace(
                        "\"",
                        ""
                    ),
                    viewModel.strideFeetText.replace("'", "")
                )
            }
        }
        updateNextButtonState()
    }

    /**
     * Disables the Next button and greys it out.
     */
    private fun disableNextButton() {
        findViewById<AppCompatButton>(R.id.btn_next_goals).isEnabled = false
        findViewById<AppCompatButton>(R.id.btn_next_goals).setBackgroundResource(R.drawable.def_disabled_btn_bg)
    }

    /**
     * Step 2 enables Next when a height exists (cm text or an inches selection), a date exists and
     * a gender is chosen. Step 1 needs a stride (typed or inches selection), a height (cm text or
     * inches selection) and typed weight text. Every other step enables Next unconditionally.
     */
    private fun updateNextButtonState() {
        when (currentStep) {
            2 -> {
                val isStrideEmpty =
                    TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_feet_height).text.toString().trim()) &&
                            TextUtils.isEmpty(viewModel.heightInchesText)
                if (!isStrideEmpty && inputText.isNotEmpty() && !goalValue.isNullOrEmpty()) {
                    findViewById<AppCompatButton>(R.id.btn_next_goals).isEnabled = true
                    findViewById<AppCompatButton>(R.id.btn_next_goals).setBackgroundResource(R.drawable.def_enabled_btn_bg)
                } else {
                    disableNextButton()
                }
            }
            1 -> {
                val isStrideEmpty =
                    TextUtils.isEmpty(
                        formatTwoDecimalsFromComma(
                            findViewById<AppCompatEditText>(
                                R.id.feet_walking_edit_text
                            ).text.toString().trim()
                        )
                    ) &&
                            TextUtils.isEmpty(viewModel.strideInchesText.trim())
                val isHeightEmpty =
                    TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_feet_height).text.toString().trim()) &&
                            TextUtils.isEmpty(viewModel.heightInchesText)
                val isWeightEmpty =
                    TextUtils.isEmpty(
                        formatTwoDecimalsFromComma(
                            findViewById<AppCompatEditText>(
                                R.id.et_weight
                            ).text.toString()
                        ).trim())

                if (isStrideEmpty || isHeightEmpty || isWeightEmpty) {
                    disableNextButton()
                } else {
                    findViewById<AppCompatButton>(R.id.btn_next_goals).isEnabled = true
                    findViewById<AppCompatButton>(R.id.btn_next_goals).setBackgroundResource(R.drawable.def_enabled_btn_bg)
                }
            }
            else -> {
                findViewById<AppCompatButton>(R.id.btn_next_goals).isEnabled = true
                findViewById<AppCompatButton>(R.id.btn_next_goals).setBackgroundResource(R.drawable.def_enabled_btn_bg)
            }
        }
    }

    /**
     * EXTRA_DEVICE is read twice: getParcelableExtra and getStringExtra each yield null when the
     * extra has the other type, so a parcelable device is used as it is, while a string is kept as
     * ocMigratedDeviceLocalName and resolved to a device through the view model.
     */
    private fun readIntentExtras() {
        intent?.let {
            isFromProfile = it.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false)
            isPairingFlow = it.getBooleanExtra("EXTRA_IS_RPM_PAIR_FLOW", false)
            isOcUsMigrationPairFlow = it.getBooleanExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false)
            deviceIdentifier = it.getStringExtra("EXTRA_RPM_DEVICE_IDENTIFIER")
            backButtonEnabled = it.getBooleanExtra("back_button_enable", false)
            autoCalculate = it.getBooleanExtra("update_view_for_device", false)
            device = it.getParcelableExtra("EXTRA_DEVICE")
            if (it.hasExtra("EXTRA_DEVICE") && it.getStringExtra("EXTRA_DEVICE") != null) {
                ocMigratedDeviceLocalName = it.getStringExtra("EXTRA_DEVICE") ?: ""
                device = viewModel.getDeviceByLocalName(ocMigratedDeviceLocalName)
            }
        }
    }

    /**
     * Turns each selected routine with a non-null selectedId into a PersonalPreferences entry
     * keyed by the routine's key, with value true only for selectedId 1, so 2 gives false. Returns
     * an empty list, not null, when nothing is selected.
     */
    private fun buildPersonalPreferences(): RealmList<PersonalPreferences> {
        val userPreferenceList = RealmList<PersonalPreferences>()
        if (personalRoutinesAdapter.selectedRoutines.size > 0) {
            for (data: Tag in personalRoutinesAdapter.selectedRoutines) {
                if (data.selectedId != null) {
                    val personalPreferences = PersonalPreferences()
                    personalPreferences.key = data.key
                    personalPreferences.value = data.selectedId == 1
                    userPreferenceList.add(personalPreferences)
                }
            }
        }
        return userPreferenceList
    }

    /**
     * The filter arrays replace any filters the layout set on the two fields. The checkbox
     * listener copies its state into cmsHeightSelected before refreshFeetInput so the
     * recomputation sees the new state. checkWeightListeners adds its watchers only if the weight
     * row is visible at this moment, so this call depends on setupViews having applied the step
     * layout.
     */
    private fun setupInputListeners() {
        findViewById<AppCompatEditText>(R.id.et_weight).filters = arrayOf(DecimalDigitsInputFilter(1))
        findViewById<AppCompatEditText>(R.id.et_feet_height).filters = arrayOf(DecimalDigitsInputFilter(2))
        findViewById<AppCompatCheckBox>(R.id.checkbox_auto_calculate).setOnCheckedChangeListener { _, isChecked ->
            AnalyticsTracker.trackScreenAction(
                "PERSONAL_DETAILS_SCREEN",
                "PERSONAL_INFORMATION_AUTO_CALCULATE_ACTION"
            )
            cmsHeightSelected = isChecked
            refreshFeetInput()
        }
        setupHeightListeners()
        checkWeightListeners()
        setupFeetWalkingListeners()
    }

    /**
     * Reads isFromProfile and backButtonEnabled, so it runs after readIntentExtras.
     */
    private fun setupToolbarAndTitle() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, false)
        if (isFromProfile){
            val title = getString(R.string.personal_information_title)
            setToolbarTitle(title)
        }else{
            val title = getString(R.string.personal_information_your_personal_details)
            setToolbarTitle(title)
        }
        setHomeButtonEnabled(backButtonEnabled)
    }

    /**
     * Losing focus validates the typed stride: a valid one triggers the profile comparison and
     * hides the error, an invalid one re-shows the error only when the error view already has
     * text.
     */
    private fun setupFeetWalkingListeners() {

        findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).apply {

            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    val profile = viewModel.isStrideValid((text.toString().formatTwoDecimalsFromComma()))

                    if(profile == false) {
                        // Only re-show the error when it already carries a message
                        if (this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.tv_feet_walk_error).text.isNotBlank())
                            updateWalkingStrideError()
                    } else {
                        checkProfileChanged()
                        this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.tv_feet_walk_error).hideView()
                    }
                }
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    // Only typing in the focused field unchecks auto-calculate, so a value written
                    // by the heightText observer, which clears this field's focus first, leaves
                    // the checkbox as it is.
                    if (currentFocus == this@apply) {
                        this@PersonalInformationActivity.findViewById<AppCompatCheckBox>(ViewIds.checkbox_auto_calculate).isChecked =
                            false

                    }

                    if (text.isNullOrEmpty())
                        this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.tv_feet_walking_unit).hideView()
                    else {
                        this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.tv_feet_walking_unit).showView()
                    }
                }

                override fun afterTextChanged(editable: Editable?) {
                    // When swapDecimalSeparator returns a rewritten text, setText re-enters this
                    // watcher; the loop ends once it returns null for the rewritten text, and the
                    // cursor goes back to the end.
                    editable.toString().swapDecimalSeparator()?.let {
                        setText(it)
                        setSelection(it.length)
                    }
                    checkProfileChanged()
                    this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.tv_feet_walk_error).hideView()
                    updateNextButtonState()
                }
            })
        }
    }

    /**
     * On losing focus, cm text that is a plain number (e.g. "170" or "170.5", not "170." or "")
     * hides the height error and triggers the profile comparison, then shows the error again when
     * the value is out of range.
     */
    private fun setupHeightListeners() {

        /**
         * Height
         */

        findViewById<AppCompatEditText>(ViewIds.et_feet_height).apply {

            setOnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {

                    val inputValue = text.toString().formatTwoDecimalsFromComma()

                    if (inputValue != null && Regex("\\d+(?:\\.\\d+)?").matches(inputValue)) {

                        val result = viewModel.isHeightInRange(inputValue.toFloat()).takeIf { it }

                        this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.tv_feet_error).hideView()

                        checkProfileChanged()

                        if (result == null)
                            showHeightError()
                    }

                }
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    if (text.isNullOrEmpty())
                        this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.actv_height_unit).hideView()
                    else {
                        this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.actv_height_unit).showView()
                    }
                }

                // The height error is hidden on every change; it only comes back from the
                // focus-loss check or a validation run.
                override fun afterTextChanged(editable: Editable?) {

                    this@PersonalInformationActivity.findViewById<AppCompatTextView>(ViewIds.tv_feet_error).hideView()

                    editable.toString().swapDecimalSeparator()?.let {
                        setText(it)
                        setSelection(it.length)
                    }

                    val inputValue = editable.toString().formatTwoDecimalsFromComma()

                    checkProfileChanged()

                    // Only a plain number reaches the stride update, and only while auto-calculate
                    // is on and either stored data has been applied (weightEnabled false) or the
                    // view model reports needsStrideEntry.
                    val instance = inputValue?.takeIf { Regex("\\d+(?:\\.\\d+)?").matches(it) }

                    if (instance != null) {
                        if (cmsHeightSelected
                            && (!weightEnabled || viewModel.needsStrideEntry)
                        ) {
                            viewModel.isHeightInRange(instance.toFloat())
                            viewModel.updateHeightText(instance.toFloat())
                        }
                    }

                    updateNextButtonState()
                }

            })
        }
    }

    /**
     * Weight
     */

    private fun checkWeightListeners() {

        // Both watchers are added only when the weight row is visible at setup time; they run the
        // same steps for the main weight field and the pounds field.
        if (findViewById<LinearLayoutCompat>(ViewIds.ll_weight_value).visibility == View.VISIBLE) {

            /**
             * Weight
             */

            findViewById<AppCompatEditText>(ViewIds.et_weight).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    if (text.isNullOrEmpty())
                        findViewById<AppCompatTextView>(ViewIds.actv_weight_unit).hideView()
                    else {
                        findViewById<AppCompatTextView>(ViewIds.actv_weight_unit).showView()
                    }
                }

                override fun afterTextChanged(editable: Editable?) {
                   findViewById<AppCompatTextView>(ViewIds.tv_weight_error).hideView()

                    // Keeps the separator that matches the locale: with a comma separator a typed
                    // "." becomes ",", e.g. "72.5" turns into "72,5", and otherwise "," becomes
                    // ".". The setText re-enters this watcher, which then finds nothing left to
                    // replace.
                    if (getDecimalSeparator()?.contains(",") == true){
                        if(editable.toString().contains(".")){
                            val tempString = editable.toString().replace(".", ",")
                            findViewById<AppCompatEditText>(ViewIds.et_weight).setText(tempString)
                            findViewById<AppCompatEditText>(ViewIds.et_weight).setSelection(
                                tempString.length
                            )
                        }
                    }else{
                        if(editable.toString().contains(",")){
                            val tempString = editable.toString().replace(",", ".")
                            findViewById<AppCompatEditText>(ViewIds.et_weight).setText(tempString)
                            findViewById<AppCompatEditText>(ViewIds.et_weight).setSelection(
                                tempString.length
                            )
                        }
                    }

                    // Writes the weight into the view model's snapshot, then re-runs the change
                    // check and the Next state.
                    copyWeightToProfile()
                    checkProfileChanged()
                    updateNextButtonState()

                }
            })

            /**
             * Weight in pounds
             */

            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    if (text.isNullOrEmpty())
                        findViewById<AppCompatTextView>(ViewIds.actv_weight_unit_lbs).hideView()
                    else {
                        findViewById<AppCompatTextView>(ViewIds.actv_weight_unit_lbs).showView()
                    }
                }

                override fun afterTextChanged(editable: Editable?) {
                    findViewById<AppCompatTextView>(ViewIds.tv_weight_error).hideView()

                    // Same separator rule as the main weight field, applied to the pounds part of
                    // a stone weight.
                    if (getDecimalSeparator()?.contains(",") == true){
                        if(editable.toString().contains(".")){
                            val tempString = editable.toString().replace(".", ",")
                                findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).setText(
                                tempString
                            )
                            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).setSelection(tempString.length)
                        }
                    }else{
                        if(editable.toString().contains(",")){
                            val tempString = editable.toString().replace(",", ".")
                            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).setText(
                                tempString
                            )
                            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).setSelection(tempString.length)
                        }
                    }

                    copyWeightToProfile()
                    checkProfileChanged()
                    updateNextButtonState()
                }
            })
        }
    }

    /**
     * Keeps only standard routines from PersonalRoutinesParser, in parse order; the !! makes a
     * null parse result throw. The list is cleared first, so a repeated call does not duplicate
     * entries.
     */
    private fun loadRoutines() {
        personalRoutines.clear()
        for (item in PersonalRoutinesParser.parse(this)!!) {
            if (item.isStandard)
                personalRoutines.add(item)

        }
        findViewById<RecyclerView>(ViewIds.recyclerView_prefs).apply { adapter = personalRoutinesAdapter }
        // Each routine change builds a profile from the form if none exists, stores freshly built
        // preferences on it and enables saving exactly when it then differs from editedProfile;
        // the local named enableSave is true when they are equal.
        personalRoutinesAdapter.onSelectionChanged = {
            if (viewModel.profile == null)
                collectProfileInputs()
            viewModel.profile?.apply {
                personalPreferences = buildPersonalPreferences()
                viewModel.setProfile(this)
            }
            viewModel.profile?.apply {
                val enableSave = this == viewModel.editedProfile
                this@PersonalInformationActivity.setSaveEnabled(!enableSave)
            }
        }
    }

    /**
     * Starts every label with an asterisk, then applies flow-specific button text and heading,
     * builds the four drop-down maps and selects the stored height values. A device selects step 1
     * or 2 and turns off the toolbar button; without one the toolbar button is set up with
     * isFromProfile and runs validateCurrentStep when pressed. applyStepLayout runs last so it
     * sees the chosen step.
     */
    private fun setupViews() {
        findViewById<AppCompatTextView>(ViewIds.tv_dob)?.text = getString(R.string.personal_information_dob).applyCaseFormat("APPEND_STAR")
        findViewById<AppCompatTextView>(ViewIds.tv_height)?.text = getString(R.string.personal_information_height).applyCaseFormat("APPEND_STAR")
        findViewById<AppCompatTextView>(ViewIds.tv_weight)?.text = getString(R.string.def_weight).applyCaseFormat("APPEND_STAR")
        findViewById<AppCompatTextView>(ViewIds.tv_gender)?.text = getString(R.string.def_gender).applyCaseFormat("APPEND_STAR")
        findViewById<AppCompatTextView>(ViewIds.tv_walking_stride)?.text = getString(R.string.personal_information_walking_stride).applyCaseFormat("APPEND_STAR")
        findViewById<RadioButton>(ViewIds.rb_st_weight).visibility = viewModel.strideVisibility
        if (isPairingFlow){
            findViewById<AppCompatButton>(ViewIds.btn_next_goals).text = getString(R.string.vital_sight_next_pairing)
            disableNextButton()
        }
        if (isFromProfile && !autoCalculate) {
            findViewById<AppCompatButton>(ViewIds.btn_next_goals).hide()
            findViewById<AppCompatTextView>(ViewIds.tv_personal_information).text = getString(R.string.personal_information_mandatory_health_information)
        } else {
            findViewById<AppCompatTextView>(ViewIds.tv_personal_information).text = getString(R.string.personal_information_mandatory_device_pairing)
            disableNextButton()
        }
        viewModel.formatProfileHeight()

        feetHeightMap = viewModel.getHeightFeetList(this).map { it to it }.toMap()
        populateDropDown(findViewById<CustomDropDown>(ViewIds.drop_down_feet_height), feetHeightMap)
        inchesHeightMap = viewModel.getHeightInchesOptions(this).map { it to it }.toMap()
        populateDropDown(findViewById<CustomDropDown>(ViewIds.drop_down_inches_height), inchesHeightMap)
        feetWalkingMap = viewModel.getStrideFeetList(this).map { it to it }.toMap()
        populateDropDown(findViewById<CustomDropDown>(ViewIds.drop_down_feet_walking), feetWalkingMap)
        inchesWalkingMap = viewModel.getStrideInchesList(this).map { it to it }.toMap()
        populateDropDown(findViewById<CustomDropDown>(ViewIds.drop_down_inches_walking), inchesWalkingMap)

        selectHeightDropDowns()

        val ixdadexDevice = device
        if (ixdadexDevice != null) {
            setupActionButton(false)
            if (DeviceListManager.run { ixdadexDevice.isBodyComposition() }) currentStep = 2 else currentStep = 1
        } else {
            setupActionButton(isFromProfile, getString(R.string.def_save)) {
                AnalyticsTracker.trackScreenAction("PERSONAL_DETAILS_SCREEN", "PERSONAL_DETAILS_SAVE_ACTION")
                validateCurrentStep()
            }
        }
        applyStepLayout()
    }

    // The BCM check is evaluated, but only the auto-calculate flag decides the result.
    private fun isManualEntryRequired(): Boolean {
        val bcmUser = isBcmUser(this)
        var required = true
        if ((!bcmUser || autoCalculate) && autoCalculate) {
            if (viewModel.isProfileRecorded) {
                required = false
            }
        }
        return required
    }

    /**
     * In the pairing flow the device instructions open instead of goals. For the migration flow
     * the later putExtra replaces the parcelable EXTRA_DEVICE with the local-name string. Request
     * code 0 is the one onActivityResult matches for RESULT_OK.
     */
    private fun openNextStep() {
        if (isPairingFlow) {
            openDeviceSetup()
        } else {
            val intent = Intent(this, GoalsSettingActivity::class.java).apply {
                putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
                putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", isOcUsMigrationPairFlow)
                putExtra("EXTRA_DEVICE", this@PersonalInformationActivity.intent.getParcelableExtra<Parcelable>("EXTRA_DEVICE"))
                if (isOcUsMigrationPairFlow) {
                    putExtra("EXTRA_IS_DEVICE_FROM_HA_APP",
                            this@PersonalInformationActivity.intent.getBooleanExtra("EXTRA_IS_DEVICE_FROM_HA_APP", false))
                    putExtra("EXTRA_DEVICE", ocMigratedDeviceLocalName)
                }
            }
            startActivityForResult(intent, 0)
        }
    }

    /**
     * A telehealth device found for the identifier opens its own instructions; any other
     * identifier goes to openDeviceInstructions.
     */
    private fun openDeviceSetup() {
        val identifier = deviceIdentifier
        if (identifier != null) {
            val teleHealthDevice: TeleHealthDevice? = DeviceListManager.getTeleHealthDeviceFromIdentifier(identifier)
            if (teleHealthDevice != null) {
                openTelehealthInstructions(teleHealthDevice)
            } else {
                openDeviceInstructions(identifier)
            }
        }
    }

    /**
     * heightText and heightDigits reach the stride inputs only while the stride row is visible,
     * and clearing focus before setText keeps the stride watcher from unchecking auto-calculate.
     * Each non-null profile emission re-runs refreshAllFields.
     */
    private fun observeViewModel() {
        viewModel.heightText.observe(this, Observer<String> {
            if (it != null) {
                if (findViewById<LinearLayoutCompat>(ViewIds.linear_layout_stride_title).visibility == View.VISIBLE) {
                    findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).clearFocus()
                    findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).setText(it.formatNumberString())
                }
            }
        })

        viewModel.heightDigits.observe(this, Observer<IntArray> { digits ->
            digits?.let {
                if (findViewById<LinearLayoutCompat>(ViewIds.linear_layout_stride_title).visibility == View.VISIBLE)
                    showHeightFeetInches(it)
            }
        })
        viewModel.strideText.observe(this, Observer<String> {
            if (it != null) {
                findViewById<AppCompatEditText>(ViewIds.et_feet_height).setText(it.formatNumberString())
            }
        })
        viewModel.profileLiveData.observe(this, Observer<UserProfile> {
            if(it!=null) refreshAllFields()
        })
    }

    /**
     * Switches the height input to centimetres: unchecks ft/in, shows the cm row and collapses the
     * height drop-downs. The feet/inches walking row is shown only for heart-guide users and is
     * hidden on step 2 with autoCalculate. The feet/inches texts are cleared near the end, so the
     * second updateNextButtonState sees only the cm text.
     */
    private fun refreshHeightFields() {
        AnalyticsTracker.trackScreenAction("PERSONAL_DETAILS_SCREEN", "YOUR_PERSONAL_DETAIL_HEIGHT_CM_ACTION")
        findViewById<RadioButton>(ViewIds.rb_feet_height).isChecked = false
        findViewById<LinearLayoutCompat>(ViewIds.ll_height_value).show()
        findViewById<CustomDropDown>(ViewIds.drop_down_feet_height).collapse()
        findViewById<CustomDropDown>(ViewIds.drop_down_inches_height).collapse()
        findViewById<AppCompatTextView>(ViewIds.actv_height_unit).show()
        if (viewModel.heightInchesText.isNotEmpty()) {
            if (viewModel.heightFeetText.isNotEmpty())
                // Converts the feet/inches selection into the height value before both texts are
                // cleared below, so that clearing must stay after this call. The unit marks are
                // stripped first, e.g. "5'" and "7\"" become "5" and "7". The height field
                // observes strideText and the stride field heightText (as updateStrideFromInputs).
                viewModel.updateStrideFromFeetInches(viewModel.heightInchesText
                        .replace("\"", ""), viewModel.heightFeetText.replace("'", ""))
        }
        if (findViewById<LinearLayoutCompat>(ViewIds.linear_layout_stride_title).visibility == View.VISIBLE) {
            // Stride drop-down values are converted only while auto-calculate is off.
            if (viewModel.strideInchesText.isNotEmpty() && !cmsHeightSelected) {
                viewModel.updateHeightFromFeetInches(viewModel.strideInchesText
                        .replace("\"", ""), viewModel.strideFeetText.replace("'", ""))
            }
        }
        // The unit label hides again when the cm field is empty.
        if (findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString() == "")
            findViewById<AppCompatTextView>(ViewIds.actv_height_unit).hide()
        updateNextButtonState()
        if (currentStep == 2) {
            if (autoCalculate)
                findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).hide()
            else viewModel.isHeartGuideEnabled.let { changed -> if (changed) findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).show() else findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).hide() }
        } else {
            viewModel.isHeartGuideEnabled.let { changed -> if (changed) findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).show() else findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).hide() }
        }
        findViewById<CustomDropDown>(ViewIds.drop_down_feet_walking).collapse()
        findViewById<CustomDropDown>(ViewIds.drop_down_inches_walking).collapse()
        viewModel.heightFeetText = ""
        findViewById<CustomDropDown>(ViewIds.drop_down_feet_height).clearFocus()
        findViewById<CustomDropDown>(ViewIds.drop_down_inches_height).clearFocus()
        viewModel.heightInchesText = ""
        updateNextButtonState()
        checkProfileChanged()
    }

    /**
     * Set label texts.
     */
    private fun setupLabels() {
        findViewById<AppCompatTextView>(ViewIds.tv_dob).text = getStringWithoutAsterisk(R.string.personal_information_dob)
        findViewById<AppCompatTextView>(ViewIds.tv_gender).text = getStringWithoutAsterisk(R.string.def_gender)
        if (!autoCalculate) {
            findViewById<AppCompatTextView>(ViewIds.tv_height).text = getStringWithoutAsterisk(R.string.personal_information_height)
        }
        findViewById<AppCompatTextView>(ViewIds.tv_personal_information).gone()
    }

    /**
     * Builds a profile from the form fields and hands it to the view model.
     */
    private fun collectProfileInputs() {
        // Runs on every change check, so each call builds a new UserProfile from the widgets
        // instead of editing the stored one.
        val profile = UserProfile()
        // // To Extract Height
        if (findViewById<RadioButton>(ViewIds.rb_cms_height).isChecked){
            profile.strideUnit = "cms"
            profile.heightUnit = "cms"
            val feet = findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString().trim()
            val formattedFeet = feet.formatTwoDecimalsFromComma()
            if(formattedFeet.isNotEmpty()) {
                profile.height = formattedFeet.toDouble()
            }
            val feetWalking = findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).text.toString().trim()
            val formattedFeetWalking = feetWalking.formatTwoDecimalsFromComma()
            if(formattedFeetWalking.isNotEmpty()) {
                // Only take the stride when its field is shown and the value is valid
                if (findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).visibility == View.VISIBLE) {
                    formattedFeetWalking.formatTwoDecimalsFromComma()
                        ?.takeIf { viewModel.isStrideValid(it) }
                        ?.let {
                            // Rounded to two decimals half-up from the exact decimal text, e.g.
                            // "65.455" gives 65.46.
                            profile.stride = BigDecimal(it)
                                .setScale(2, BigDecimal.ROUND_HALF_UP)
                                .toDouble()
                        }

                }

            }
        } else {
            // Feet mode needs both drop-down parts; the parsed height feeds both the height and,
            // through UnitConverter.toScaledInt, the stride.
            profile.strideUnit = "feet"
            profile.heightUnit = "feet"
            if (viewModel.heightInchesText.isNotEmpty()) {
                if (viewModel.heightFeetText.isNotEmpty()) {
                    profile.height = UserMetricConfig.parseHeightFeetInches(viewModel.heightInchesText.replace("\"",""),viewModel.heightFeetText.replace("'","")).toDouble()
                    profile.stride = UnitConverter.toScaledInt(UserMetricConfig.parseHeightFeetInches(viewModel.heightInchesText.replace("\"",""),viewModel.heightFeetText.replace("'","")).toFloat(),4098).toDouble()
                }
            }
        }

        // // To Extract Weight and check its unit
        if (findViewById<RadioButton>(ViewIds.rb_kg_weight).isChecked){
            profile.weightUnit = "kg"
        }
        else if (findViewById<RadioButton>(ViewIds.rb_lbs_weight).isChecked){
            profile.weightUnit = "lbs"
        }
        else{
            profile.weightUnit = "st"
        }
        // The weight number comes from viewModel.weight, not from the field; the unit above falls
        // back to "st" when neither kg nor lbs is checked.
        viewModel.weight?.let{ profile.weight = it.toDouble() }

        // //To Extract stride auto is true or false
        profile.isStrideAuto = findViewById<AppCompatCheckBox>(ViewIds.checkbox_auto_calculate).isChecked

        // //To Extract Birth Date
        if(findViewById<AppCompatTextView>(ViewIds.tv_yyyy_picker).text.toString().isNotEmpty()) {
            // Birth parts go into the view model, not the profile, as a side effect of every
            // change check.
            viewModel.birthYear = findViewById<AppCompatTextView>(ViewIds.tv_yyyy_picker).text.toString().toInt()
        }
        if(findViewById<AppCompatTextView>(ViewIds.tv_dd_picker).text.toString().isNotEmpty()) {
            viewModel.birthDay = findViewById<AppCompatTextView>(ViewIds.tv_dd_picker).text.toString().toInt()
        }
        if(findViewById<AppCompatTextView>(ViewIds.tv_mm_picker).text.toString().isNotEmpty()) {
            viewModel.birthMonth = findViewById<AppCompatTextView>(ViewIds.tv_mm_picker).text.toString().toInt()
        }
        profile.dateOfBirth = inputText
        // //To Extract gender male or female
        goalValue?.let {
            profile.gender = it
            viewModel.isMale = it.equals("male", ignoreCase = true)
        }
        // Preferences start from the current view model profile; the block below may replace them.
        viewModel.profile?.personalPreferences?.let {
            profile.personalPreferences = it
        }

        // Use freshly built preferences when the edited profile has any
        viewModel.editedProfile?.personalPreferences?.let {
            if(it.size > 0){
                profile.personalPreferences = buildPersonalPreferences()
            }
        }
        // The profile set here is what checkProfileChanged compares against editedProfile.
        viewModel.setProfile(profile)
    }

    /**
     * Applies the form values to the current profile and saves it.
     */
    private fun saveProfileForm(){
        // getCurrentProfile may return null; the writes below use ?., so then only the height
        // texts get cleared and saveProfile receives null.
        val profile = viewModel.getCurrentProfile()
        if(inputText.isNotEmpty() && profile != null) { profile.dateOfBirth = inputText }
        // check for height cms or centimeter
        if (findViewById<RadioButton>(ViewIds.rb_cms_height).isChecked){
            // A cm height is taken only as a plain number, e.g. "172.5"; an empty field clears the
            // height and both feet/inches texts.
            if (findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString().isNotEmpty()) {
                // Clear previous error
                findViewById<AppCompatTextView>(ViewIds.tv_feet_error).gone()
                val heightText = findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString()
                val formattedHeightText = heightText.formatTwoDecimalsFromComma()
                if (!formattedHeightText.isNullOrEmpty() && formattedHeightText.matches(Regex("\\d+(?:\\.\\d+)?"))) {
                    viewModel.isHeightInRange(formattedHeightText.toFloat())
                    profile?.heightUnit = "cms"
                    profile?.strideUnit = "cms"
                    profile?.height = formattedHeightText.toDouble()
                    findViewById<AppCompatTextView>(ViewIds.tv_feet_error).gone()
                    checkProfileChanged()
                }
            }
            else{
                profile?.height = null
                viewModel.heightInchesText = ""
                viewModel.heightFeetText = ""
            }
            profile?.heightUnit = "cms"
            profile?.strideUnit = "cms"
        }
        else{
            // Feet mode needs both parts; if either is empty the height and both texts are
            // cleared.
            if (viewModel.heightInchesText.isNotEmpty()) {
                if (viewModel.heightFeetText.isNotEmpty()){
                    profile?.let {
                        it.height = UserMetricConfig.parseHeightFeetInches(viewModel.heightInchesText.replace("\"",""),viewModel.heightFeetText.replace("'","")).toDouble()
                    }
                }
                else{
                    profile?.height = null
                    viewModel.heightInchesText = ""
                    viewModel.heightFeetText = ""
                }
            }
            else{
                profile?.height = null
                viewModel.heightInchesText = ""
                viewModel.heightFeetText = ""
            }
            profile?.heightUnit = "feet"
            profile?.strideUnit = "feet"
        }
        // Save Auto Calculate value
        profile?.isStrideAuto = findViewById<AppCompatCheckBox>(ViewIds.checkbox_auto_calculate).isChecked

        if (!goalValue.isNullOrEmpty()) {
            goalValue?.let {
                profile?.gender = it
            }
        }
        // SAVE the weight and unit
        if (findViewById<RadioButton>(ViewIds.rb_kg_weight).visibility == View.VISIBLE){
            if(findViewById<RadioButton>(ViewIds.rb_kg_weight).isChecked){
                val weightInput = findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString().formatTwoDecimalsFromComma()
                weightInput?.let {
                    when {
                        !it.formatTwoDecimalsFromComma().isNullOrBlank() -> {
                            profile?.weight = it.toDouble()
                            profile?.weightUnit = "kg"
                        }
                        else -> {
                            profile?.weight = null
                            profile?.weightUnit = "kg"
                        }
                    }
                }
            }
            else if(findViewById<RadioButton>(ViewIds.rb_st_weight).isChecked) {
                val weightInput = findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString()
                if(weightInput.isNotEmpty()){
                    var pounds = 0f
                    if (findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).text.toString().isNotEmpty()) {
                        pounds = findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).text.toString().formatTwoDecimalsFromComma().toFloat()
                    }
                    val list = floatArrayOf(
                        findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString().formatTwoDecimalsFromComma().toFloat(),
                        pounds
                    )
                    if (list.isNotEmpty()) {
                        profile?.weight = UnitConverter.stonePoundsToKgDefault(list).toDouble()
                        profile?.weightUnit = "st"
                    }
                }
                else{
                    profile?.weight = null
                    profile?.weightUnit = "st"
                }
            }
            else{
                val weightLb = findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString().formatTwoDecimalsFromComma()
                weightLb?.let {
                    when {
                        !weightLb.isNullOrBlank() -> {
                            profile?.weight = UnitConverter.toPounds(weightLb.toFloat()).toDouble()
                            profile?.weightUnit = "lbs"
                        }
                        else -> {
                            profile?.weight = null
                            profile?.weightUnit = "lbs"
                        }
                    }
                }
            }
        }

        // The typed stride is saved whenever its field holds text, whatever the height unit.
        if(!findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).text.isNullOrEmpty()) {
            if(profile != null) {
                profile.stride = findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).text.toString().formatTwoDecimalsFromComma()?.toDouble()
            }
        }

        // Preferences are rebuilt from the adapter just before the save, and saveAndExit follows
        // it.
        profile?.personalPreferences = buildPersonalPreferences()

        viewModel.saveProfile(profile)
        saveAndExit()
    }

    /**
     * One onClick handles all these views, dispatched by id.
     */
    private fun setClickListeners() {
        btn_next_goals.setOnClickListener(this)
        tv_mm_picker.setOnClickListener(this)
        tv_dd_picker.setOnClickListener(this)
        tv_yyyy_picker.setOnClickListener(this)
        img_help.setOnClickListener(this)
        lyt_feet_walking.setOnClickListener(this)
        tv_feet_walking_unit.setOnClickListener(this)
        actv_weight_unit.setOnClickListener(this)
        actv_height_unit.setOnClickListener(this)
        ll_height_value.setOnClickListener(this)
        ll_weight_value.setOnClickListener(this)
        iv_weight_disclaimer.setOnClickListener(this)
    }

    /**
     * Opens a date picker seeded from the three date fields or, where a field is empty, today's
     * date in the saved locale. The picker's month is zero-based, so a month field "03" seeds 2
     * and a picked month 2 is written back as "03"; days below 10 get a leading zero. maxDate is
     * now, so future dates cannot be chosen.
     */
    private fun showDatePicker() {

        var cal: Calendar = Calendar.getInstance(LocaleManager.getSavedLocale())

        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->

            // Display Selected date in textbox
            val day: String = if (dayOfMonth < 10) {
                "0$dayOfMonth"
            } else {
                "$dayOfMonth"
            }
            val mm: String = if ((month + 1) < 10) {
                "0${(month + 1)}"
            } else {
                "${(month + 1)}"
            }

            tv_mm_picker.text = mm
            tv_dd_picker.text = day
            tv_yyyy_picker.text = "$year"

            // Date string in YYYYMMDD order
            inputText = (
                tv_yyyy_picker.text.toString() + tv_mm_picker.text.toString() + tv_dd_picker.text.toString()
            )

            updateNextButtonState()
            checkProfileChanged()
        }
        // Initial date: the entered one, else the current date
        val year = if (!tv_yyyy_picker.text.toString().equals("", ignoreCase = true)) {
            tv_yyyy_picker.text.toString().toInt()
        } else {
            cal.get(Calendar.YEAR)
        }

        val month = if (!tv_mm_picker.text.toString().equals("", ignoreCase = true)) {
            val monthString = if (tv_mm_picker.text.toString().toInt() < 10) {
                tv_mm_picker.text.toString().substring(0)
            } else {
                tv_mm_picker.text.toString()
            }
            monthString.toInt() - 1
        } else {
            cal.get(Calendar.MONTH)
        }

        val day = if ((tv_dd_picker.text.toString()) != "") {
            val dayString = if (tv_dd_picker.text.toString().toInt() < 10) {
                tv_dd_picker.text.toString().substring(0)
            } else {
                tv_dd_picker.text.toString()
            }
            dayString.toInt()
        } else {
            cal.get(Calendar.DAY_OF_MONTH)
        }

        datePickerDialog = DatePickerDialog(this, R.style.DatePickerTheme, dateSetListener, year, month, day)
        datePickerDialog?.datePicker?.maxDate = Date().time
        datePickerDialog?.show()

    }

    /**
     * Both height drop-downs and both stride drop-downs ignore their placeholder entry (def_feet
     * or def_inches).
     */
    private fun setDropDownListeners() {

        drop_down_inches_height.setDropDownItemSelectionListener(object : CustomDropDown.ItemSelectionListener {
            override fun onSelected(value: String, isUserSelected: Boolean) {
                if (!value.equals(getString(R.string.def_inches))) {

                    // A changed value clears the stored height unit in the view model.
                    if (viewModel.heightInchesText != value) {
                        viewModel.setHeightUnit("")
                    }
                    viewModel.heightInchesText = value
                    // The stride follows the height only while auto-calculate is on.
                    if (cmsHeightSelected) {
                        refreshFeetInput()
                    }

                    updateNextButtonState()
                    checkProfileChanged()
                    AnalyticsTracker.trackScreenAction(
                        "PERSONAL_DETAILS_SCREEN",
                        "PERSONAL_DETAILS_HEIGHT_PICKER_ACTION"
                    )
                } else {
                    return
                }
            }
        })

        drop_down_feet_height.setDropDownItemSelectionListener(object : CustomDropDown.ItemSelectionListener {
            override fun onSelected(value: String, isUserSelected: Boolean) {
                if (!value.equals(getString(R.string.def_feet))) {

                    if (viewModel.heightFeetText != value) {
                        viewModel.setHeightUnit("")
                    }
                    viewModel.heightFeetText = value

                    // A new feet value rebuilds the inches list first, since its allowed entries
                    // depend on the feet, then recomputes the stride.
                    updateInchesDropDown(value)
                    refreshFeetInput()
                    updateNextButtonState()
                    checkProfileChanged()
                    AnalyticsTracker.trackScreenAction(
                        "PERSONAL_DETAILS_SCREEN",
                        "PERSONAL_DETAILS_HEIGHT_PICKER_ACTION"
                    )
                } else {
                    return
                }
            }
        })

        drop_down_inches_walking.setDropDownItemSelectionListener(object : CustomDropDown.ItemSelectionListener {
            override fun onSelected(value: String, isUserSelected: Boolean) {
                if (!value.equals(getString(R.string.def_inches))) {
                    viewModel.strideInchesText = value
                    if (isUserSelected) {
                        // A stride picked by hand turns off the automatic stride calculation
                        checkbox_auto_calculate.isChecked = false
                        cmsHeightSelected = false
                    }
                    updateStrideFromInputs()
                    checkProfileChanged()
                    AnalyticsTracker.trackScreenAction(
                        "PERSONAL_DETAILS_SCREEN",
                        "PERSONAL_DETAILS_WALKING_PICKER_ACTION"
                    )
                } else {
                    return
                }
            }
        })

        drop_down_feet_walking.setDropDownItemSelectionListener(object : CustomDropDown.ItemSelectionListener {
            override fun onSelected(value: String, isUserSelected: Boolean) {
                if (!value.equals(getString(R.string.def_feet))) {
                    viewModel.strideFeetText = value
                    // Same as the inches drop-down above: a user pick turns auto-calculate off, a
                    // programmatic one keeps it.
                    if (isUserSelected) {
                        checkbox_auto_calculate.isChecked = false
                        cmsHeightSelected = false
                    }
                    updateStrideFromInputs()
                    checkProfileChanged()
                    AnalyticsTracker.trackScreenAction(
                        "PERSONAL_DETAILS_SCREEN",
                        "PERSONAL_DETAILS_WALKING_PICKER_ACTION"
                    )
                } else {
                    return
                }
            }
        })
    }

    private fun setRadioListeners() {
        rbgroup_height.setOnCheckedChangeListener(this)
        rbgroup_weight.setOnCheckedChangeListener(this)
        rbgroup_gender.setOnCheckedChangeListener(this)
    }

    /**
     * Rebuilds the profile from the form and enables saving when it is not equal to editedProfile;
     * with no profile after rebuilding, the save state stays as it was.
     */
    private fun checkProfileChanged() {
        collectProfileInputs()
        val profile = viewModel.profile ?: return
        val changed = !profile.equals(viewModel.editedProfile)
        setSaveEnabled(changed)
    }

    /**
     * The date and gender block follows isManualEntryRequired, which returns false only with
     * autoCalculate set and a recorded profile.
     */
    private fun updateDateFieldsVisibility() {

        if (isManualEntryRequired()) {
            showView(tv_dob)
            showView(tv_mm_picker)
            showView(tv_dd_picker)
            showView(tv_yyyy_picker)
            showView(tv_gender)
            showView(rbgroup_gender)
        } else {
            hideView(tv_dob)
            hideView(tv_mm_picker)
            hideView(tv_dd_picker)
            hideView(tv_yyyy_picker)
            hideView(tv_gender)
            hideView(rbgroup_gender)
        }
    }

    /**
     * Step 2 with autoCalculate collapses the stride drop-downs; every other case shows them.
     */
    private fun updateWalkingVisibility() {
        if (currentStep == 2 && autoCalculate) {
            collapseView(drop_down_feet_walking)
            collapseView(drop_down_inches_walking)
        } else {
            showView(drop_down_feet_walking)
            showView(drop_down_inches_walking)
        }
    }

    /**
     * Despite the name this also hides the stride title, value and auto-calculate checkbox.
     */
    private fun hideWeightViews() {
        hideView(ll_weight_value)
        hideView(relative_layout_weight_title)
        hideView(linear_layout_stride_title)
        hideView(framelayout_stride_value)
        hideView(checkbox_auto_calculate)
    }

    /**
     * Fills the height error with the allowed range for the "height" key, each bound formatted to
     * one decimal.
     */
    private fun showHeightError() {
        showView(tv_feet_error)
        tv_feet_error.text = String.format(
            getString(R.string.def_height_error),
            viewModel.getHeightRange("height").formatOneDecimal(),
            viewModel.getStrideRange("height").formatOneDecimal()
        )
    }

    private var isHeightDropDownSelectionUpdated = true

    /**
     * Fills the stride error with both bounds of the range for the "stride" key.
     */
    private fun updateWalkingStrideError() {
        findViewById<AppCompatTextView>(R.id.tv_feet_walk_error).show()
        val content = String.format(
            getString(R.string.personal_information_walking_stride_length),
            formatNullableNumber(viewModel.getHeightRange("stride")),
            formatNullableNumber(viewModel.getStrideRange("stride"))
        )
        findViewById<TextView>(R.id.tv_feet_walk_error).text = content
    }

    private fun showStrideHelp() {
        AnalyticsTracker.trackScreenAction(
            "PERSONAL_DETAILS_SCREEN", "PERSONAL_INFORMATION_HELP_ACTION"
        )
        showFullScreenDialog(
            title = getString(R.string.personal_information_walking_stride),
            message = getString(R.string.personal_information_walking_stride_help),
            isCancelable = true
        )
    }

    /**
     * Because the radio handlers set weightUnit only after validating, a rejected switch shows the
     * range of the unit still in use. The stone message formats four slider values with "#.#", so
     * 6.0 prints "6" and 6.5 prints "6.5", each followed by a stone or pound label.
     */
    private fun updateWeightError() {
        findViewById<AppCompatTextView>(R.id.tv_weight_error).show()
        when (weightUnit) {
            ProfileConstants.WeightUnit.IS_KG -> {
                val content = String.format(
                    getString(R.string.def_weight_kg_error),
                    formatNullableNumber(viewModel.getMinWeight("kg")),
                    formatNullableNumber(viewModel.getMaxWeight("kg"))
                )
                findViewById<TextView>(R.id.tv_weight_error).text = content
            }
            ProfileConstants.WeightUnit.IS_LBS -> {
                val content = String.format(
                    getString(R.string.def_weight_lbs_error),
                    viewModel.getMinWeight("lbs").toInt(),
                    viewModel.getMaxWeight("lbs").toInt()
                )
                findViewById<TextView>(R.id.tv_weight_error).text = content
            }
            else -> {
                // Stone limits are shown as stone and pound parts
                val content = String.format(
                    getString(R.string.def_weight_stone_error_message),
                    DecimalFormat("#.#").format(viewModel.heightSliderValues[0]),
                    getString(R.string.def_stone),
                    DecimalFormat("#.#").format(viewModel.heightSliderValues[1]),
                    getString(R.string.def_lb),
                    DecimalFormat("#.#").format(viewModel.weightSliderValues[0]),
                    getString(R.string.def_stone),
                    DecimalFormat("#.#").format(viewModel.weightSliderValues[1]),
                    getString(R.string.def_lb)
                )
                findViewById<TextView>(R.id.tv_weight_error).text = content
            }
        }
    }

    /**
     * Handles all three groups by checked button id; handlers that restore an earlier button
     * detach this listener first so their own setChecked calls do not come back here.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_kg_weight -> handleWeightUnitChange(group)
            R.id.rb_lbs_weight -> onWeightLbsChecked(group)
            R.id.rb_st_weight -> onWeightStChecked(group)
            R.id.rb_male -> selectOption("male", findViewById<RadioButton>(R.id.rb_male))
            R.id.rb_female -> selectOption("female", findViewById<RadioButton>(R.id.rb_female))
            R.id.rb_cms_height -> refreshHeightFields()
            R.id.rb_feet_height -> handleHeightFeetChecked(group)
        }
    }

    /**
     * Step 1 hides the date and gender block and shows the weight inputs and disclaimer; any other
     * step hides weight, stride, the auto-calculate checkbox and the routine list.
     */
    private fun applyInputVisibility() {
        if (currentStep == 1) {
            findViewById<AppCompatTextView>(R.id.tv_dob).hide()
            findViewById<AppCompatTextView>(R.id.tv_mm_picker).hide()
            findViewById<AppCompatTextView>(R.id.tv_dd_picker).hide()
            findViewById<AppCompatTextView>(R.id.tv_yyyy_picker).hide()
            findViewById<AppCompatTextView>(R.id.tv_gender).hide()
            findViewById<RadioGroup>(R.id.rbgroup_gender).hide()
            findViewById<RelativeLayout>(R.id.relative_layout_weight_title).show()
            findViewById<LinearLayoutCompat>(R.id.ll_weight_value).show()
            findViewById<AppCompatImageView>(R.id.iv_weight_disclaimer).show()
        } else {
            findViewById<AppCompatTextView>(R.id.tv_weight).hide()
            findViewById<RelativeLayout>(R.id.relative_layout_weight_title).hide()
            findViewById<LinearLayoutCompat>(R.id.ll_weight_value).hide()
            findViewById<RadioButton>(R.id.rb_kg_weight).hide()
            findViewById<RadioButton>(R.id.rb_lbs_weight).hide()
            findViewById<RadioButton>(R.id.rb_st_weight).hide()
            findViewById<AppCompatEditText>(R.id.et_weight).hide()
            findViewById<AppCompatTextView>(R.id.tv_walking_stride).hide()
            findViewById<CustomDropDown>(R.id.drop_down_feet_walking).invisible()
            findViewById<CustomDropDown>(R.id.drop_down_inches_walking).invisible()
            findViewById<AppCompatEditText>(R.id.feet_walking_edit_text).hide()
            findViewById<AppCompatCheckBox>(R.id.checkbox_auto_calculate).hide()
            findViewById<AppCompatTextView>(R.id.tv_doyou).hide()
            findViewById<AppCompatImageButton>(R.id.img_help).hide()
            findViewById<RecyclerView>(R.id.recyclerView_prefs).hide()
        }
    }

    /**
     * Selects the height drop-down items equal to the stored feet and inches texts, marks
     * included, e.g. "5'" and "7\""; unlike selectInchesHeight the match is exact.
     */
    private fun selectHeightDropDowns() {
        for ((index, value) in feetHeightMap.values.withIndex()) {
            if (value == viewModel.heightFeetText) {
                findViewById<CustomDropDown>(R.id.drop_down_feet_height).setSelection(index)
            }
        }
        for ((index, value) in inchesHeightMap.values.withIndex()) {
            if (value == viewModel.heightInchesText) {
                findViewById<CustomDropDown>(R.id.drop_down_inches_height).setSelection(index)
            }
        }
    }

    /**
     * Mirrors the typed weight into the view model's profileSnapshot: stone with pounds (empty
     * pounds as 0) combined by stonePoundsToFloat and passed through toPounds, kg as typed, any
     * other unit through toPounds, and an empty field as null. Nothing is written while
     * profileSnapshot is null.
     */
    fun copyWeightToProfile() {
        val rawWeight = (findViewById<AppCompatEditText>(R.id.et_weight)).text.toString()
            .formatTwoDecimalsFromComma()
        val rawWeightLbs = (findViewById<AppCompatEditText>(R.id.et_weight_lbs)).text.toString()
            .formatTwoDecimalsFromComma()
        if (findViewById<RadioButton>(R.id.rb_st_weight).isChecked && rawWeight.isNotEmpty()) {
            val finalWeightStLbs = UnitConverter.stonePoundsToFloat(
                floatArrayOf(
                    rawWeight.toFloat(),
                    if (rawWeightLbs.isNotEmpty()) rawWeightLbs.toFloat() else 0.0f
                )
            )
            viewModel.profileSnapshot?.also {
                it.weight = (UnitConverter.toPounds(finalWeightStLbs)).toDouble()
            }
        } else {
            if (rawWeight.isNotEmpty()) {
                if (findViewById<RadioButton>(R.id.rb_kg_weight).isChecked) {
                    UnitConverter.roundTenth(rawWeight.toFloat())
                    viewModel.profileSnapshot?.also {
                        it.weight = rawWeight.toDouble()
                    }
                } else {
                    viewModel.profileSnapshot?.also {
                        it.weight = (UnitConverter.toPounds(rawWeight.toFloat())).toDouble()
                    }
                }
            } else {
                viewModel.profileSnapshot?.also {
                    it.weight = null
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result codes 100 and 201 are handed on to the caller
        when (resultCode) {
            100 -> {
                setResult(100)
                finish()
            }
            201 -> {
                setResult(201)
                finish()
            }
        }
        // RESULT_OK from request 0, the code used for every screen started here, is passed back
        // the same way.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Read from getUnitsMode in onCreate.
     */
    private var unitsMode: Int = 0
    private var isFirstLoad = true
    private var selectedValue = ""

    override fun getTitleView() : TextView {
        return tv_toolbar_title
    }

    /**
     * Order matters: the view model exists before readIntentExtras may look up a device; extras
     * are read before the toolbar and views depend on them; setupViews builds the lateinit maps
     * and sets the step before the listeners that read them are attached; loadRoutines runs last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal_information)
        viewModel = ViewModelProvider(this).get(PersonalInfoViewModel::class.java)
        val vitalSightViewModel = ViewModelProvider(this).get(VitalSightPairingViewModel::class.java)
        binding.setViewModel(viewModel)
        binding.setIconProvider(DrawableResolver)
        readIntentExtras()
        setupToolbarAndTitle()
        unitsMode = getUnitsMode(this)
        viewModel.loadProfile()
        setupViews()
        observeViewModel()
        setClickListeners()
        setDropDownListeners()
        setRadioListeners()
        setupInputListeners()
        loadRoutines()
    }

    /**
     * Splits a length into feet and inches and writes them as stride drop-down texts;
     * refreshAllFields passes the stride here.
     */
    private fun showHeightInFeetInches(d: Double) {
        UnitConverter.toFootInchFraction(d.toFloat())?.let {
            showHeightFeetInches(it)
        }
    }

    /**
     * Writes only while the weight row is visible, then moves the cursor to the end.
     */
    private fun showWeightInKg(d: Double) {
        if (ll_weight_value.visibility == View.VISIBLE) {

            UnitConverter.toScaledUnit(d)?.let {
                et_weight.setText(it)
            }
            et_weight.setSelection(et_weight.text.toString().length)
        }
    }

    private fun showWeightAsFloat(d: Double) {
        if (ll_weight_value.visibility == View.VISIBLE) {

            UnitConverter.roundTenth(d.toFloat()).let {
                et_weight.setText(it.toString())
            }
            et_weight.setSelection(et_weight.text.toString().length)
        }
    }

    /**
     * Splits the value into stone and pounds parts; the stone part is formatted with "#.#" while
     * the pounds part prints as a plain float, e.g. 4.0 stays "4.0". The pounds field and its unit
     * become visible.
     */
    private fun showWeightInLbs(d: Double) {
        if (ll_weight_value.visibility == View.VISIBLE) {

            UnitConverter.stonePoundsToFloat(d.toFloat()).also {

                actv_weight_unit_lbs.visibility = View.VISIBLE
                et_weight_lbs.visibility = View.VISIBLE

                et_weight.setText(DecimalFormat("#.#").format(it[0]).toString())
                et_weight_lbs.setText(it[1].toString())
            }
            et_weight.setSelection(et_weight.text.toString().length)
        }
    }

    /**
     * Each date field reopens the picker unless another date field holds focus, in which case a
     * showing picker is dismissed instead. Taps on value rows and unit labels focus the matching
     * field, open the keyboard and put the cursor at the end.
     */
    override fun onClick(v: View?) {

        when(v?.id) {
            R.id.btn_next_goals -> {
                AnalyticsTracker.trackScreenAction("PERSONAL_DETAILS_SCREEN",
                    "PERSONAL_DETAILS_NEXT_GOAL_ACTION")
                validateCurrentStep()
            }
            R.id.tv_mm_picker -> {
                datePickerDialog?.let {
                    if (tv_dd_picker.hasFocus() || tv_yyyy_picker.hasFocus()) {
                        if (it.isShowing)
                            it.dismiss()
                    } else {
                        showDatePicker()
                    }
                } ?: run {
                    showDatePicker()
                }
            }
            R.id.tv_dd_picker -> {
                datePickerDialog?.let {
                    if (tv_mm_picker.hasFocus() || tv_yyyy_picker.hasFocus()) {
                        if (it.isShowing)
                            it.dismiss()
                    } else {
                        showDatePicker()
                    }
                } ?: run {
                    showDatePicker()
                }
            }
            R.id.tv_yyyy_picker -> {
                datePickerDialog?.let {
                    if (tv_mm_picker.hasFocus() || tv_dd_picker.hasFocus()) {
                        if (it.isShowing)
                            it.dismiss()
                    } else {
                        showDatePicker()
                    }
                } ?: run {
                    showDatePicker()
                }
            }
            R.id.img_help -> showStrideHelp()
            R.id.lyt_feet_walking,
            R.id.tv_feet_walking_unit -> {
                // Show soft keyboard
                feet_walking_edit_text.requestFocus()
                feet_walking_edit_text.showSoftKeyboard()
                if (feet_walking_edit_text.text?.isNotEmpty() == true) {
                    feet_walking_edit_text?.text?.let { feet_walking_edit_text.setSelection(it.length) }
                }
            }
            R.id.ll_weight_value,
            R.id.actv_weight_unit->{
                // Show soft keyboard
                et_weight.requestFocus()
                et_weight.showSoftKeyboard()
                if (et_weight.text?.isNotEmpty() == true) {
                    et_weight?.text?.let { et_weight.setSelection(it.length) }
                }
            }
            R.id.ll_height_value,
            R.id.actv_height_unit-> {
                // Show soft keyboard
                et_feet_height.requestFocus()
                et_feet_height.showSoftKeyboard()
                if (et_feet_height.text?.isNotEmpty() == true) {
                    et_feet_height?.text?.let { et_feet_height.setSelection(it.length) }
                }
            }

            R.id.iv_weight_disclaimer ->{

                // The disclaimer names the heart-guide weight maximum in the unit in use:
                // converted for kg, as stored for lbs, and split into stone and pounds parts for
                // stone.
                val msg: String = when (weightUnit) {
                    ProfileConstants.WeightUnit.IS_KG -> {
                        String.format(
                            getString(R.string.weight_disclaimer),
                            viewModel.convertWeight(UserMetricConfig.getMaxWeightForHGPound()).formatNullableNumber(),
                            getString(R.string.def_kg)
                        )
                    }
                    ProfileConstants.WeightUnit.IS_LBS -> {
                        String.format(
                            getString(R.string.weight_disclaimer),
                            UserMetricConfig.getMaxWeightForHGPound().toString(),
                            getString(R.string.def_lbs)
                        )
                    }
                    else -> {
                        String.format(
                            getString(R.string.weight_disclaimer),
                            DecimalFormat("#.#").format(UnitConverter.splitStonePounds(
                                UserMetricConfig.getMaxWeightForHGPound())[0]),
                            "${getString(R.string.def_stone)} ${
                                DecimalFormat("#.#").format(UnitConverter.splitStonePounds(
                                    UserMetricConfig.getMaxWeightForHGPound())[1])
                            }${getString(R.string.def_lb)}"
                        )
                    }
                }
                showFullScreenDialog(
                    title = getString(R.string.def_weight),
                    message = msg,
                    isCancelable = true
                )
            }
        }
    }

    /**
     * Chooses the inches list by the feet selection: the maximum feet (viewModel.maxHeight
     * followed by a foot mark) uses getHeightInchesList and clamps above; the minimum feet uses
     * getHeightInchesRange and clamps below; any other value uses the full options. Empty feet
     * text changes nothing.
     */
    private fun updateInchesDropDown(s: String) {
        if (s.isNotEmpty()) {
            if (s == "${viewModel.maxHeight}'") {
                inchesHeightMap = viewModel.getHeightInchesList(this).map { it to it }.toMap()
                populateDropDown(drop_down_inches_height, inchesHeightMap)

                clampHeight(true)
            } else if (s == "${UserMetricConfig.getMinFeet("height")}'") {
                inchesHeightMap = viewModel.getHeightInchesRange(this).map { it to it }.toMap()
                populateDropDown(drop_down_inches_height, inchesHeightMap)

                clampHeight(false)
            }
            else {
                inchesHeightMap = viewModel.getHeightInchesOptions(this).map { it to it }.toMap()
                populateDropDown(drop_down_inches_height, inchesHeightMap)

                selectInchesHeight()
            }
        }
    }

    /**
     * An unknown identifier starts nothing. isPrimary false opens the legacy instructions, true
     * the non-telehealth ones, both with the identifier and request code 0.
     */
    private fun openDeviceInstructions(identifier: String) {
        DeviceListManager.getDeviceFromIdentifier(identifier)?.let { ixdadexDevice ->

            when (ixdadexDevice.isPrimary) {
                false -> {
                    val addExtras: (Intent) -> Unit = { intent ->
                        intent.putExtra("device_identifier", identifier)
                    }
                    Intent(
                        this, LegacyOtherInstructionActivity::class.java
                    ).apply {
                        addExtras(this)
                        startActivityForResult(this, 0)
                    }
                }
                else -> {
                    val addExtras: (Intent) -> Unit = { intent ->
                        intent.putExtra("device_identifier", identifier)
                    }
                    Intent(
                        this,
                        NonTelehealthInstructionActivity::class.java
                    ).apply {
                        addExtras(this)
                        startActivityForResult(
                            this, 0
                        )
                    }
                }
            }
        }
    }

    /**
     * Keeps the inches part of the stored height within the allowed range and refreshes
     * the height display.
     *
     * @param isLbsUnit whether inches above the maximum are clamped as well.
     */
    private fun clampHeight(isLbsUnit: Boolean) {
        if (viewModel.heightInchesText.isEmpty()) {
            findViewById<CustomDropDown>(ViewIds.drop_down_inches_height).setSelection(1)
        }

        val heightInches = viewModel.heightInchesText
        if (heightInches.isNotEmpty()) {
        val width = heightInches.replace("\"", "")
        val inches: Int = if (width.isNotEmpty()) {
            width.toInt()
        } else {
            UnitConverter.toFootInchFraction(width.toFloat())?.get(1) ?: 0
        }
        // Inches above the maximum are cut to it only in the max-feet case; inches below the
        // minimum are raised only when the feet part, mark stripped, equals the minimum feet, e.g.
        // "4'" against a minimum of 4.
        if (isLbsUnit && inches > UserMetricConfig.getMaxInch("height")) {
            viewModel.heightInchesText = UserMetricConfig.getMaxInch("height").toString()
        } else if (inches < UserMetricConfig.getMinInch("height")) {
            val minFeetInch = UserMetricConfig.getMinFeet("height").toString()
            val ft = viewModel.heightFeetText.replace("'", "")
            if (minFeetInch==ft){
                viewModel.heightInchesText =
                    UserMetricConfig.getMinInch("height").toString()
            }
        }
            // The clamped text is then reselected in the drop-down.
            selectInchesHeight()
         }
    }

    // ════════════════════════ Weight ════════════════════════

    private fun updateWeightText(weightText: String) {
        // Does nothing while the weight row is hidden. A trailing ".0" is dropped before display,
        // e.g. "154.0" becomes "154" while "154.5" stays.
        val llWeightValue = findViewById<LinearLayoutCompat>(ViewIds.ll_weight_value)
        if (llWeightValue.visibility != View.VISIBLE) return

        var cleaned = weightText
        if (cleaned.isNotEmpty() &&
            cleaned[cleaned.length - 2] == '.' &&
            cleaned[cleaned.length - 1] == '0'
        ) {
            cleaned = cleaned.substring(0, cleaned.length - 2)
        }
        findViewById<AppCompatEditText>(ViewIds.et_weight).setText(formatNumberString(cleaned))
        findViewById<AppCompatEditText>(ViewIds.et_weight).text?.let {
            findViewById<AppCompatEditText>(ViewIds.et_weight).setSelection(it.length)
        }
    }

    override fun getActionButton(): AppCompatButton {
        return findViewById(ViewIds.toolbar_button)
    }

    /** Shows the stride [value] (centimetres, as saved from it) in the feet-walking input field. */
    private fun showFeetWalkingValue(value: Double) {
        val feetWalkingValue = findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text)
        feetWalkingValue.setText(
            UnitConverter.toScaledUnit(value)?.let { formatNumberString(it) }
        )
    }

    // ════════════════════════ RadioGroup ════════════════════════

    /**
     * Handles the lbs weight option: validates the entered weight and, if it is valid,
     * switches the weight input to pounds.
     */
    private fun onWeightLbsChecked(group: RadioGroup) {
        AnalyticsTracker.instance.trackScreenAction(
            "PERSONAL_DETAILS_SCREEN",
            "PERSONAL_DETAILS_WEIGHT_LBS_ACTION"
        )
        // Leaving stone needs both stone and pounds filled for the combined value; otherwise
        // pendingWeight stays empty.
        if (weightUnit == IS_ST && findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString().isNotEmpty() && findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).text.toString().isNotEmpty()) {
            val stone = formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString())
            val pounds = formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).text.toString())
            pendingWeight = UnitConverter.stonePoundsToKgDefault(floatArrayOf(stone.toFloat(), pounds.toFloat())).toString()
        }
        val weight = if (weightUnit == IS_ST) pendingWeight else findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString().trim()
        val parsed = formatTwoDecimalsFromComma(weight)

        if(parsed!=null) {
            var validWeight = formatTwoDecimalsFromComma(parsed)

            if (validWeight.isNotEmpty() && !viewModel.isWeightValid(validWeight, "kg")) {
                // Restores the earlier radio with the listener detached, so these setChecked calls
                // do not re-enter onCheckedChanged, then shows the error for the unit still in
                // use.
                group.setOnCheckedChangeListener(null)
                findViewById<RadioButton>(ViewIds.rb_lbs_weight).isChecked = false
                findViewById<RadioButton>(ViewIds.rb_kg_weight).isChecked = weightUnit == IS_KG
                findViewById<RadioButton>(ViewIds.rb_st_weight).isChecked = weightUnit == IS_ST
                updateWeightError()
                group.setOnCheckedChangeListener(this)
                return
            }
            findViewById<RadioButton>(ViewIds.rb_kg_weight).isChecked = false
            findViewById<RadioButton>(ViewIds.rb_st_weight).isChecked = false

            findViewById<AppCompatEditText>(ViewIds.et_weight).hint = getString(R.string.def_lbs)
            findViewById<AppCompatTextView>(ViewIds.actv_weight_unit).text = getString(R.string.def_lbs)
            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).visibility = View.GONE
            findViewById<AppCompatTextView>(ViewIds.actv_weight_unit_lbs).visibility = View.GONE
            viewModel.applyWeightInputFilter(findViewById<AppCompatEditText>(ViewIds.et_weight), "lbs")
            updateNextButtonState()

            // A trailing dot is dropped before conversion, e.g. "72." becomes "72".
            if (validWeight.isNotEmpty() && validWeight[validWeight.length - 1] == '.') {
                validWeight = validWeight.substring(0, validWeight.length - 1)
            }
            // Only plain digits with an optional fractional part are converted from kilograms;
            // any other text leaves the field as it is.
            if (validWeight.isNotEmpty() && Regex("\\d+(?:\\.\\d+)?").matches(validWeight)) {
                updateWeightText(
                    UnitConverter.roundTenth(UnitConverter.kgToLbs(validWeight.toFloat())).toString()
                )
            }
        }
        pendingWeight = ""
        // weightUnit changes only here, after the error path has returned.
        weightUnit = IS_LBS
        checkProfileChanged()
    }

    /** Writes both parts of [heightFeetInches] to the view model in feet / inches notation. */
    private fun showHeightFeetInches(heightFeetInches: IntArray) {
        // Locale.US keeps ASCII digits; e.g. [2, 4] gives "2'" and "4\"", which
        // restoreDropDownSelections then matches.
        viewModel.strideFeetText = String.format(Locale.US,"%d\'", heightFeetInches[0])
        viewModel.strideInchesText = String.format(Locale.US,"%d\"", heightFeetInches[1])
        restoreDropDownSelections()
    }

    /** Persists [heightFeetInches] to the ViewModel and refreshes the feet/inches drop-downs. */
    private fun storeHeightFeetInches(heightFeetInches: IntArray) {
        // e.g. [5, 7] gives "5'" and "7\"", the form selectHeightDropDowns matches against.
        viewModel.heightFeetText = String.format("%s\'", heightFeetInches[0])
        viewModel.heightInchesText = String.format("%s\"", heightFeetInches[1])
        selectHeightDropDowns()
    }

    /**
     * Handles the stone weight option: validates the entered weight and, if it is valid,
     * switches the weight input to stone and pounds.
     */
    private fun onWeightStChecked(group: RadioGroup) {
        AnalyticsTracker.instance.trackScreenAction(
            "PERSONAL_DETAILS_SCREEN",
            "PERSONAL_DETAILS_WEIGHT_ST_ACTION"
        )
        val weight = findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString()
        val parsed = formatTwoDecimalsFromComma(weight.trim())
        if (parsed!=null){
            var validWeight = formatTwoDecimalsFromComma(parsed)

            // The entered weight is checked in the unit still in use, named by getWeightUnitLabel.
            if (validWeight.isNotEmpty() && !viewModel.isWeightValid(validWeight, viewModel.getWeightUnitLabel(weightUnit))) {
                group.setOnCheckedChangeListener(null)
                findViewById<RadioButton>(ViewIds.rb_lbs_weight).isChecked = weightUnit == IS_LBS
                findViewById<RadioButton>(ViewIds.rb_kg_weight).isChecked = weightUnit == IS_KG
                findViewById<RadioButton>(ViewIds.rb_st_weight).isChecked = false
                updateWeightError()
                group.setOnCheckedChangeListener(this)
                return
            }
            //Update UI
            findViewById<RadioButton>(ViewIds.rb_kg_weight).isChecked = false
            findViewById<RadioButton>(ViewIds.rb_lbs_weight).isChecked = false

            // The pounds field gets its own decimal filter and is shown for the second part of the
            // stone value.
            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).filters = arrayOf<InputFilter>(
                DecimalDigitsInputFilter(1)
            )
            findViewById<AppCompatEditText>(ViewIds.et_weight).hint = getString(R.string.def_stone)
            findViewById<AppCompatTextView>(ViewIds.actv_weight_unit).text = getString(R.string.def_stone)
            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).visibility = View.VISIBLE
            viewModel.applyWeightInputFilter(findViewById<AppCompatEditText>(ViewIds.et_weight), "st")

            updateNextButtonState()

            if (validWeight.isNotEmpty() && validWeight[validWeight.length - 1] == '.') {
                validWeight = validWeight.substring(0, validWeight.length - 1)
            }

            if (validWeight.isNotEmpty() && Regex("\\d+(?:\\.\\d+)?").matches(validWeight)) {
                // Coming from lbs the number is split with splitStonePounds, from kg with
                // toStonePoundsFloat; both results fill the two fields through
                // displayWeightValues.
                if (weightUnit == IS_LBS) {
                    displayWeightValues(validWeight.toFloat().let { UnitConverter.splitStonePounds(it) })
                } else {
                    displayWeightValues(validWeight.toFloat().let { UnitConverter.toStonePoundsFloat(it) })
                }
            }
        }

        weightUnit = IS_ST
        checkProfileChanged()
    }

    /** Selects the cm height option without notifying the group's listener. */
    private fun onHeightCmsChecked(group: RadioGroup) {
        group.setOnCheckedChangeListener(null)
        findViewById<RadioButton>(ViewIds.rb_feet_height).isChecked = false
        findViewById<RadioButton>(ViewIds.rb_cms_height).isChecked = true
        group.setOnCheckedChangeListener(this)
    }

    /**
     * Checks the height against the unit on the radio, not the cmsHeightSelected field, which the
     * local of the same name shadows here. In cm mode empty text fails when required or when a
     * body-composition or heart-guide device is active, numeric text must be in range, and other
     * text passes. In ft/in mode an optional height passes and a required one needs both parts. A
     * passing height then needs a valid weight if its row is visible and a valid stride if one is
     * typed.
     */
    private fun validateHeight(isHeightRequired: Boolean): Boolean {

        var cmsHeightSelected = findViewById<RadioButton>(ViewIds.rb_cms_height).isChecked
        var isValid = if (cmsHeightSelected) {

            if (findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString().isEmpty() && isHeightRequired) {
                showHeightError()
                false
            } else if (findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString()
                    .isEmpty() && (ConnectedDeviceRepository.isBodyCompositionActive() || ConnectedDeviceRepository.hasActiveHeartGuide())
            ) {
                showHeightError()
                false
            } else {
                findViewById<AppCompatTextView>(ViewIds.tv_feet_error).hideView()
                val raw = formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString())
                if (raw != null && raw.isNotEmpty() && raw.matches(Regex("\\d+(?:\\.\\d+)?"))) {
                    val value = raw.toFloat()
                    if (viewModel.isHeightInRange(value)) {
                        true
                    } else {
                        showHeightError()
                        false
                    }
                } else {
                    true
                }
            }
        } else if (!isHeightRequired) {
            true
        } else {
            if (viewModel.heightFeetText.isEmpty() || viewModel.heightInchesText.isEmpty()) {
                showHeightError()
                false
            } else {
                true
            }
        }

        if (findViewById<RelativeLayout>(ViewIds.relative_layout_weight_title).visibility == View.VISIBLE && isValid) {
            isValid = validateWeight()
        }

        if (isValid) {
            if (!findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).text.isNullOrBlank()) {
                if (!viewModel.isStrideValid(formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).text.toString()))) {
                    updateWalkingStrideError()
                    isValid = false
                }
            }
        }
        return isValid
    }

    /**
     * Formats the cm value through UnitConverter and shows it; clearing focus afterwards runs the
     * field's focus-loss check if it had focus.
     */
    private fun displayHeight(cmValue: Double) {
        val formatted = UnitConverter.formatHeightDisplay(cmValue.toFloat())
        if (formatted != null) {
            formatNumberString(formatted)?.let { findViewById<AppCompatEditText>(ViewIds.et_feet_height).setText(it) }
        }
        findViewById<AppCompatEditText>(ViewIds.et_feet_height).clearFocus()
    }

    /**
     * Switching to kg: leaving stone first combines both stone fields into pendingWeight, then the
     * entered value is checked. A rejection restores the earlier radio and shows its error;
     * otherwise the field switches to kg with its filter and the value is converted for display.
     */
    private fun handleWeightUnitChange(group: RadioGroup) {
        AnalyticsTracker.trackScreenAction("PERSONAL_DETAILS_SCREEN", "PERSONAL_DETAILS_WEIGHT_KG_ACTION")

        // Before changing the unit, take care of the cached user inputs specified by users
        if (weightUnit == ProfileConstants.WeightUnit.IS_ST) {
            if (findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString().isNotEmpty() && findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).text.toString().isNotEmpty()) {
                val values = floatArrayOf(
                    formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString()).toFloat(),
                    formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).text.toString()).toFloat()
                )

                // Recombine it to float for the case of switching units (from Stone to KG)
                val floatValue = UnitConverter.stonePoundsToFloat(values)
                pendingWeight = floatValue.toString()
            }
        }

        val raw = if (weightUnit == ProfileConstants.WeightUnit.IS_ST) {
            pendingWeight
        } else {
            findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString().trim()
        }
        val formatted = formatTwoDecimalsFromComma(raw)
        if (formatted != null) {
            var input = formatTwoDecimalsFromComma(formatted)

            if (input.isNotEmpty() && !viewModel.isWeightValid(input, "lbs")) {
                group.setOnCheckedChangeListener(null)
                findViewById<RadioButton>(ViewIds.rb_lbs_weight).isChecked = weightUnit == ProfileConstants.WeightUnit.IS_LBS
                findViewById<RadioButton>(ViewIds.rb_kg_weight).isChecked = false
                findViewById<RadioButton>(ViewIds.rb_st_weight).isChecked =
                    weightUnit == ProfileConstants.WeightUnit.IS_ST
                updateWeightError()
                group.setOnCheckedChangeListener(this)
                return
            }

            findViewById<RadioButton>(ViewIds.rb_st_weight).isChecked = false
            findViewById<RadioButton>(ViewIds.rb_lbs_weight).isChecked = false
            findViewById<EditText>(ViewIds.et_weight).hint = getString(R.string.def_kg)
            findViewById<AppCompatTextView>(ViewIds.actv_weight_unit).text = getString(R.string.def_kg)
            findViewById<EditText>(ViewIds.et_weight_lbs).visibility = View.GONE
            findViewById<AppCompatTextView>(ViewIds.actv_weight_unit_lbs).visibility = View.GONE
            viewModel.applyWeightInputFilter(findViewById<AppCompatEditText>(ViewIds.et_weight), "kg")
            updateNextButtonState()

            // Attempt to convert it only when input is not empty (it could be switching from stone as one example)
            if (input.isNotEmpty()) {
                // A trailing dot is removed first, e.g. "150." becomes "150".
                if (input[input.length - 1] == '.') {
                    input = input.substring(0, input.length - 1)
                }
                if (input.isNotEmpty() && input.matches(Regex("\\d+(?:\\.\\d+)?"))) {
                    updateWeightText(UnitConverter.toPounds(input.toFloat()).toString())
                }
            }
        }

        pendingWeight = ""
        weightUnit = ProfileConstants.WeightUnit.IS_KG
        checkProfileChanged()
    }

    /**
     * Lists with one entry or none hide the drop-down instead of populating it.
     */
    private fun populateDropDown(dropDown: CustomDropDown, map: Map<String, String>) {
        if (map.size <= 1) {
            dropDown.hideView()
        } else {
            dropDown.populate(map, true)
        }
    }

    /**
     * Checks the button, stores option as the gender text in goalValue, then refreshes Next and
     * the change check.
     */
    private fun selectOption(option: String, radioButton: RadioButton) {
        radioButton.isChecked = true
        goalValue = option
        updateNextButtonState()
        checkProfileChanged()
    }

    private fun displayWeightValues(weightValueArray: FloatArray) {
        // Only update if the weight value fields are shown
        if (findViewById<LinearLayoutCompat>(ViewIds.ll_weight_value).visibility == View.VISIBLE) {
            // #.# means the decimal will only show if there needs to be one
            findViewById<AppCompatEditText>(ViewIds.et_weight).setText(DecimalFormat("#.#").format(weightValueArray[0]))
            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).setText(DecimalFormat("#.#").format(weightValueArray[1]))
            if (findViewById<AppCompatEditText>(ViewIds.et_weight).text != null) {
                findViewById<AppCompatEditText>(ViewIds.et_weight).setSelection(
                    findViewById<AppCompatEditText>(ViewIds.et_weight).text!!.length
                )
            }
        }
    }

    /**
     * Given cm text, stores the matching feet and inches and rebuilds the inches list for the new
     * feet. With auto-calculate on the stride is recomputed and the stride drop-downs shown; with
     * it off and a typed stride, that stride is split into stride drop-down texts. Empty text only
     * shows the stride row.
     */
    private fun applyHeightValue(centimeters: String) {
        if (centimeters.isNotEmpty()) {
            val feetInches = UnitConverter.toFootInchFraction(centimeters.toFloat())
            feetInches?.let { storeHeightFeetInches(it) }
            updateInchesDropDown(viewModel.heightFeetText)

            if (viewModel.heightInchesText.isNotEmpty() && cmsHeightSelected) {
                refreshFeetInput()
                findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).showView()
                updateWalkingVisibility()
            } else if (findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).text?.isNotEmpty() == true && !cmsHeightSelected) {
                val walkingMeters = formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).text.toString()).toFloat()
                val displayFeetInches = UnitConverter.toFootInchFraction(walkingMeters)
                if (displayFeetInches != null) {
                    showHeightFeetInches(displayFeetInches)
                }
            }
        } else {
            findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).showView()
            updateWalkingVisibility()
        }
    }

    /**
     * Switching to ft/in: a numeric cm height in range is converted; one out of range shows the
     * error and turns the cm radio back on without re-entering this listener; non-numeric text
     * hides the height drop-downs and resets all four to position 0. Then the cm row is hidden and
     * the height drop-downs shown, reset to position 0 when the cm text is blank.
     */
    private fun handleHeightFeetChecked(group: RadioGroup) {
        AnalyticsTracker.trackScreenAction("PERSONAL_DETAILS_SCREEN", "YOUR_PERSONAL_DETAIL_HEIGHT_FEET_ACTION")
        findViewById<AppCompatTextView>(ViewIds.tv_feet_walk_error).hideView()
        viewModel.setHeightUnit(findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString())

        val feetHeightText = findViewById<AppCompatEditText>(ViewIds.et_feet_height).text
        if (feetHeightText != null) {
            val raw = formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString())
            if (raw != null) {
                val feetHeight = if (raw.matches(Regex("\\d+(?:\\.\\d+)?"))) raw else null
                if (feetHeight != null) {
                    if (viewModel.isHeightInRange(feetHeight.toFloat())) {
                        applyHeightValue(raw)
                    } else {
                        showHeightError()
                        onHeightCmsChecked(group)
                        return
                    }
                } else {
                    findViewById<CustomDropDown>(ViewIds.drop_down_feet_height).makeInvisible()
                    findViewById<CustomDropDown>(ViewIds.drop_down_inches_height).makeInvisible()
                    findViewById<CustomDropDown>(ViewIds.drop_down_feet_height).setSelection(
                        0
                    )
                    findViewById<CustomDropDown>(ViewIds.drop_down_inches_height)
                        .setSelection(0)
                    findViewById<CustomDropDown>(ViewIds.drop_down_feet_walking).setSelection(0)
                    findViewById<CustomDropDown>(ViewIds.drop_down_inches_walking)
                        .setSelection(0)
                }
            }
            // ft/in takes the stride from its drop-downs: the centimetres row goes, as the height's does.
            findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).hideView()

            findViewById<RadioButton>(ViewIds.rb_cms_height).isChecked = false
            findViewById<AppCompatTextView>(ViewIds.actv_height_unit).hideView()
            findViewById<LinearLayoutCompat>(ViewIds.ll_height_value).hideView()

            findViewById<CustomDropDown>(ViewIds.drop_down_feet_height).showView()
            findViewById<CustomDropDown>(ViewIds.drop_down_inches_height).showView()

            if (findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.isNullOrBlank()) {
                findViewById<CustomDropDown>(ViewIds.drop_down_feet_height).setSelection(
                    0
                )
                findViewById<CustomDropDown>(ViewIds.drop_down_inches_height).setSelection(
                    0
                )
            }

            updateWalkingVisibility()
            updateNextButtonState()
            checkProfileChanged()
        } else {
            viewModel.heightFeetText = ""
            findViewById<CustomDropDown>(ViewIds.drop_down_feet_height).clearFocus()
            findViewById<CustomDropDown>(ViewIds.drop_down_inches_height).clearFocus()
            viewModel.heightInchesText = ""

        }
    }

    /**
     * Passes the telehealth device and both flow flags, with request code 0 like the other screens
     * started here.
     */
    private fun openTelehealthInstructions(device: TeleHealthDevice) {
        startActivityForResult(
            Intent(this, TelehealthInstructionActivity::class.java).apply {
                putExtra("EXTRA_DEVICE", device)
                putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
                putExtra("EXTRA_IS_RPM_PAIR_FLOW", isPairingFlow)
            },
            0
        )
    }
}
