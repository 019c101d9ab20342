package com.elvodor.foresight.modules.views.personalinformation

import android.app.DatePickerDialog
import android.view.View
import android.widget.RadioGroup

import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.utils.formatOneDecimal
import com.elvodor.foresight.global.utils.extensions.collapseView
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

import app.databinding.PersonalInfoBinding
import app.analytics.AnalyticsTracker
import app.locale.LocaleManager

import kotlinx.android.synthetic.main.activity_personal_information.*

import java.util.Calendar
import java.util.Date

class PersonalInformationActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener,
    View.OnClickListener {

    /**
     * Step 2 is the step that collapses the walking dropdowns when auto calculation is on.
     */
    private var currentStep: Int = 0
    private lateinit var binding: PersonalInfoBinding
    private var datePickerDialog: DatePickerDialog? = null
    private var goalValue: String? = null
    private var autoCalculate: Boolean = false
    private var cloudSync = SyncScheduler(this@PersonalInformationActivity)
    private lateinit var viewModel: PersonalInfoViewModel
    private var calculateStrideFromHeight: Boolean = true
    private var weightEnabled: Boolean = true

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

    private fun showDatePicker() {

        // The saved locale's calendar supplies today's date for any empty date field.
        var cal: Calendar = Calendar.getInstance(LocaleManager.getSavedLocale())

        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->

            // Display Selected date in textbox
            val day: String = if (dayOfMonth < 10) {
                "0$dayOfMonth"
            } else {
                "$dayOfMonth"
            }
            // The listener's month is 0-based, so it is shifted by one and zero-padded to two
            // digits, e.g. index 2 becomes "03".
            val mm: String = if ((month + 1) < 10) {
                "0${(month + 1)}"
            } else {
                "${(month + 1)}"
            }

            // The three fields feed the date string below, so 7 March 1985 (month index 2) is
            // stored as "19850307".
            tv_mm_picker.text = mm
            tv_dd_picker.text = day
            tv_yyyy_picker.text = "$year"

            // Date string in YYYYMMDD order
            setDateOfBirth(
                tv_yyyy_picker.text.toString() + tv_mm_picker.text.toString() + tv_dd_picker.text.toString()
            )

            updateSaveState()
            checkProfileChanged()
        }
        // Initial date: the entered one, else the current date
        val year = if (!tv_yyyy_picker.text.toString().equals("", ignoreCase = true)) {
            // toInt() needs digits here and throws on any other non-empty text.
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
            // Picker text holds a 1-based month while DatePickerDialog takes 0-based months, so
            // "03" becomes index 2.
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
        // Caps the picker at the current moment, so a future birth date can't be chosen.
        datePickerDialog?.datePicker?.maxDate = Date().time
        datePickerDialog?.show()

    }

    private fun setDropDownListeners() {

        drop_down_inches_height.setDropDownItemSelectionListener(object : CustomDropDown.ItemSelectionListener {
            override fun onSelected(value: String, isUserSelected: Boolean) {
                // The placeholder label is not a height, so selecting it leaves the model and save
                // state untouched.
                if (!value.equals(getString(R.string.def_inches))) {

                    // heightUnit is cleared only when the inches value actually changes, so
                    // picking the same value again keeps it.
                    if (viewModel.heightInchesText != value) {
                        viewModel.heightUnit = ""
                    }
                    viewModel.heightInchesText = value
                    // Stride follows height only while auto calculation is on, so a hand-set
                    // stride is not overwritten.
                    if (calculateStrideFromHeight) {
                        refreshFeetInput()
                    }

                    updateSaveState()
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
                        viewModel.heightUnit = ""
                    }
                    viewModel.heightFeetText = value

                    // The inches list depends on the chosen feet value, so it is rebuilt before
                    // the stride input is refreshed.
                    updateInchesHeightDropDown(value)
                    refreshFeetInput()
                    updateSaveState()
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
                    // Only a hand-picked stride turns auto calculation off; values set with
                    // isUserSelected false leave it on.
                    if (isUserSelected) {
                        // A stride picked by hand turns off the automatic stride calculation
                        checkbox_auto_calculate.isChecked = false
                        calculateStrideFromHeight = false
                    }
                    refreshSummary()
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
                    if (isUserSelected) {
                        checkbox_auto_calculate.isChecked = false
                        calculateStrideFromHeight = false
                    }
                    refreshSummary()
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

    private fun checkProfileChanged() {
        // Validation is reset first; with no stored profile the method returns and the save state
        // stays as it was.
        resetValidationState()
        val profile = viewModel.profile ?: return
        // Save is enabled only while the edited profile differs from the stored one.
        val changed = !profile.equals(viewModel.editedProfile)
        setSaveEnabled(changed)
    }

    private fun updateDateFieldsVisibility() {

        // Birth date and gender fields are visible only while saving is enabled.
        if (saveEnabled) {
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

    private fun updateWalkingVisibility() {
        // The walking dropdowns collapse only on step 2 with auto calculation on; in every other
        // case they stay visible.
        if (currentStep == 2 && autoCalculate) {
            collapseView(drop_down_feet_walking)
            collapseView(drop_down_inches_walking)
        } else {
            showView(drop_down_feet_walking)
            showView(drop_down_inches_walking)
        }
    }

    private fun hideWeightViews() {
        showView(ll_weight_value)
        showView(relative_layout_weight_title)
        showView(linear_layout_stride_title)
        showView(framelayout_stride_value)
        showView(checkbox_auto_calculate)
    }

    private fun showHeightError() {
        showView(tv_feet_error)
        // The height and stride ranges are filled into the message with one decimal place each.
        tv_feet_error.text = String.format(
            getString(R.string.def_height_error),
            viewModel.getHeightRange("height").formatOneDecimal(),
            viewModel.getStrideRange("height").formatOneDecimal()
        )
    }
}
