package com.elvodor.foresight.modules.views.personalinformation

import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import app.analytics.AnalyticsTracker
import settings.model.Tag
import app.databinding.PersonalInfoBinding

import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.entities.user.PersonalPreferences
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.DecimalDigitsInputFilter
import com.elvodor.foresight.global.utils.UserMetricConfig
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

import io.realm.RealmList

class PersonalInformationActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener,
    View.OnClickListener {

    private var isFromProfile = false
    private var isPairingFlow = false
    private var isOcUsMigrationPairFlow = false
    private var deviceIdentifier: String? = null
    private lateinit var ocMigratedDeviceLocalName: String
    private var currentStep = 0
    private lateinit var viewModel: PersonalInfoViewModel
    private lateinit var binding: PersonalInfoBinding
    private lateinit var feetWalkingMap: Map<String, String>
    private lateinit var inchesWalkingMap: Map<String, String>

    private var inputText: String = ""
    private var goalValue: String? = null
    private var device: IxdadexDevice? = null
    private var autoCalculate: Boolean = false
    private var backButtonEnabled: Boolean = false
    private var cmsHeightSelected = true
    private var weightEnabled: Boolean = true
    private val cloudSync = SyncScheduler(this)

    private fun restoreDropDownSelections() {
        // The selection index is the entry's position in map iteration order, so the map must be
        // ordered like the drop-down's items. If several entries share the stored value, the last
        // match wins.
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


    private fun validateFeetWalking(): Boolean {
        // Step 1 passes false to the height check; every other step passes true.
        var isWalkingValidated = validateHeight(currentStep != 1)
        if (isWalkingValidated)
            isWalkingValidated = validateWeight()

        val walkingLayout = findViewById<LinearLayoutCompat>(R.id.linear_layout_stride_title)
        if (walkingLayout.visibility == View.VISIBLE) {
            if (!viewModel.strideInchesText.isEmpty()) {
                findViewById<AppCompatTextView>(R.id.tv_feet_walk_error).show()
            } else if (!findViewById<AppCompatEditText>(R.id.feet_walking_edit_text).text.toString().isEmpty()) {
                findViewById<AppCompatTextView>(R.id.tv_feet_walk_error).show()
            } else if (!viewModel.isProfileLinked) {
                // An empty stride is accepted when no profile is linked
                return isWalkingValidated
            } else {
                isWalkingValidated = false
                updateWalkingStrideError()
            }
            // This range check still runs after the branches above. Only the unlinked-profile case
            // with both stride fields empty returns before it.
            if (!viewModel.isStrideValid(formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(R.id.feet_walking_edit_text).text.toString()))) {
                updateWalkingStrideError()
                isWalkingValidated = false
            }
        }


        return isWalkingValidated
    }

    private fun validateCurrentStep() {
        when (currentStep) {
            1 -> if (validateFeetWalking()) proceedToNextStep()
            2 -> if (validateHeight()) proceedToNextStep()
            // The && short-circuits, so stride is not validated and its error is not shown while
            // height fails.
            3 -> if (validateHeight() && validateFeetWalking()) proceedToNextStep()
            4 -> if (validateHeight(false)) proceedToNextStep()
            else -> if (validateFeetWalking()) proceedToNextStep()
        }
    }


    private fun validateHeight(): Boolean {
        // inputText is required; when present, validate the height
        var isHeightValidated = inputText.isNotEmpty()
        // The field-level height check runs only when inputText is present.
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
        // Weight is checked only while its section is visible and height has already passed, so a
        // weight error never appears alongside a height error.
        if (weightLayout.visibility == View.VISIBLE && isHeightValidated) {
            isHeightValidated = validateWeight()
        }

        return isHeightValidated
    }

    private fun validateWeight(): Boolean {
        val buttonKG = findViewById<RadioButton>(R.id.rb_kg_weight)
        val buttonLBS =
            findViewById<RadioButton>(R.id.rb_lbs_weight)
       // With no linked profile, a blank weight is accepted without parsing.
       if(!viewModel.isProfileLinked && findViewById<AppCompatEditText>(R.id.et_weight).text?.isBlank() == true){
           return true
       }else if (buttonKG.isChecked) {
            val kg = formatTwoDecimalsFromComma(
                findViewById<AppCompatEditText>(R.id.et_weight).text.toString()
            )
            // A null from the formatter counts as valid.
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
                // toFloat throws NumberFormatException if the formatted text is not a number; only
                // empty fields fall back to 0f.
                formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(R.id.et_weight).text.toString()).toFloat()
            else 0f

            val inputB = if (!findViewById<AppCompatEditText>(R.id.et_weight_lbs).text.isNullOrEmpty())
                formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(R.id.et_weight_lbs).text.toString()).toFloat()
            else 0f

            // Check if both weights are in range
            val values = listOf(inputA, inputB).toFloatArray()
            // Both fields are always passed, with an empty field contributing 0f to the range
            // check.
            if (values.isNotEmpty() && viewModel.isWeightInRange(values))
                return true
            else {
                updateWeightError()
            }
        }

        // Reached only after updateWeightError has run.
        return false
    }

    private fun setDefaultStatusBar() {
        val walkingLayout = findViewById<LinearLayoutCompat>(R.id.linear_layout_stride_title)
        if (walkingLayout.visibility == View.VISIBLE) {
            if (cmsHeightSelected && findViewById<RadioButton>(R.id.rb_feet_height).isChecked) {
                if (!viewModel.heightInchesText.isEmpty()) {
                    viewModel.apply {
                        // Inches come first in the arguments. The unit marks are stripped, e.g. 5'
                        // and 10" become "5" and "10".
                        HEIGHT = UserMetricConfig
                            .parseHeightFeetInches(
                                heightInchesText.replace("\"", ""),
                                heightFeetText.replace("'", "")
                            )
                            .toFloat()
                    }
                }
            }
            checkProfileChanged()
        }
    }

    private fun updateStrideFromInputs() {
        if (findViewById<LinearLayoutCompat>(R.id.linear_layout_stride_title).visibility == View.VISIBLE) {
            if (!viewModel.strideInchesText.isEmpty()) {
                // Stride is passed inches first, with its unit marks stripped as for height.
                viewModel.updateHeightFromFeetInches(
                    viewModel.strideInchesText.replace(
                        "\"",
                        ""
                    ),
                    viewModel.strideFeetText.replace("'", "")
                )
            }
        }
        // The Next button state is recomputed after the stride update.
        popFragmentIfResumed()
    }

    /**
     * Despite its name, this only disables the Next button and greys it out.
     */
    private fun isQuestionnaireComplete() {
        findViewById<AppCompatButton>(R.id.btn_next_goals).isEnabled = false
        findViewById<AppCompatButton>(R.id.btn_next_goals).setBackgroundResource(R.drawable.def_disabled_btn_bg)
    }

    /**
     * Step 2 enables Next only when a height, inputText and goalValue are all present. Step 1
     * needs stride, height and weight. Every other step always enables it.
     */
    private fun popFragmentIfResumed() {
        when (currentStep) {
            2 -> {
                // True only when both the feet height field and heightInchesText are empty.
                val isStrideEmpty =
                    TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_feet_height).text.toString().trim()) &&
                            TextUtils.isEmpty(viewModel.heightInchesText)
                if (!isStrideEmpty && inputText.isNotEmpty() && !goalValue.isNullOrEmpty()) {
                    findViewById<AppCompatButton>(R.id.btn_next_goals).isEnabled = true
                    findViewById<AppCompatButton>(R.id.btn_next_goals).setBackgroundResource(R.drawable.def_enabled_btn_bg)
                } else {
                    isQuestionnaireComplete()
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
                // The weight is formatted before the emptiness test, so whitespace-only input
                // counts as empty.
                val isWeightEmpty =
                    TextUtils.isEmpty(
                        formatTwoDecimalsFromComma(
                            findViewById<AppCompatEditText>(
                                R.id.et_weight
                            ).text.toString()
                        ).trim())

                if (isStrideEmpty || isHeightEmpty || isWeightEmpty) {
                    isQuestionnaireComplete()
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

    private fun registerInsightPushReceiver() {
        intent?.let {
            isFromProfile = it.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false)
            isPairingFlow = it.getBooleanExtra("EXTRA_IS_RPM_PAIR_FLOW", false)
            isOcUsMigrationPairFlow = it.getBooleanExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false)
            deviceIdentifier = it.getStringExtra("EXTRA_RPM_DEVICE_IDENTIFIER")
            backButtonEnabled = it.getBooleanExtra("back_button_enable", false)
            autoCalculate = it.getBooleanExtra("update_view_for_device", false)
            device = it.getParcelableExtra("EXTRA_DEVICE")
            // If EXTRA_DEVICE holds a String rather than a parcelable, the device is looked up by
            // that local name instead, replacing the value read just above.
            if (it.hasExtra("EXTRA_DEVICE") && it.getStringExtra("EXTRA_DEVICE") != null) {
                // ocMigratedDeviceLocalName is lateinit and only assigned here, so reading it when
                // this branch did not run throws UninitializedPropertyAccessException.
                ocMigratedDeviceLocalName = it.getStringExtra("EXTRA_DEVICE") ?: ""
                device = viewModel.getDeviceByLocalName(ocMigratedDeviceLocalName)
            }
        }
    }

    /**
     * Only tags with a selectedId become preferences. selectedId 1 maps to true and any other id
     * to false. An empty selection returns an empty list.
     */
    private fun registerLogoutReceiver(): RealmList<PersonalPreferences> {
        val userPreferenceList = RealmList<PersonalPreferences>()
        if (routinesAdapter.getSelectedRoutines().size > 0) {
            for (data: Tag in routinesAdapter.getSelectedRoutines()) {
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

    private fun registerGoogleFitReceiver() {
        findViewById<AppCompatEditText>(R.id.et_weight).filters = arrayOf(DecimalDigitsInputFilter(1))
        findViewById<AppCompatEditText>(R.id.et_feet_height).filters = arrayOf(DecimalDigitsInputFilter(2))
        findViewById<AppCompatCheckBox>(R.id.checkbox_auto_calculate).setOnCheckedChangeListener { _, isChecked ->
            AnalyticsTracker.trackScreenAction(
                "PERSONAL_DETAILS_SCREEN",
                "PERSONAL_INFORMATION_AUTO_CALCULATE_ACTION"
            )
            // The checkbox state is stored before refreshFeetInput runs.
            cmsHeightSelected = isChecked
            refreshFeetInput()
        }
        registerVitalSyncReceiver()
        checkInsightPrompt()
        setLightStatusBar()
    }
}
