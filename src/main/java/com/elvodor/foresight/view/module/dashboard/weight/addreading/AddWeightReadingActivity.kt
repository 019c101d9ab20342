/*
 * Lets the user enter a weight reading by hand, with a date and time, and hands the values to
 * AddWeightReadingViewModel to be saved. onCreate gets the view model, binds the layout, installs
 * text watchers, fills the fields from the view model and then sets up the toolbar, whose Add
 * button runs validateAndSave. Validation checks the date, then the time, then the weight, and
 * stops at the first failure. For the "st" unit the weight is split over a stones field and a
 * pounds field. On success, setSaveButtonEnabled registers a save action that stores the reading,
 * returns RESULT_OK and closes the screen.
 */
package com.elvodor.foresight.view.module.dashboard.weight.addreading

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.customdialog.DatePickerDialogFragment
import com.elvodor.omronconnect.R
import databinding.ActivityAddWeightReadingBinding
import extensions.addTextWatcher
import extensions.afterTextChanged
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.hideKeyboard
import com.elvodor.foresight.global.utils.extensions.show
import timepicker.TimePickerDialog
import utils.AppUtils
import utils.DateUtils
import viewmodel.AddWeightReadingViewModel
import java.util.Calendar

class AddWeightReadingActivity : BaseActivity() {

    private lateinit var addWeightReadingViewModel: AddWeightReadingViewModel
    /**
     * Holds the last date parsed from the date field, which is used to preset the date picker; it
     * keeps its old value while the field's text is not a valid date.
     */
    private var selectedCalendar: Calendar? = null
    private lateinit var binding: ActivityAddWeightReadingBinding


    /**
     * Shows the weight error label with whatever message the view model currently supplies.
     */
    private fun updateWeightErrorText() {
        binding.actvWeightError.show()
        binding.actvWeightError.text = addWeightReadingViewModel.getWeightErrorMessage()
    }

    /**
     * The checks run in order and return at the first failure, so a date error hides any time or
     * weight problem until the date is fixed.
     */
    private fun validateAndSave() {
        if (!addWeightReadingViewModel.isValidDate(binding.actvDate.text.toString().trim())) {
            binding.actvDateError.show()
            return
        }
        if (addWeightReadingViewModel.isTimeInvalid()) {
            binding.actvTimeError.show()
            return
        }
        binding.actvTimeError.hide()
        // A blank weight field fails at once, before any unit-specific parsing is attempted.
        if (binding.acetWeight.text.toString().trim().isEmpty()) {
            updateWeightErrorText()
        } else if (addWeightReadingViewModel.getUnit() == "st") {
            // Stones are entered as two values: stones and pounds
            if (binding.acetWeight.text?.trim().toString() !in listOf(".", ",")
                && binding.acetWeightLb.text?.trim().toString() != ","
            ) {
                // Index 0 holds stones and index 1 holds pounds. A pounds field that is blank or
                // only "." becomes "0", so "12" with an empty pounds field gives [12, 0].
                val weightValues = FloatArray(2)
                weightValues[0] = AppUtils.normalizeDecimal(binding.acetWeight.text?.trim().toString()).toFloat()
                weightValues[1] = AppUtils.normalizeDecimal(
                    if (binding.acetWeightLb.text?.trim().toString().isEmpty()) {
                        "0"
                    } else if (binding.acetWeightLb.text?.trim()
                            .toString() != "."
                    ) binding.acetWeightLb.text?.trim().toString()
                    else "0"
                ).toFloat()

                // The reading is accepted only when this call returns true. In that case the
                // values are passed to the view model with applyWeight before saving is enabled;
                // any other outcome falls through to the error text below.
                if (addWeightReadingViewModel.isWeightOutOfRange(weightValues)) {
                    binding.actvWeightError.hide()
                    addWeightReadingViewModel.applyWeight(weightValues)
                    binding.acLlAddReadingContainer.hideKeyboard()
                    setSaveButtonEnabled()
                    return
                }
            }
            updateWeightErrorText()
        } else {
            // For units other than "st", the weight was already pushed to the view model by the
            // text watcher, so here the text is only checked and not stored again.
            val text = binding.acetWeight.text?.trim().toString()
            if (text == "." || text == ",") {
                updateWeightErrorText()
                return
            }
            val w = AppUtils.normalizeDecimal(text)
            var valid = false
            w?.let { weight ->
                val unit = addWeightReadingViewModel.getUnit()
                // valid becomes true only when the weight and the unit are both non-null and
                // isWeightInvalid returns true for them; a null result from normalizeDecimal
                // leaves valid false.
                valid = unit?.let { addWeightReadingViewModel.isWeightInvalid(weight, it) } == true
            }
            if (valid) {
                binding.actvWeightError.hide()
                binding.acLlAddReadingContainer.hideKeyboard()
                setSaveButtonEnabled()
            } else {
                updateWeightErrorText()
            }
        }
    }

    /**
     * Shows the loading indicator and enables the toolbar button, but saving happens only when the
     * view model runs the action passed to setSaveAction. That action hides the indicator, saves,
     * and sets the result extra from the "requestCode" intent value, which defaults to 1.
     */
    private fun setSaveButtonEnabled() {
        showLoadingIndicator()
        binding.toolbar.toolbarButton.enable()
        AnalyticsTracker.logEvent("WEIGHT_ADD_MANUAL_READINGS", "ADD_WEIGHT_READING_SAVE_ACTION")
        addWeightReadingViewModel.setSaveAction {
            hideLoadingIndicator()
            addWeightReadingViewModel.save()
            setResult(Activity.RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
            onBackPressed()
        }
    }

    private fun populateFields() {
        // Fills the form from the view model; it runs after setupTextWatchers, so the setText
        // calls here also fire those watchers.
        binding.actvAddWeight.text = addWeightReadingViewModel.getLabel()
        binding.acetWeight.filters = addWeightReadingViewModel.getFilters()
        binding.acetWeightLb.filters = addWeightReadingViewModel.getFilters()
        addWeightReadingViewModel.bindWeight(binding.acetWeight, addWeightReadingViewModel.getUnit().toString())
        binding.actvDate.setText(addWeightReadingViewModel.getDateText())
        binding.actvTime.setText(addWeightReadingViewModel.getTimeText())
        binding.apply {
            if (addWeightReadingViewModel.getUnit() == "st") {
                // For stones the stored value is converted into an array whose first entry goes to
                // the stones field with "#.#" formatting and whose second goes to the pounds
                // field. The pounds field is made visible only on this path.
                val weightInKg = addWeightReadingViewModel.getWeightValue()
                val weight = weightInKg?.let {
                    addWeightReadingViewModel.convertWeight(it.toFloat(), addWeightReadingViewModel.getUnitType())
                }
                binding.acetWeightLb.visibility = View.VISIBLE
                if (weight != null && weight.isNotEmpty()) {
                    binding.acetWeight.setText(AppUtils.getDecimalFormat("#.#").format(weight?.get(0)).toString())
                    binding.acetWeightLb.setText(AppUtils.formatDecimal(weight[1]))
                }
            } else {
                binding.acetWeight.setText(addWeightReadingViewModel.getWeightText())
            }
        }
        binding.actvDate.hint = DateUtils.getDateHint()
    }

    private fun setupTextWatchers() {
        // Stores the date in the view model only when the typed text is valid; invalid text is
        // left in the field and dealt with at save time.
        binding.actvDate.addTextWatcher {
            if (addWeightReadingViewModel.isValidDate(binding.actvDate.text.toString().trim())) {
                binding.actvDateError.hide()
                addWeightReadingViewModel.setDate(
                    DateUtils.parseCalendar(DateUtils.getDatePattern(), binding.actvDate.text.toString().trim())
                )
            }
        }

        binding.acetWeight.afterTextChanged {
            binding.actvWeightError.hide()
            val text = binding.acetWeight.text.toString().trim()
            // Keep the typed decimal separator in line with the locale's
            binding.acetWeight.apply {
                when (AppUtils.getDecimalSeparator()) {
                    "," -> {
                        if (text.contains(".")) {
                            val decimalText = text.replace(".", ",")
                            setText(decimalText)
                            setSelection(decimalText.length)
                        }
                    }
                    "." -> {
                        if (text.contains(",")) {
                            val decimalText = text.replace(",", ".")
                            setText(decimalText)
                            setSelection(decimalText.length)
                        }
                    }
                }
            }

            // Only non-stone weights are sent to the view model as they are typed; stones and
            // pounds are read from the fields in validateAndSave.
            if (addWeightReadingViewModel.getUnit() != "st") {
                binding.acetWeight.text?.let { addWeightReadingViewModel.updateWeight(it) }
            }
        }

        binding.acetWeightLb.afterTextChanged {
            binding.actvWeightError.hide()
            val text = binding.acetWeightLb.text.toString().trim()
            // Keep the typed decimal separator in line with the locale's
            binding.acetWeightLb.apply {
                when (AppUtils.getDecimalSeparator()) {
                    "," -> {
                        if (text.contains(".")) {
                            val decimalText = text.replace(".", ",")
                            setText(decimalText)
                            setSelection(decimalText.length)
                        }
                    }
                    "." -> {
                        if (text.contains(",")) {
                            val decimalText = text.replace(",", ".")
                            setText(decimalText)
                            setSelection(decimalText.length)
                        }
                    }
                }
            }
        }
    }

    private fun setupToolbar() {
        initToolbar(binding.toolbar.toolbar, true)
        setToolbarTitle(R.string.weight_add_weight_reading_title)
        // The toolbar button runs validateAndSave and only enables saving when the checks pass;
        // the actual save comes later through the view model's save action.
        setToolbarButtonText(true, getString(R.string.def_add)) { validateAndSave() }
        setToolbarButtonEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before binding.viewModel is assigned below. ViewModelProvider
        // returns the same instance for this activity on later calls.
        initViewModel()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_weight_reading)
        binding.lifecycleOwner = this
        binding.viewModel = addWeightReadingViewModel
        initViewModel()
        setupTextWatchers()
        populateFields()
        setupToolbar()
    }

    /**
     * Returns true for every menu item; only the home item logs the cancel event and leaves the
     * screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AnalyticsTracker.logEvent("WEIGHT_ADD_MANUAL_READINGS", "ADD_WEIGHT_READING_CANCEL_ACTION")
            onBackPressed()
        }
        return true
    }

    /**
     * Hides the date and time errors and the keyboard before opening the picker. A chosen date is
     * stored in the view model, and the field is then reformatted from the view model.
     */
    fun showDatePicker(view: View) {
        binding.actvDateError.hide()
        AnalyticsTracker.logEvent("WEIGHT_ADD_MANUAL_READINGS", "ADD_WEIGHT_READING_DATE_ACTION")
        binding.actvTimeError.hide()
        binding.acetWeight.hideKeyboard()
        DatePickerDialogFragment().apply {
            setListener(object : DatePickerDialogFragment.DateSelectionListener {
                override fun onDateSelected(date: String?, calendar: Calendar?) {
                    calendar?.let {
                        addWeightReadingViewModel.setDate(it)
                        binding.actvDate.setText(addWeightReadingViewModel.getDateText())
                    }
                }
            })

            // Presets the picker from the field when its text is valid, or otherwise from the last
            // valid date kept in selectedCalendar, if there is one.
            if (addWeightReadingViewModel.isValidDate(binding.actvDate.text.toString().trim())) {
                val dateFormat = DateUtils.getDatePattern()
                selectedCalendar = DateUtils.parseCalendar(
                    dateFormat,
                    binding.actvDate.text.toString().trim()
                )
            }
            selectedCalendar?.let { setSelectedDate(it) }

            show(supportFragmentManager, "")
        }
    }

    fun showTimePicker(view: View) {
        binding.actvTimeError.hide()
        binding.actvAddWeight.hideKeyboard()
        // The picker starts at the view model's current hour and minute; the chosen calendar goes
        // to the view model and the returned text goes to the time field.
        TimePickerDialog.Builder().apply {
            setHour(addWeightReadingViewModel.getHour())
            setMinute(addWeightReadingViewModel.getMinute())
            applyDefaults()

            build().show(
                supportFragmentManager
            ) { selectedTimeText, updatedCalendar ->
                addWeightReadingViewModel.setTime(updatedCalendar)
                binding.actvTime.setText(selectedTimeText)
            }
        }
    }

    override fun getToolbarButton(): AppCompatButton = binding.toolbar.toolbarButton

    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    /**
     * Called from onCreate; it must run before any view model method is used.
     */
    private fun initViewModel() {
        addWeightReadingViewModel = ViewModelProvider(this).get(AddWeightReadingViewModel::class.java)
    }

}
