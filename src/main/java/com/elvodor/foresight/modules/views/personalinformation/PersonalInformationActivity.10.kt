package com.elvodor.foresight.modules.views.personalinformation

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.analytics.AnalyticsTracker
import app.databinding.PersonalInfoBinding
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.utils.ProfileConstants
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.extensions.makeInvisible
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import com.elvodor.foresight.modules.views.pairing.telehealth.instructions.TelehealthInstructionActivity
import java.text.DecimalFormat

class PersonalInformationActivity : BaseActivity(),
    RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private lateinit var viewModel: PersonalInfoViewModel
    private var binding: PersonalInfoBinding? = null
    private var goalValue: String? = null
    private var cmsHeightSelected = true
    private var weightEnabled = true

    // Weight combined from the stone and pound fields, kept while switching units
    private var pendingWeight: String = ""
    // Set the initial unit to be LBs
    private var weightUnit: ProfileConstants.WeightUnit = ProfileConstants.WeightUnit.IS_LBS

    private val routinesAdapter: PersonalRoutinesAdapter by lazy { PersonalRoutinesAdapter() }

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
                // Only plain decimals such as "170" or "170.5" are range-checked. Any other
                // non-empty text counts as valid here.
                if (raw != null && raw.isNotEmpty() && raw.matches(Regex("\\d+(?:\\.\\d+)?"))) {
                    val value = raw.toFloat()
                    if (viewModel.isHeightValid(value)) {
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
            // In feet and inches mode, both parts must be present when height is required.
            if (viewModel.getHeightFeetText().isEmpty() || viewModel.getHeightInchesText().isEmpty()) {
                showHeightError()
                false
            } else {
                true
            }
        }

        // Weight is only checked when its section is visible and height already passed, so one
        // error shows at a time.
        if (findViewById<RelativeLayout>(ViewIds.relative_layout_weight_title).visibility == View.VISIBLE && isValid) {
            isValid = validateWeight()
        }

        // Stride is only checked after height and weight pass. A blank stride field is never
        // checked.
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

    private fun displayHeight(cmValue: Double) {
        val formatted = UnitConverter.formatHeightDisplay(cmValue)
        // Nothing is written when formatting yields null, but focus is cleared either way.
        if (formatted != null) {
            formatNumberString(formatted)?.let { findViewById<AppCompatEditText>(ViewIds.et_feet_height).setText(it) }
        }
        findViewById<AppCompatEditText>(ViewIds.et_feet_height).clearFocus()
    }

    private fun handleWeightUnitChange(group: RadioGroup) {
        AnalyticsTracker.trackScreenAction("PERSONAL_DETAILS_SCREEN", "PERSONAL_DETAILS_WEIGHT_KG_ACTION")

        // Before changing the unit, take care of the cached user inputs specified by users
        if (weightUnit == ProfileConstants.WeightUnit.IS_ST) {
            // Stone and pounds are only combined when both fields are filled. Otherwise
            // pendingWeight keeps whatever it held before.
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

        // In stone mode the weight comes from the combined value, not from the stone field alone.
        val raw = if (weightUnit == ProfileConstants.WeightUnit.IS_ST) {
            pendingWeight
        } else {
            findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString().trim()
        }
        val formatted = formatTwoDecimalsFromComma(raw)
        if (formatted != null) {
            var input = formatTwoDecimalsFromComma(formatted)

            // The combined value is checked against the pound limit whatever the previous unit
            // was. On failure the kg button is unchecked, the previous unit is re-checked, an
            // error is shown and weightUnit stays as it was.
            if (input.isNotEmpty() && !viewModel.isWeightValid(input, "lbs")) {
                // Detach the listener so that restoring the old radio states does not call back
                // into this handler while the group is being reverted.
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
            popFragmentIfResumed()

            // Attempt to convert it only when input is not empty (it could be switching from stone as one example)
            if (input.isNotEmpty()) {
                // A trailing separator is dropped, e.g. "150." becomes "150", so the value can
                // pass the decimal pattern below and toFloat.
                if (input[input.length - 1] == '.') {
                    input = input.substring(0, input.length - 1)
                }
                if (input.isNotEmpty() && input.matches(Regex("\\d+(?:\\.\\d+)?"))) {
                    updateWeightText(UnitConverter.toPounds(input.toFloat()).toString())
                }
            }
        }

        // These are reached even when the text could not be formatted, so the switch to kg always
        // completes unless the weight check above fails.
        pendingWeight = ""
        weightUnit = ProfileConstants.WeightUnit.IS_KG
        checkProfileChanged()
    }

    private fun populateDropDown(dropDown: CustomDropDown, map: Map<String, String>) {
        // A dropdown with zero or one entries offers no choice, so it is hidden.
        if (map.size <= 1) {
            dropDown.hideView()
        } else {
            dropDown.populate(map, true)
        }
    }

    private fun selectOption(option: String, radioButton: RadioButton) {
        radioButton.isChecked = true
        // Records the chosen goal before the profile is compared for changes.
        goalValue = option
        popFragmentIfResumed()
        checkProfileChanged()
    }

    /**
     * Index 0 goes to the main weight field and index 1 to the pound field, so the array needs at
     * least two elements.
     */
    private fun displayWeightValues(weightValueArray: FloatArray) {
        // Only update if the weight value fields are shown
        if (findViewById<LinearLayoutCompat>(ViewIds.ll_weight_value).visibility == View.VISIBLE) {
            // #.# means the decimal will only show if there needs to be one
            findViewById<AppCompatEditText>(ViewIds.et_weight).setText(DecimalFormat("#.#").format(weightValueArray[0]))
            // DecimalFormat uses the default locale, so the separator may be a comma. Rounding is
            // half-even, e.g. 11.25 shows as "11.2".
            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).setText(DecimalFormat("#.#").format(weightValueArray[1]))
            if (findViewById<AppCompatEditText>(ViewIds.et_weight).text != null) {
                // The cursor is moved to the end so further typing appends.
                findViewById<AppCompatEditText>(ViewIds.et_weight).setSelection(
                    findViewById<AppCompatEditText>(ViewIds.et_weight).text!!.length
                )
            }
        }
    }


    private fun applyHeightValue(centimeters: String) {
        if (centimeters.isNotEmpty()) {
            // The text must be numeric, or toFloat throws. The caller only passes text that
            // matched the decimal pattern.
            val feetInches = UnitConverter.toFootInchFraction(centimeters.toFloat())
            feetInches?.let { storeHeightFeetInches(it) }
            updateInchesDropDown(viewModel.getHeightFeetText())

            // The walking section is shown only when an inches value exists and the centimetre
            // flag is set.
            if (viewModel.getHeightInchesText().isNotEmpty() && cmsHeightSelected) {
                setDefaultStatusBar()
                findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).showView()
                updateWalkingVisibility()
            } else if (findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text).text?.isNotEmpty() == true && !cmsHeightSelected) {
                // The walking text must parse as a number here, or toFloat throws.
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

    private fun handleHeightFeetChecked(group: RadioGroup) {
        AnalyticsTracker.trackScreenAction("PERSONAL_DETAILS_SCREEN", "YOUR_PERSONAL_DETAIL_HEIGHT_FEET_ACTION")
        findViewById<AppCompatTextView>(ViewIds.tv_feet_walk_error).hideView()
        viewModel.setHeightUnit(findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString())

        val feetHeightText = findViewById<AppCompatEditText>(ViewIds.et_feet_height).text
        if (feetHeightText != null) {
            val raw = formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.toString())
            if (raw != null) {
                // Text that does not match the pattern is not range-checked. The height dropdowns
                // are reset to their first entry instead.
                val feetHeight = if (raw.matches(Regex("\\d+(?:\\.\\d+)?"))) raw else null
                if (feetHeight != null) {
                    if (viewModel.isHeightValid(feetHeight.toFloat())) {
                        applyHeightValue(raw)
                    } else {
                        showHeightError()
                        // An out-of-range height reverts to centimetres and returns before the
                        // feet and inches views are shown.
                        onHeightCmsChecked(group)
                        return
                    }
                } else {
                    findViewById<RadioButton>(ViewIds.rb_feet_height).makeInvisible()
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
            findViewById<LinearLayoutCompat>(ViewIds.lyt_feet_walking).showView()

            findViewById<RadioButton>(ViewIds.rb_cms_height).isChecked = false
            findViewById<AppCompatTextView>(ViewIds.actv_height_unit).hideView()
            findViewById<LinearLayoutCompat>(ViewIds.ll_height_value).showView()

            findViewById<CustomDropDown>(ViewIds.drop_down_feet_height).makeInvisible()
            findViewById<CustomDropDown>(ViewIds.drop_down_inches_height).makeInvisible()

            if (findViewById<AppCompatEditText>(ViewIds.et_feet_height).text.isNullOrBlank()) {
                findViewById<CustomDropDown>(ViewIds.drop_down_feet_height).setSelection(
                    0
                )
                findViewById<CustomDropDown>(ViewIds.drop_down_inches_height).setSelection(
                    0
                )
            }

            updateWalkingVisibility()
            popFragmentIfResumed()
            checkProfileChanged()
        } else {
            // With no text in the field, both feet and inch values in the view model are cleared.
            viewModel.resetFeetHeight("")
            findViewById<CustomDropDown>(ViewIds.drop_down_feet_height).clearFocus()
            findViewById<CustomDropDown>(ViewIds.drop_down_inches_height).clearFocus()
            viewModel.resetInchHeight("")

        }
    }

    private fun openTelehealthInstructions(device: TeleHealthDevice) {
        startActivityForResult(
            Intent(this, TelehealthInstructionActivity::class.java).apply {
                putExtra("EXTRA_DEVICE", device)
                putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile())
                putExtra("EXTRA_IS_RPM_PAIR_FLOW", isRpmPairFlow())
            },
            0
        )
    }
}
