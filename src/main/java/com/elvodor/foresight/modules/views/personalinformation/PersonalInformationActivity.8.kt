package com.elvodor.foresight.modules.views.personalinformation

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.omronconnect.databinding.ActivityPersonalInformationBinding
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.ProfileConstants
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.UserMetricConfig
import com.elvodor.foresight.global.utils.binding.BindingUtils
import com.elvodor.foresight.global.utils.extensions.showSoftKeyboard
import com.elvodor.foresight.global.utils.formatNullableNumber
import com.elvodor.foresight.global.utils.getUnitsMode
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother.instructions.LegacyOtherInstructionActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.NonTelehealthInstructionActivity
import com.elvodor.foresight.modules.views.pairing.vitalsight.VitalSightPairingViewModel
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_personal_information.*
import java.text.DecimalFormat

class PersonalInformationActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private var unitsMode: Int = 0
    private lateinit var inchesHeightMap: Map<String, String>
    private lateinit var viewModel: PersonalInformationViewModel
    private lateinit var binding: ActivityPersonalInformationBinding
    private var datePickerDialog: DatePickerDialog? = null
    private var isFirstLoad = true
    private var selectedValue = ""
    private var weightUnit = ProfileConstants.WeightUnit.IS_LBS

    override fun getTitleView() : TextView {
        return tv_toolbar_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view reference below is touched, including
        // the title view.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal_information)
        viewModel = ViewModelProvider(this).get(PersonalInformationViewModel::class.java)
        val vitalSightViewModel = ViewModelProvider(this).get(VitalSightPairingViewModel::class.java)
        binding.viewModel = viewModel
        binding.bindingUtils = BindingUtils
        setupToolbar()
        unitsMode = getUnitsMode(this)
        viewModel.loadUserProfile()
        setupViews()
        observeViewModel()
        setClickListeners()
        setDropDownListeners()
        setRadioListeners()
        setTextWatchers()
        loadProfileData()
    }

    /**
     * A null result from toFootInchFraction leaves the height fields unchanged.
     */
    private fun showHeightInFeetInches(d: Double) {
        UnitConverter.toFootInchFraction(d.toFloat())?.let {
            showHeightFeetInches(it)
        }
    }

    private fun showWeightInKg(d: Double) {
        if (ll_weight_value.visibility == View.VISIBLE) {

            // A null from toScaledUnit leaves the old text in place, but the cursor is still moved
            // to its end below.
            UnitConverter.toScaledUnit(d)?.let {
                et_weight.setText(it)
            }
            // Keeps the cursor after the last character so further typing appends to the new
            // value.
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

    private fun showWeightInLbs(d: Double) {
        if (ll_weight_value.visibility == View.VISIBLE) {

            // Element 0 goes to et_weight and element 1 to et_weight_lbs. The second field and its
            // unit label are made visible only on this path.
            UnitConverter.stonePoundsToFloat(d.toFloat()).also {

                actv_weight_unit_lbs.visibility = View.VISIBLE
                et_weight_lbs.visibility = View.VISIBLE

                // "#.#" keeps at most one decimal and drops a trailing zero, so 11.0 shows as
                // "11".
                et_weight.setText(DecimalFormat("#.#").format(it[0]).toString())
                et_weight_lbs.setText(it[1].toString())
            }
            et_weight.setSelection(et_weight.text.toString().length)
        }
    }

    override fun onClick(v: View?) {

        // A null view matches no branch, so the click is ignored.
        when(v?.id) {
            R.id.btn_next_goals -> {
                AnalyticsTracker.trackScreenAction("PERSONAL_DETAILS_SCREEN",
                    "PERSONAL_DETAILS_NEXT_GOAL_ACTION")
                validateCurrentStep()
            }
            R.id.tv_mm_picker -> {
                datePickerDialog?.let {
                    // When another date field holds focus, a tap only closes an open picker
                    // instead of opening a second one. Without a picker yet, a tap always opens
                    // one.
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
                // Focus is requested before the keyboard is shown so the keyboard targets this
                // field; the cursor then goes to the end of any existing text.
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

                // The limit is always kept in pounds. It is converted for kg, shown as is for lbs,
                // and split into two parts for any other unit.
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
                // Cancelable, so the user can dismiss the disclaimer without an explicit button.
                showFullScreenDialog(
                    getString(R.string.def_weight),
                    message = msg,
                    isCancelable = true
                )
            }
        }
    }

    private fun updateInchesDropDown(s: String) {
        // An empty feet value changes nothing.
        if (s.isNotEmpty()) {
            // The match includes the trailing apostrophe; with a maximum of 7 the selection must
            // be exactly "7'".
            if (s == "${viewModel.getMaxHeight()}'") {
                // Each inch label maps to itself, so the shown text and the stored value are the
                // same.
                inchesHeightMap = viewModel.getHeightInchesList(this).map { it to it }.toMap()
                populateDropDown(drop_down_inches_height, inchesHeightMap)

                // At the maximum feet the inches list is bounded and the height is clamped against
                // the upper limit.
                clampHeight(true)
            } else if (s == "${UserMetricConfig.getMinFeet("height")}'") {
                inchesHeightMap = viewModel.getHeightInchesRange(this).map { it to it }.toMap()
                populateDropDown(drop_down_inches_height, inchesHeightMap)

                // At the minimum feet the inches are limited to a range and clamped against the
                // lower limit.
                clampHeight(false)
            }
            else {
                inchesHeightMap = viewModel.getHeightInchesOptions(this).map { it to it }.toMap()
                populateDropDown(drop_down_inches_height, inchesHeightMap)

                // Any feet value between the limits offers the full inch list and resets the inch
                // selection.
                resetInchesDropDown()
            }
        }
    }

    private fun logScreenAnalytics(identifier: String) {
        // Nothing happens when no device matches the identifier.
        DeviceListManager.getDeviceFromIdentifier(identifier)?.let { ixdadexDevice ->

            when (ixdadexDevice.isPrimary) {
                // Non-primary devices open the legacy instructions, primary devices the
                // non-telehealth instructions. Both get the identifier under "device_identifier"
                // and request code 0.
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

}
