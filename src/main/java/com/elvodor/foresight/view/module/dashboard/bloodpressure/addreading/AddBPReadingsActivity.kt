/*
 * Lets the user enter a manual blood pressure reading (systolic, diastolic, pulse) with a date and
 * time, then checks it with BloodPressureViewModel and saves it. onCreate binds the layout,
 * registers listeners, sets up the toolbar and fills the fields with the initial date and the
 * current time. A date can be picked in a dialog or typed into the field, and both paths end in
 * onDateSelected. That method copies year, month and day into the view model's calendarInstance,
 * which holds the reading's timestamp; the time picker replaces that calendar outright. The
 * toolbar add button is enabled only while all three number fields are non-empty, and it triggers
 * saveReading, which validates, saves, returns RESULT_OK and finishes.
 */
package com.elvodor.foresight.view.module.dashboard.bloodpressure.addreading

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.customdialog.DatePickerDialogFragment
import com.elvodor.omronconnect.R
import app.analytics.AnalyticsTracker
import databinding.ActivityAddReadingsBinding
import dialog.TimePickerDialog
import extensions.TextWatcherUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import utils.DateUtils
import utils.StringUtils
import viewmodel.BloodPressureViewModel
import java.util.Calendar
import java.util.Date

class AddBPReadingsActivity : BaseActivity(), View.OnClickListener {

    private lateinit var bloodPressureViewModel: BloodPressureViewModel
    private lateinit var binding: ActivityAddReadingsBinding

    /**
     * Last date parsed from a valid date field, so the picker reopens on it; invalid text never
     * clears it, so the previous value stays.
     */
    private var selectedDate: Calendar? = null

    /**
     * Clears the time and date errors and the systolic error state before opening, so stale
     * messages do not outlive a new choice.
     */
    private fun showDatePicker() {
        //Reset the errors
        ViewUtils.hide(binding.tvTimeError)
        ViewUtils.hide(binding.tvDateError)
        ViewUtils.clearErrorState(binding.edtSystolic)

        val datePickerDialog = DatePickerDialogFragment()
        datePickerDialog.setListener(object : DatePickerDialogFragment.OnDateSetListener {
            override fun onDateSet(date: String?, calendar: Calendar?) {
                calendar?.let { onDateSelected(it) }
                // The field is formatted from calendarInstance rather than from the picked
                // calendar, so it shows the day onDateSelected just copied in; if the picker
                // returns a null calendar, the field is rewritten with the existing date.
                binding.actvDate.setText(DateUtils.formatDate(DateUtils.getDateFormatPattern(), bloodPressureViewModel.calendarInstance.timeInMillis))
            }
        })

        // Only a valid typed date replaces selectedDate; otherwise the picker opens on the earlier
        // selection or on its own default.
        if (bloodPressureViewModel.isDateValid(binding.actvDate.text.toString().trim()))
            selectedDate = DateUtils.parseDate(DateUtils.getDateFormatPattern(), binding.actvDate.text.toString().trim())
        /** Date picker should show date already entered or selected */
        selectedDate?.let {
            datePickerDialog.setSelectedDate(it)
        }
        datePickerDialog.show(supportFragmentManager, "")
    }

    /**
     * Each text change in any of the three number fields recomputes whether the add button is
     * enabled.
     */
    private fun addValidationWatchers() {
        TextWatcherUtils.addTextWatcher(
            binding.edtSystolic
        ) { updateSaveButtonState() }

        TextWatcherUtils.addTextWatcher(
            binding.edtDiastolic
        ) { updateSaveButtonState() }

        TextWatcherUtils.addTextWatcher(
            binding.edtPulse
        ) { updateSaveButtonState() }
    }

    /**
     * The picker starts from calendarInstance, and its callback swaps in the returned calendar and
     * updates both the visible time label and the view model's time text.
     */
    private fun showTimePicker() {
        //Reset the errors
        ViewUtils.hide(binding.tvTimeError)
        ViewUtils.clearErrorState(binding.edtSystolic)

        val timePickerBuilder = TimePickerDialog.Builder()
        timePickerBuilder.setTitle(bloodPressureViewModel.getTimeTitle())
        timePickerBuilder.setCalendar(bloodPressureViewModel.calendarInstance)
        timePickerBuilder.configure()

        timePickerBuilder.build().show(supportFragmentManager, { timeText, calendar ->
            bloodPressureViewModel.setCalendarInstance(calendar)
            binding.tvTime.text = timeText
            bloodPressureViewModel.setTimeText(timeText)
        })
    }

    /**
     * If the chosen day is today, the time text and calendarInstance are first reset to now, so
     * today's reading gets the current time. For any other day only year, month and day change and
     * the chosen hour and minute are kept: an earlier 09:00 plus a picked 3rd gives the 3rd at
     * 09:00.
     */
    private fun onDateSelected(calendar: Calendar) {
        if (calendar.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance()[Calendar.DAY_OF_MONTH]
            && calendar.get(Calendar.MONTH) == Calendar.getInstance()[Calendar.MONTH]
            && calendar.get(Calendar.YEAR) == Calendar.getInstance()[Calendar.YEAR]
        ) {
            bloodPressureViewModel.setTimeText(
                DateUtils.formatTime(
                    Date().time,
                    bloodPressureViewModel.is24HourFormat(),
                    bloodPressureViewModel.getTimeFormat()
                )
            )
            // The replacement happens before the three set calls below, so they apply to the fresh
            // instance.
            bloodPressureViewModel.setCalendarInstance(Calendar.getInstance())
        }
        bloodPressureViewModel.calendarInstance.set(Calendar.YEAR, calendar[Calendar.YEAR])
        bloodPressureViewModel.calendarInstance.set(Calendar.MONTH, calendar[Calendar.MONTH])
        bloodPressureViewModel.calendarInstance.set(
            Calendar.DAY_OF_MONTH,
            calendar[Calendar.DAY_OF_MONTH]
        )
    }

    /**
     * Checks run in the same order as the form (systolic, diastolic, pulse), and the first visible
     * error wins; a time error alone moves focus nowhere.
     */
    private fun focusFirstInvalidField() {
        when {
            binding.tvSystolicError.visibility == View.VISIBLE -> binding.edtSystolic.requestFocus()

            binding.tvDiastolicError.visibility == View.VISIBLE -> binding.edtDiastolic.requestFocus()

            binding.tvPulseError.visibility == View.VISIBLE -> binding.edtPulse.requestFocus()
        }
    }

    /**
     * Calendar icon and time label clicks are routed to onClick.
     */
    private fun setupListeners() {
        binding.ivCalendar.setOnClickListener(this)
        binding.tvTime.setOnClickListener(this)

        addValidationWatchers()

        /**
         * Listener for dates typed directly into the date field
         * instead of being picked via the date picker
         */
        ViewUtils.addTextChangeListener(binding.actvDate) {
            //Check if the date is valid
            if (bloodPressureViewModel.isDateValid(binding.actvDate.text.toString().trim())) {
                //Reset the error
                ViewUtils.hide(binding.tvDateError)

                onDateSelected(
                    DateUtils.parseDate(
                        DateUtils.getDateFormatPattern(),
                        binding.actvDate.text.toString().trim())
                )

            }
        }
    }

    /**
     * Copies the current hour through millisecond onto the given calendar and leaves its date
     * untouched. Example: the 3rd at 08:00 with now at 17:30:12.500 becomes the 3rd at
     * 17:30:12.500.
     */
    private fun syncCurrentTime(calendar: Calendar) {
        val current = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, current.get(Calendar.HOUR_OF_DAY))
        calendar.set(Calendar.MINUTE, current.get(Calendar.MINUTE))
        calendar.set(Calendar.SECOND, current.get(Calendar.SECOND))
        calendar.set(Calendar.MILLISECOND, current.get(Calendar.MILLISECOND))
    }

    /**
     * If getInitialDate returns null, calendarInstance keeps its existing date and only its time
     * is synced below.
     */
    private fun populateFields() {
        //Focus on the first field when activity opens
        binding.edtSystolic.requestFocus()

        val recentmeasuredatelong: Long? = bloodPressureViewModel.getInitialDate()?.time
        if (recentmeasuredatelong != null) {
            bloodPressureViewModel.calendarInstance.timeInMillis = recentmeasuredatelong
        }

        // The time of day is taken from the device's current time
        syncCurrentTime(bloodPressureViewModel.calendarInstance)

        binding.actvDate.hint = DateUtils.getDateHint()
        binding.actvDate.setText(
            DateUtils.formatDate(
                DateUtils.getDateFormatPattern(),
                bloodPressureViewModel.calendarInstance.timeInMillis
            )
        )
        // Uses the current instant, matching the time written into calendarInstance by
        // syncCurrentTime just above.
        bloodPressureViewModel.setTimeText(
            DateUtils.formatTime(
                Date().time,
                bloodPressureViewModel.is24HourFormat(),
                bloodPressureViewModel.getTimeFormat()
            )
        )
        // Visible labels put the unit on a second line in parentheses, while the content
        // descriptions below join the raw strings with no line break or unit formatting.
        binding.tvSystolicLabel.text =
            "${getString(R.string.def_systolic)}\n(${StringUtils.getUnitLabel(getString(R.string.def_systolic_upper_number))}):"
        binding.tvSystolicLabel.contentDescription =
            "${getString(R.string.def_systolic)}${getString(R.string.def_systolic_upper_number)}"
        binding.tvDiastolicLabel.text =
            "${getString(R.string.def_diastolic)}\n(${StringUtils.getUnitLabel(getString(R.string.def_diastolic_lower_number))}):"
        binding.tvDiastolicLabel.contentDescription =
            "${getString(R.string.def_diastolic)}${getString(R.string.def_diastolic_lower_number)}"
    }

    /**
     * A null view or any other id matches no branch and does nothing; analytics are recorded after
     * each picker is shown.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_calendar -> {
                showDatePicker()
                AnalyticsTracker.trackEvent(
                    "BP_ADD_MANUAL_READINGS",
                    "SELECT_DATE_ACTION",
                )
            }

            R.id.tv_time -> {
                showTimePicker()
                AnalyticsTracker.trackEvent(
                    "BP_ADD_MANUAL_READINGS",
                    "SELECT_TIME_ACTION",
                )
            }

        }
    }

    /**
     * The add button starts disabled and stays so until updateSaveButtonState sees all three
     * number fields filled.
     */
    private fun setupToolbar() {
        val toolbar = binding.toolbar.toolbar

        setupToolbar(toolbar, true)
        setActionBarBackVisible(true)
        setToolbarButtonEnabled(false)

        setToolbarTitle(
            R.string.bp_add_blood_pressure_reading_label
        )

        ViewCompat.setAccessibilityHeading(
            binding.toolbar.tvToolbarTitle,
            true
        )

        setToolbarButton(
            true,
            getString(R.string.def_add)
        ) {
            saveReading()
        }
    }


    /**
     * Reuses the error view's existing text as the error text, so the message itself comes from
     * whatever the view already shows.
     */
    private fun showFieldError(
        errorView: AppCompatTextView) {

        ViewUtils.show(errorView)
        ViewUtils.setErrorText(errorView, errorView.text.toString())

    }

    /**
     * The binding must exist before setupListeners and setupToolbar touch its views, and
     * populateFields runs last so the view model and listeners are ready when the fields are
     * filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bloodPressureViewModel = ViewModelProvider(this)[BloodPressureViewModel::class.java]
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_readings)
        binding.handler = this
        binding.viewModel = bloodPressureViewModel
        setupListeners()
        setupToolbar()
        initViewModel()
        populateFields()

    }

    /**
     * Drops the systolic field's error state whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        ViewUtils.clearErrorState(binding.edtSystolic)
    }

    /**
     * Values are trimmed first, so a field holding only spaces counts as empty and keeps the
     * button disabled; the numbers themselves are validated only in saveReading.
     */
    private fun updateSaveButtonState() {
        val systolic = binding.edtSystolic.text.toString().trim()
        val diastolic = binding.edtDiastolic.text.toString().trim()
        val pulse = binding.edtPulse.text.toString().trim()

        val fieldsEmpty = systolic.isEmpty() || diastolic.isEmpty() || pulse.isEmpty()

        setToolbarButtonEnabled(!fieldsEmpty)
    }

    /**
     * An invalid date stops here, before analytics and before any other field is checked.
     */
    private fun saveReading() {

        if (!bloodPressureViewModel.isDateValid(
                binding.actvDate.text.toString().trim())) {
            ViewUtils.show(binding.tvDateError)
            return
        }

        AnalyticsTracker.trackEvent(
            "BP_ADD_MANUAL_READINGS",
            "SAVE_ACTION",
        )

        val systolic = binding.edtSystolic.text.toString().trim()
        val diastolic = binding.edtDiastolic.text.toString().trim()
        val pulse = binding.edtPulse.text.toString().trim()
        // The saved timestamp comes from calendarInstance, which combines the picked or typed date
        // with the current or picked time.
        val timeInMillis = bloodPressureViewModel.calendarInstance.time.time

        var isSystolicValid = false
        var isDiastolicValid = false
        var isPulseValid = false
        var isTimeValid = false

        // All four checks run without stopping early, so every invalid field shows its error on
        // one tap.
        if (bloodPressureViewModel.isSystolicValid(systolic)) {
            isSystolicValid = true
            ViewUtils.hide(binding.tvSystolicError)
        } else {
            showFieldError(binding.tvSystolicError)
        }

        if (bloodPressureViewModel.isDiastolicValid(diastolic)) {
            isDiastolicValid = true
            ViewUtils.hide(binding.tvDiastolicError)
        } else {
            showFieldError(binding.tvDiastolicError)
        }

        if (bloodPressureViewModel.isPulseValid(pulse)) {
            isPulseValid = true
            ViewUtils.hide(binding.tvPulseError)
        } else {
            showFieldError(binding.tvPulseError)
        }
        if (bloodPressureViewModel.isTimeValid(timeInMillis)) {
            isTimeValid = true
            ViewUtils.hide(binding.tvTimeError)
        } else {
            showFieldError(binding.tvTimeError)
        }

        if (isSystolicValid && isDiastolicValid && isPulseValid && isTimeValid) {
            showLoadingIndicator()
            ViewUtils.setEnabledState(binding.toolbar.toolbarButton)
            // The save-state observer is attached before save is called.
            bloodPressureViewModel.observeSaveState(this)
            // toLong runs only after the three validators have accepted the strings.
            bloodPressureViewModel.save(
                systolic.toLong(),
                diastolic.toLong(),
                pulse.toLong(),
                timeInMillis
            ) {
                hideLoadingIndicator()
                // The result echoes the caller's requestCode extra, or 1 when the intent has none.
                setResult(
                    Activity.RESULT_OK,
                    createRequestIntent(intent.getIntExtra("requestCode", 1))
                )
                // Inputs are cleared in the view model before finishing, after the result has been
                // set.
                bloodPressureViewModel.clearInputs()
                finish()
            }
        } else {
            focusFirstInvalidField()
        }
    }

    private fun initViewModel() {
        bloodPressureViewModel = ViewModelProvider(this)[BloodPressureViewModel::class.java]
    }

    /**
     * Overrides the base class hook with this layout's toolbar button so the base class's toolbar
     * helpers act on it.
     */
    override fun getToolbarButton(): AppCompatButton {
        return binding.toolbar.toolbarButton
    }

    /**
     * Overrides the base class hook with this layout's toolbar title view.
     */
    override fun getToolbarTitleView(): TextView {
        return binding.toolbar.tvToolbarTitle
    }

}
