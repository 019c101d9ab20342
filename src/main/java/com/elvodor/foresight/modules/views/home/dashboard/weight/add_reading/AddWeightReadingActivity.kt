/*
 * Lets the user enter a weight reading with a date and time, checks it through AddWeightViewModel,
 * saves it and closes the screen. onCreate gets the view model first, then attaches text
 * listeners, fills the views from the view model and sets up the toolbar, whose action button runs
 * requestSave. The view model holds the shared state: the unit code, the selected calendar and the
 * weight input. For the "st" unit, stones and pounds are typed into two fields and passed on as a
 * float array. Other units use only the first field, whose text goes to the view model on every
 * change.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight.add_reading

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.onTextChange
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import com.elvodor.foresight.global.utils.getDecimalSeparator
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.DatePickerDialogFragment
import com.elvodor.foresight.global.view.dialog.TimePickerHelper
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_add_weight_reading.*
import java.text.DecimalFormat
import java.util.Calendar

class AddWeightReadingActivity : BaseActivity() {

    /**
     * Assigned in initViewModel, which onCreate calls before anything else reads it; any earlier
     * access throws UninitializedPropertyAccessException.
     */
    private lateinit var addWeightReadingViewModel: AddWeightViewModel

    override fun getTitleView(): TextView = tv_toolbar_title
    override fun getActionButton(): AppCompatButton = toolbar_button

    /**
     * Returns true for every menu item, so all of them count as handled, but only the home/up item
     * logs a cancel event and navigates back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AnalyticsTracker.trackScreenAction(
                "WEIGHT_ADD_WEIGHT_READING",
                "ADD_WEIGHT_READING_CANCEL_ACTION"
            )
            onBackPressed()
        }
        return true
    }

    /**
     * The view parameter is not used. The picker opens at the view model's current calendar time,
     * and only a non-null calendar from the listener updates the view model and the date label.
     */
    fun showDatePicker(view: View) {
        AnalyticsTracker.trackScreenAction(
            "WEIGHT_ADD_WEIGHT_READING",
            "ADD_WEIGHT_READING_DATE_ACTION"
        )
        // Choosing a new date clears any time error that requestSave showed and turns the weight
        // field back on.
        hide(actv_time_error)
        acet_weight.enable()
        val picker = DatePickerDialogFragment()
        picker.setListener(object : DatePickerDialogFragment.DateSelectionListener {
            override fun onDateSelected(selectedDate: String?, calendar: Calendar?) {
                if (calendar != null) {
                    addWeightReadingViewModel.setDate(calendar)
                    actv_date.text = addWeightReadingViewModel.getFormattedDate()
                }
            }
        })
        picker.setMillis(addWeightReadingViewModel.getCalendar().timeInMillis)
        picker.show(supportFragmentManager, "")
    }

    /**
     * Seeds the picker with the view model's calendar and enables seconds. The callback stores the
     * updated calendar and shows the picker's own text instead of reformatting it through the view
     * model.
     */
    fun showTimePicker(view: View) {
        hide(actv_time_error)
        acet_weight.enable()
        val builder = TimePickerHelper.Builder()
        builder.setIs24Hour(addWeightReadingViewModel.isDuplicateReading())
        builder.setCalendar(addWeightReadingViewModel.getCalendar())
        builder.enableSeconds()
        builder.build().showDateTimePicker(supportFragmentManager, { selectedTimeText, updatedCalendar ->
            addWeightReadingViewModel.setTime(updatedCalendar)
            actv_time.text = selectedTimeText
        })
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so the same instance
     * survives configuration changes.
     */
    private fun initViewModel() {
        addWeightReadingViewModel =
            ViewModelProvider(this).get(AddWeightViewModel::class.java)
    }

    private fun initViews() {
        addWeightReadingViewModel.let { viewModel ->
            //-- Set weight label
            actv_add_weight.text = viewModel.getWeightLabel()

            //-- Setup input
            acet_weight.filters = viewModel.getInputFilters()
            acet_weight_lb.filters = viewModel.getInputFilters()
            viewModel.configureInput(acet_weight, viewModel.unitCode.toString())

            //-- Date
            actv_date.text = viewModel.getFormattedDate()
            actv_time.text = viewModel.getFormattedTime()

            //-- Prefill weight if available; stones and pounds use two input fields
            if (viewModel.unitCode == "st") {
                val weightValues = viewModel.initialWeight?.toFloat()?.let {
                    viewModel.splitStoneAndPounds(
                        it
                    )
                }
                acet_weight_lb.visibility = View.VISIBLE
                if (weightValues != null && weightValues.isNotEmpty()) {
                    acet_weight.setText(DecimalFormat("#.#").format(weightValues[0]).toString())
                    acet_weight_lb.setText(DecimalFormat("#.#").format(weightValues[1]).toString())
                }
            } else {
                acet_weight.setText(viewModel.getInitialWeightText())
            }
        }
    }

    private fun initToolbar() {
        setupToolbar(toolbar, showBackButton = true)
        setTitleText(R.string.weight_add_weight_reading_title)
        setupActionButton(visible = true, text = getString(R.string.def_add)) {
            requestSave()
        }
        setHomeAsUpEnabled(true)
    }

    /**
     * Each edit rewrites the other decimal separator to the locale's. With a "," locale, typing
     * "72.5" becomes "72,5" and the cursor moves to the end. The rewritten text no longer contains
     * the other separator, so running the listener again changes nothing.
     */
    private fun initListener() {
        acet_weight.onTextChange {
            hide(actv_weight_error)
            val weightVal: String = acet_weight.text.toString().trim()
            val weightEditText = acet_weight
            when (getDecimalSeparator()) {
                "," -> {
                    if (weightVal.contains(".")) {
                        val newText = weightVal.replace(".", "" + ",")
                        weightEditText.setText(newText)
                        weightEditText.setSelection(newText.length)
                    }
                }
                "." -> {
                    if (weightVal.contains(",")) {
                        val newText = weightVal.replace(",", "" + ".")
                        weightEditText.setText(newText)
                        weightEditText.setSelection(newText.length)
                    }
                }
            }
            // Only units other than stones push the text into the view model as it changes; stone
            // values reach it only at save time through setWeightValues.
            if (addWeightReadingViewModel.unitCode != "st") {
                //-- Setup weight
                weightEditText.text?.let { it1 ->
                    addWeightReadingViewModel.setWeightInput(it1)
                }
            }
        }

        // The pounds field gets the same separator rewrite but is not forwarded here; requestSave
        // reads it directly.
        acet_weight_lb.onTextChange {
            hide(actv_weight_error)
            val weightLbVal: String = acet_weight_lb.text.toString().trim()
            val weightEditTextLb = acet_weight_lb
            when (getDecimalSeparator()) {
                "," -> {
                    if (weightLbVal.contains(".")) {
                        val newText = weightLbVal.replace(".", "" + ",")
                        weightEditTextLb.setText(newText)
                        weightEditTextLb.setSelection(newText.length)
                    }
                }
                "." -> {
                    if (weightLbVal.contains(",")) {
                        val newText = weightLbVal.replace(",", "" + ".")
                        weightEditTextLb.setText(newText)
                        weightEditTextLb.setSelection(newText.length)
                    }
                }
            }
        }
    }

    /**
     * The view model must exist before the listeners and views, because both use it. The listeners
     * are attached before initViews, so they are already in place when the prefilled text is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_weight_reading)
        initViewModel()
        initListener()
        initViews()
        initToolbar()
    }

    /**
     * When isToday returns true, only the time error is shown and nothing is saved. Otherwise, an
     * empty weight field or a lone separator shows the unit error. For stones, an empty pounds
     * field counts as "0", so "11" and "" become [11.0, 0.0] before the range check.
     */
    private fun requestSave() {
        if (addWeightReadingViewModel.isToday()) {
            show(actv_time_error)
        } else {
            hide(actv_time_error)
            val weightVal = acet_weight.text.toString().trim()
            if (weightVal.isEmpty()) {
                showWeightUnitError()
            } else {
                if (addWeightReadingViewModel.unitCode == "st") {
                    // A lone "." or "," in either field is rejected here, before it reaches the
                    // float conversion below.
                    if (acet_weight.text?.trim().toString() in listOf(".", ",") || acet_weight_lb.text?.trim().toString() in listOf(".", ",")) {
                        showWeightUnitError()
                        return
                    }
                    val weightValue = formatTwoDecimalsFromComma(acet_weight.text?.trim().toString()).toFloat()
                    val weightLbValue = if (acet_weight_lb.text?.trim().toString()
                            .isEmpty()
                    ) "0" else acet_weight_lb.text?.trim().toString()
                    val weightValues = floatArrayOf(weightValue, formatTwoDecimalsFromComma(weightLbValue).toFloat())
                    if (addWeightReadingViewModel.isWithinRange(weightValues)) {
                        hide(actv_weight_error)
                        addWeightReadingViewModel.setWeightValues(weightValues)
                        ac_ll_add_reading_container.enable()
                        saveReading()
                    } else {
                        showWeightUnitError()
                    }

                } else {
                    if (weightVal == "." || weightVal == ",") {
                        showWeightUnitError()
                        return
                    }
                    // This is a nullable Boolean. It is null when the formatted text or unitCode
                    // is null, and the == true check treats that like false.
                    val weightValue = formatTwoDecimalsFromComma(weightVal)?.let {
                        addWeightReadingViewModel.unitCode?.let { unitCode ->
                            addWeightReadingViewModel
                                .isValidWeight(
                                    input = it, weightUnit = unitCode
                                )
                        }
                    }
                    if (weightValue == true) {
                        hide(actv_weight_error)
                        ac_ll_add_reading_container.enable()
                        saveReading()
                    } else {
                        showWeightUnitError()
                    }

                }
            }
        }
    }

    /**
     * The message text is fetched from the view model each time the error is shown.
     */
    private fun showWeightUnitError() {
        show(actv_weight_error)
        actv_weight_error.text = addWeightReadingViewModel.getUnitErrorMessage()
    }

    /**
     * After logging, the reading is saved through the view model, and onBackPressed closes the
     * screen as soon as saveWeight returns.
     */
    private fun saveReading() {
        AnalyticsTracker.trackScreenAction(
            "WEIGHT_ADD_WEIGHT_READING",
            "ADD_WEIGHT_READING_SAVE_ACTION"
        )
        addWeightReadingViewModel.saveWeight()
        onBackPressed()
    }


}
