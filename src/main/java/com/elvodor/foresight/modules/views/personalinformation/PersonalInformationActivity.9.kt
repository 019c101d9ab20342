package com.elvodor.foresight.modules.views.personalinformation

import android.app.DatePickerDialog
import android.text.InputFilter
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.databinding.PersonalInfoBinding
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.utils.DecimalDigitsInputFilter
import com.elvodor.foresight.global.utils.ProfileConstants
import com.elvodor.foresight.global.utils.ProfileConstants.WeightUnit.IS_KG
import com.elvodor.foresight.global.utils.ProfileConstants.WeightUnit.IS_LBS
import com.elvodor.foresight.global.utils.ProfileConstants.WeightUnit.IS_ST
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.UserMetricConfig
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import java.util.Locale

class PersonalInformationActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener,
    View.OnClickListener {

    private lateinit var viewModel: PersonalInfoViewModel
    private var binding: PersonalInfoBinding? = null
    private var datePickerDialog: DatePickerDialog? = null
    private var cmsHeightSelected: Boolean = true

    private var weightEnabled: Boolean = true

    /** Weight computed from the stone and pounds fields when switching away from stone. */
    private var pendingWeight: String = ""

    private val cloudSync = SyncScheduler(this)

    private var weightUnit: ProfileConstants.WeightUnit = ProfileConstants.WeightUnit.IS_LBS

    /**
     * Keeps the inches part of the stored height within the allowed range and refreshes
     * the height display.
     *
     * @param isLbsUnit whether inches above the maximum are clamped as well.
     */
    private fun clampHeight(isLbsUnit: Boolean) {
        // With no inches stored, the inches drop-down is set to index 1 before the range checks
        // below run.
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
        // The upper clamp applies only when isLbsUnit is true. The lower clamp applies only at the
        // minimum feet value, so 5'1" keeps its inches and only the minimum-feet row is raised to
        // the minimum inches.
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
            refreshHeightDisplay()
         }
    }

    // ════════════════════════ Weight ════════════════════════

    private fun updateWeightText(weightText: String) {
        val llWeightValue = findViewById<LinearLayoutCompat>(ViewIds.ll_weight_value)
        // Nothing is written while the weight row is hidden, so a conversion made then never
        // reaches the field.
        if (llWeightValue.visibility != View.VISIBLE) return

        var cleaned = weightText
        // This drops a trailing ".0" so whole numbers show without a fraction, for example "72.0"
        // becomes "72".
        if (cleaned.isNotEmpty() &&
            cleaned[cleaned.length - 2] == '.' &&
            cleaned[cleaned.length - 1] == '0'
        ) {
            cleaned = cleaned.substring(0, cleaned.length - 2)
        }
        findViewById<AppCompatEditText>(ViewIds.et_weight).setText(formatNumberString(cleaned))
        // After setText the cursor is moved to the end, so further typing appends.
        findViewById<AppCompatEditText>(ViewIds.et_weight).text?.let {
            findViewById<AppCompatEditText>(ViewIds.et_weight).setSelection(it.length)
        }
    }

    override fun getActionButton(): AppCompatButton {
        return findViewById(ViewIds.toolbar_button)
    }

    /** Shows [value] in the feet-walking input field. */
    private fun showFeetWalkingValue(value: Double) {
        val feetWalkingValue = findViewById<AppCompatEditText>(ViewIds.feet_walking_edit_text)
        feetWalkingValue.setText(
            UnitConverter.toFeetWalkingString(value)?.let { formatNumberString(it) }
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
        // Coming from stone, both the stone and pounds fields must be filled. They are combined
        // into kilograms in pendingWeight, which is why validation below uses "kg".
        if (weightUnit == IS_ST && findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString().isNotEmpty() && findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).text.toString().isNotEmpty()) {
            val stone = formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString())
            val pounds = formatTwoDecimalsFromComma(findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).text.toString())
            pendingWeight = UnitConverter.stonePoundsToKgDefault(floatArrayOf(stone.toFloat(), pounds.toFloat())).toString()
        }
        // In stone mode the weight read here is the kilogram string from pendingWeight, not the
        // visible field.
        val weight = if (weightUnit == IS_ST) pendingWeight else findViewById<AppCompatEditText>(ViewIds.et_weight).text.toString().trim()
        val parsed = formatTwoDecimalsFromComma(weight)

        // If parsing yields null, no conversion or UI change happens, but the unit still switches
        // to lbs below.
        if(parsed!=null) {
            var validWeight = formatTwoDecimalsFromComma(parsed)

            if (validWeight.isNotEmpty() && !viewModel.isWeightValid(validWeight, "kg")) {
                // The listener is detached so that restoring the previous unit's buttons does not
                // re-enter onCheckedChanged; it is reattached before returning.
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
            popFragmentIfResumed()

            // A trailing '.' is removed so that an entry like "72." still passes the regex and
            // gets converted.
            if (validWeight.isNotEmpty() && validWeight[validWeight.length - 1] == '.') {
                validWeight = validWeight.substring(0, validWeight.length - 1)
            }
            // Only plain digits with an optional fractional part are converted; any other text
            // leaves the field as it is.
            if (validWeight.isNotEmpty() && Regex("\\d+(?:\\.\\d+)?").matches(validWeight)) {
                updateWeightText(
                    UnitConverter.roundTenth(validWeight.toFloat()).toString()
                )
            }
        }
        // This clears the stone-derived value so a later switch cannot reuse a stale weight.
        pendingWeight = ""
        // The unit is updated only after conversion, because the code above reads the previous
        // unit.
        weightUnit = IS_LBS
        checkProfileChanged()
    }

    /** Writes both parts of [heightFeetInches] to the view model in feet / inches notation. */
    private fun showHeightFeetInches(heightFeetInches: IntArray) {
        // Locale.US keeps ASCII digits whatever the device locale is. For example [5, 7] gives
        // "5'" and "7\"".
        viewModel.strideFeetText = String.format(Locale.US,"%d\'", heightFeetInches[0])
        viewModel.strideInchesText = String.format(Locale.US,"%d\"", heightFeetInches[1])
        restoreDropDownSelections()
    }

    /** Persists [heightFeetInches] to the ViewModel and refreshes the feet/inches drop-downs. */
    private fun storeHeightFeetInches(heightFeetInches: IntArray) {
        // For example [5, 7] is stored as "5'" and "7\"", the same notation clampHeight strips.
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

            // The entry is checked against the unit it was typed in, not against stone.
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

            // The pounds field gets a DecimalDigitsInputFilter with argument 1, which replaces any
            // filters set earlier.
            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).filters = arrayOf<InputFilter>(
                DecimalDigitsInputFilter(1)
            )
            findViewById<AppCompatEditText>(ViewIds.et_weight).hint = getString(R.string.def_stone)
            findViewById<AppCompatTextView>(ViewIds.actv_weight_unit).text = getString(R.string.def_stone)
            findViewById<AppCompatEditText>(ViewIds.et_weight_lbs).visibility = View.VISIBLE
            viewModel.applyWeightInputFilter(findViewById<AppCompatEditText>(ViewIds.et_weight), "st")

            popFragmentIfResumed()

            if (validWeight.isNotEmpty() && validWeight[validWeight.length - 1] == '.') {
                validWeight = validWeight.substring(0, validWeight.length - 1)
            }

            if (validWeight.isNotEmpty() && Regex("\\d+(?:\\.\\d+)?").matches(validWeight)) {
                // The conversion depends on the unit being left: a value in pounds goes through
                // splitStonePounds, any other through toStonePoundsFloat.
                if (weightUnit == IS_LBS) {
                    showHeightFeetInches(validWeight.toFloat().let { UnitConverter.splitStonePounds(it) })
                } else {
                    displayHeight(validWeight.toFloat().let { UnitConverter.toStonePoundsFloat(it).toDouble() })
                }
            }
        }

        // This is set even when parsing failed, so the unit follows the radio selection.
        weightUnit = IS_ST
        checkProfileChanged()
    }

    /** Selects the cm height option without notifying the group's listener. */
    private fun onHeightCmsChecked(group: RadioGroup) {
        // The listener is detached so that setting isChecked here does not call this handler
        // again.
        group.setOnCheckedChangeListener(null)
        findViewById<RadioButton>(ViewIds.rb_feet_height).isChecked = false
        findViewById<RadioButton>(ViewIds.rb_cms_height).isChecked = true
        group.setOnCheckedChangeListener(this)
    }
}
