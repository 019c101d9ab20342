package com.elvodor.foresight.modules.views.personalinformation

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.ProfileConstants
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.formatNullableNumber
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.invisible
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import java.text.DecimalFormat

class PersonalInformationActivity : BaseActivity(),
    RadioGroup.OnCheckedChangeListener,
    View.OnClickListener {

    private lateinit var viewModel: PersonalInfoViewModel
    /**
     * applyInputVisibility treats step 1 as the weight step; any other value uses the first
     * layout.
     */
    private var currentStep = 0
    /**
     * Pounds is the unit until a weight radio button changes it.
     */
    private var weightUnit: ProfileConstants.WeightUnit = ProfileConstants.WeightUnit.IS_LBS
    private var isHeightDropDownSelectionUpdated = true

    private lateinit var feetHeightMap: Map<String, String>
    private lateinit var inchesHeightMap: Map<String, String>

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
        // The help action is tracked before the dialog opens.
        AnalyticsTracker.trackScreenAction(
            "PERSONAL_DETAILS_SCREEN", "PERSONAL_INFORMATION_HELP_ACTION"
        )
        showFullScreenDialog(
            title = getString(R.string.personal_information_walking_stride),
            message = getString(R.string.personal_information_walking_stride_help),
            isCancelable = true
        )
    }

    private fun updateWeightError() {
        findViewById<AppCompatTextView>(R.id.tv_weight_error).show()
        // In each format call the maximum is passed before the minimum, so the string's first
        // placeholder takes the maximum.
        when (weightUnit) {
            ProfileConstants.WeightUnit.IS_KG -> {
                val content = String.format(
                    getString(R.string.def_weight_kg_error),
                    formatNullableNumber(viewModel.getWeightMax("kg")),
                    formatNullableNumber(viewModel.getWeightMin("kg"))
                )
                findViewById<TextView>(R.id.tv_weight_error).text = content
            }
            ProfileConstants.WeightUnit.IS_LBS -> {
                // The pound limits are truncated by toInt(), so 330.7 is shown as 330.
                val content = String.format(
                    getString(R.string.def_weight_lbs_error),
                    viewModel.getWeightMax("lbs").toInt(),
                    viewModel.getWeightMin("lbs").toInt()
                )
                findViewById<TextView>(R.id.tv_weight_error).text = content
            }
            else -> {
                // Stone limits are shown as stone and pound parts
                val content = String.format(
                    getString(R.string.def_weight_stone_error_message),
                    DecimalFormat("#.#").format(viewModel.getWeightSliderValues()[0]),
                    getString(R.string.def_stone),
                    DecimalFormat("#.#").format(viewModel.getWeightSliderValues()[1]),
                    getString(R.string.def_lb),
                    DecimalFormat("#.#").format(viewModel.getHeightSliderValues()[0]),
                    getString(R.string.def_stone),
                    DecimalFormat("#.#").format(viewModel.getHeightSliderValues()[1]),
                    getString(R.string.def_lb)
                )
                findViewById<TextView>(R.id.tv_weight_error).text = content
            }
        }
    }

    /**
     * One listener serves the weight-unit, gender and height-unit groups, dispatching on the
     * checked id. Ids not listed here are ignored.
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
     * Step 1 shows the weight section and hides date of birth and gender. Every other step hides
     * the weight, stride and preference views. The stride drop-downs use invisible() rather than
     * hide().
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

    private fun selectHeightDropDowns() {
        // The index is the value's position in the map's iteration order, so the drop-down entries
        // must follow that order. If nothing matches, the selection stays as it was; if several
        // values match, the last one is selected.
        for ((index, value) in feetHeightMap.values.withIndex()) {
            if (value == viewModel.getHeightFeetText()) {
                findViewById<CustomDropDown>(R.id.drop_down_feet_height).setSelection(index)
            }
        }
        for ((index, value) in inchesHeightMap.values.withIndex()) {
            if (value == viewModel.getHeightInchesText()) {
                findViewById<CustomDropDown>(R.id.drop_down_inches_height).setSelection(index)
            }
        }
    }

    /**
     * Copies the weight field into the edited profile copy. Stone and non-kg values go through
     * UnitConverter.toPounds, kg is stored as typed, and an empty field clears the weight to null.
     */
    fun cancelPendingNotification() {
        val rawWeight = (findViewById<AppCompatEditText>(R.id.et_weight)).text.toString()
            .formatTwoDecimalsFromComma()
        val rawWeightLbs = (findViewById<AppCompatEditText>(R.id.et_weight_lbs)).text.toString()
            .formatTwoDecimalsFromComma()
        // The stone path needs the stone radio checked and a non-empty stone field. An empty
        // pounds field counts as 0, so "12" stone with "" pounds becomes [12.0, 0.0].
        if (findViewById<RadioButton>(R.id.rb_st_weight).isChecked && rawWeight.isNotEmpty()) {
            val finalWeightStLbs = UnitConverter.stonePoundsToFloat(
                floatArrayOf(
                    rawWeight.toFloat(),
                    if (rawWeightLbs.isNotEmpty()) rawWeightLbs.toFloat() else 0.0f
                )
            )
            // When there is no edited copy, the call is skipped and nothing is stored.
            viewModel.getEditedProfileCopy()?.also {
                it.weight = (UnitConverter.toPounds(finalWeightStLbs)).toDouble()
            }
        } else {
            if (rawWeight.isNotEmpty()) {
                if (findViewById<RadioButton>(R.id.rb_kg_weight).isChecked) {
                    UnitConverter.roundTenth(rawWeight.toFloat())
                    viewModel.getEditedProfileCopy()?.also {
                        it.weight = rawWeight.toDouble()
                    }
                } else {
                    viewModel.getEditedProfileCopy()?.also {
                        it.weight = (UnitConverter.toPounds(rawWeight.toFloat())).toDouble()
                    }
                }
            } else {
                // An empty field sets the weight to null rather than keeping the earlier value.
                viewModel.getEditedProfileCopy()?.also {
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
        // This is checked after the result codes. Activity.RESULT_OK is -1, so it never overlaps
        // with 100 or 201.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
