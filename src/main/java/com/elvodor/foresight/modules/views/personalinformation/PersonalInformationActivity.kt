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

// Form for the user's personal data (birth date, gender, height, weight, stride) and routines.
class PersonalInformationActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener,
    View.OnClickListener {

    private lateinit var binding: PersonalInfoBinding

    private lateinit var viewModel: PersonalInfoViewModel
    private var weightUnit: ProfileConstants.WeightUnit = ProfileConstants.WeightUnit.IS_LBS
    private var device: IxdadexDevice? = null


    private var inputText = ""

    private var pendingWeight: String = ""

    private var backButtonEnabled = false
    private var isFromProfile = false
    private var isOcUsMigrationPairFlow = false
    private var autoCalculate = false
    private var migratedDeviceLocalName: String? = null
    private var isPairingFlow = false
    private var cloudSync: SyncScheduler = SyncScheduler(this)
    private var cmsHeightSelected = true
    private var weightEnabled = true
    private var deviceIdentifier: String? = null
    private var goalValue: String? = null
    private lateinit var inchesHeightMap: Map<String, String>
    private lateinit var feetHeightMap: Map<String, String>
    private lateinit var inchesWalkingOptions: Map<String, String>
    private lateinit var feetWalkingOptions: Map<String, String>

    private var currentStep: Int = 0

    private var datePickerDialog: DatePickerDialog? = null
    // Created lazily on first use. refreshAllFields changes these items in place.
    private var personalRoutines = ArrayList<PersonalRoutines>()
    private val personalRoutinesAdapter: PersonalRoutinesAdapter by lazy {
        PersonalRoutinesAdapter(this, personalRoutines)
    }

    // If the stored inches text is empty, position 1 is selected first, but the loop can still
    // replace it when an entry's value with quotes stripped is empty. Quotes are stripped on both
    // sides, so 5" and 5 count as equal.
    private fun selectInchesHeight() {
        if (viewModel.heightInchesText.isEmpty()) {
            drop_down_inches_height.setSelection(1)
        }
        // The selected index is the entry's position in the map's iteration order, so the spinner
        // items must be listed in that same order.
        for ((index, entry) in inchesHeightMap.entries.iterator().withIndex()) {
            if (entry.value.replace("\"", "") ==
               viewModel.heightInchesText.replace("\"", "")
              ) {
                drop_down_inches_height.setSelection(index)
                break
            }
        }
    }

    private fun updateMeasurementVisibility() {
        if (viewModel.isProfileValid()) {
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

    private fun refreshAllFields() {
        checkbox_auto_calculate.isChecked = viewModel.isStrideAuto()
        cmsHeightSelected = viewModel.isStrideAuto()

        rb_cms_height.isChecked = viewModel.isHeightCms
        rb_kg_weight.isChecked = viewModel.isWeightKg
        rb_lbs_weight.isChecked = viewModel.isWeightLbs
        rb_st_weight.isChecked = viewModel.isWeightSt

        viewModel.stride?.toDouble()?.let { stride ->
            if (viewModel.isHeightCms) {
                showFeetWalkingValue(stride)
            } else {
                showHeightInFeetInches(stride)
            }
        }

        viewModel.weight?.toDouble()?.let { weight ->
            when {
                viewModel.isWeightKg -> {
                    weightUnit = ProfileConstants.WeightUnit.IS_KG
                    // A weight of zero or below still sets the unit but leaves the weight field
                    // unchanged.
                    if (weight > 0.0) showWeightInKg(weight)
                }

                viewModel.isWeightLbs -> {
                    weightUnit = ProfileConstants.WeightUnit.IS_LBS
                    if (weight > 0.0) showWeightAsFloat(weight)
                }

                else -> {
                    weightUnit = ProfileConstants.WeightUnit.IS_ST
                    if (weight > 0.0) showWeightInLbs(weight)
                }
            }
        }

        viewModel.height?.toDouble()?.let { height ->
            if (height > 0.0)
                if (viewModel.isHeightCms) {
                    displayHeight(height)
                } else {
                    val heightInFeetInches = viewModel.splitFeetInches(height)
                    heightInFeetInches?.let { storeHeightFeetInches(it) }
                }
        }

        // -1 marks a missing part. The date fields are filled only when all three parts are
        // present.
        val year = viewModel.birthYear?.toInt() ?: -1
        val month = viewModel.birthMonth?.toInt() ?: -1
        val day = viewModel.birthDay?.toInt() ?: -1

        if (year != -1 && month != -1 && day != -1) {
            // Formatting and then splitting on "-" gives padded parts, such as "1985-03-07" giving
            // "1985", "03", "07". This depends on the pattern having exactly three dash-separated
            // fields in year, month, day order.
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

        viewModel.dateOfBirth?.let { inputText = it }

        viewModel.male?.let { isMale ->
            if (isMale) {
                rb_male.isChecked = true
                rb_female.isChecked = false
            } else {
                rb_female.isChecked = true
                rb_male.isChecked = false
            }
        }

        val savedPrefs = viewModel.personalPreferences
        if (!savedPrefs.isNullOrEmpty()) {
            savedPrefs.forEach { preferences ->
                personalRoutines.forEach { routine ->
                    if (routine.key == preferences.key) {
                        val value: Boolean? = preferences.value
                        if (value != null) {
                            // A true preference maps to index 1 and a false one to index 2. A null
                            // value leaves the routine's current selection as it is.
                            routine.selectedIndex = if (value) 1 else 2
                        }
                    }
                }
            }
            // The routines are changed in place above, so the adapter must be told to redraw. When
            // there are no saved preferences, nothing is changed and no redraw is requested.
            personalRoutinesAdapter.notifyDataSetChanged()
        }
        // After loading, the form counts as unchanged, so saving stays disabled until the user
        // edits something.
        setSaveEnabled(false)
        weightEnabled = false
    }

    private fun saveAndExit() {
        val userPreferences = UserPreferences(this@PersonalInformationActivity)
        // The selected routines are stored as a JSON string in the user preferences.
        val selectedTags = Gson().toJson(personalRoutinesAdapter.selectedRoutines)
        userPreferences.selectedTags = selectedTags

        currentFocus?.let { hideKeyboard(it) }

        // A sync is scheduled on both exit paths, before the screen closes or moves on to goals.
        cloudSync.scheduleSync()
        // Opened from the profile without auto-calculate, the screen just closes. In every other
        // case it continues to goals.
        if (isFromProfile && !autoCalculate) {
            finish()
        } else {
            navigateToGoals()
        }
    }

    // Shows the form sections that belong to the current step.
    private fun applyStepLayout() {
        // Only steps 1 to 4 change section visibility. Any other step skips this part, but the
        // label and device rules below still apply.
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
                    hideHeightViews()
                    updateMeasurementVisibility()
                }
            }

            else -> {
            }
        }
        // Runs after the step-specific layout and before the device checks, so the heart-guide
        // block below can put the star back on the weight and stride labels cleared here.
        if (!viewModel.isProfileLinked) {
            tv_weight.text = getStringWithoutAsterisk(R.string.def_weight)
            tv_walking_stride.text =
                getStringWithoutAsterisk(R.string.personal_information_walking_stride)
        }
        // A saved profile hides the weight views unless auto-calculate is on, overriding whatever
        // the step chose.
        if (viewModel.isProfileSaved && !autoCalculate) {
            hideWeightViews()
        }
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
        // Both device checks can apply at once; the height label then gets the same starred text
        // twice, and the heart-guide labels are the last written.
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

}
