/*
 * Collects one manual temperature reading (a value, a date and a time), checks it and passes it to
 * TemperatureViewModel to be saved. The view model's calendarInstance is the shared state.
 * populateFields seeds it with the preset day and the current clock time. The date field and the
 * date picker then overwrite only its year, month and day, and the time picker replaces it through
 * setSelectedCalendar. The toolbar Add button follows whether the temperature field is blank, and
 * saveReading runs the checks before saving and closing with RESULT_OK.
 */
package com.elvodor.foresight.view.module.dashboard.temperature.addreading

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.customdialog.DatePickerDialogFragment
import com.elvodor.omronconnect.R
import databinding.ActivityAddTemperatureReadingsBinding
import dateutils.DateUtils
import timepicker.TimePickerDialog
import viewmodel.TemperatureViewModel
import viewutils.addAfterTextChanged
import viewutils.addTextWatcher
import viewutils.animateButton
import com.elvodor.foresight.global.utils.extensions.hideKeyboard
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import java.util.Calendar
import java.util.Date

class AddTemperatureReadingsActivity : BaseActivity(), View.OnClickListener {

    private lateinit var temperatureViewModel: TemperatureViewModel
    private lateinit var binding: ActivityAddTemperatureReadingsBinding

    /**
     * Last date parsed from a valid date field, passed to the date picker as its preselection; it
     * is only assigned when the text is valid, so an invalid field leaves the previous value in
     * place.
     */
    private var selectedCalendar: Calendar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddTemperatureReadingsBinding.inflate(layoutInflater)
        temperatureViewModel = ViewModelProvider(this)[TemperatureViewModel::class.java]

        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_temperature_readings)
        binding.lifecycleOwner = this
        binding.viewModel = temperatureViewModel

        setContentView(binding.root)

        bindListeners()
        setupToolbar()
        initViewModel()
        populateFields()
    }

    /**
     * ViewModelProvider returns the instance already created for this activity, so this does not
     * reset the view model's state.
     */
    private fun initViewModel() {
        temperatureViewModel = ViewModelProvider(this)[TemperatureViewModel::class.java]
    }

    override fun getToolbarTitleView(): TextView {
        return binding.toolbar.tvToolbarTitle
    }

    override fun getToolbarButton(): AppCompatButton {
        return binding.toolbar.toolbarButton
    }

    /**
     * The date comes from the view model's preset and the time of day from the clock, for example
     * preset 3 March 08:00 at 14:25:10.500 gives 3 March 14:25:10.500.
     */
    private fun populateFields() {
        binding.edtTemperature.requestFocus()

        temperatureViewModel.selectedDate?.let {
            temperatureViewModel.calendarInstance.timeInMillis = it.time
        }
        // Runs after the preset date is applied so that only the hour, minute, second and
        // millisecond are replaced, leaving the preset day intact.
        copyCurrentTime(temperatureViewModel.calendarInstance)

        binding.actvDate.hint = DateUtils.getDateHint()
        binding.actvDate.setText(
            DateUtils.formatDate(
                DateUtils.getDatePattern(),
                temperatureViewModel.calendarInstance.timeInMillis
            )
        )

        // Uses the current moment, matching the time of day just copied into calendarInstance.
        temperatureViewModel.setDisplayText(
            DateUtils.getTimeText(
                Date().time,
                temperatureViewModel.is12HourFormat(),
                temperatureViewModel.isUsingLocaleFormat()
            )
        )

        binding.tvTemperatureUnit.text = temperatureViewModel.temperatureUnitLabel

        // Unit 0 allows four characters, any other unit five
        val profile = temperatureViewModel.userProfile
        // A missing profile takes the else branch, so it gets the five-character limit.
        binding.edtTemperature.filters = if (profile != null &&
            profile.temperatureUnit == 0
        ) {
            arrayOf<InputFilter>(InputFilter.LengthFilter(4))
        } else {
            arrayOf<InputFilter>(InputFilter.LengthFilter(5))
        }
    }

    /**
     * Copies the time-of-day fields from a fresh Calendar and leaves year, month and day
     * untouched.
     */
    private fun copyCurrentTime(calendar: Calendar) {
        val currentTime = Calendar.getInstance()
        calendar.set(
            Calendar.HOUR_OF_DAY, currentTime.get(
                Calendar.HOUR_OF_DAY
            )
        )
        calendar.set(
            Calendar.MINUTE, currentTime.get(
                Calendar.MINUTE
            )
        )
        calendar.set(
            Calendar.SECOND, currentTime.get(
                Calendar.SECOND
            )
        )
        calendar.set(
            Calendar.MILLISECOND, currentTime.get(
                Calendar.MILLISECOND
            )
        )
    }

    private fun setupToolbar() {
        super.setupToolbar(binding.toolbar.toolbar, true)
        setActionBarBackVisible(true)
        setToolbarButtonEnabled(false)
        setToolbarTitle(R.string.add_temperature_reading_label)
        setToolbarButton(true, getString(R.string.def_add)) { saveReading() }
    }

    /**
     * The date watcher acts only on text that passes isValidDate. Invalid text keeps
     * calendarInstance unchanged and shows no error until saveReading checks the date again.
     */
    private fun bindListeners() {
        binding.ivCalendar.setOnClickListener(this)
        binding.tvTime.setOnClickListener(this)
        watchTemperatureInput()
        addTextWatcher(binding.actvDate) {
            if (temperatureViewModel.isValidDate(binding.actvDate.text.toString().trim())) {
                hideView(binding.tvDateError)
                applyPickedDate(
                    DateUtils.parseDate(
                        DateUtils.getDatePattern(),
                        binding.actvDate.text.toString().trim()
                    )
                )
            }
        }
    }

    private fun watchTemperatureInput() {
        addAfterTextChanged(binding.edtTemperature) {
            hideView(binding.tvTemperatureError)
            updateSaveEnabled()
        }
    }

    /**
     * The text is trimmed, so whitespace-only input such as "  " keeps the button disabled.
     */
    private fun updateSaveEnabled() {
        if (binding.edtTemperature.text.toString().trim().isEmpty()) {
            setToolbarButtonEnabled(false)
        } else {
            setToolbarButtonEnabled(true)
        }
    }

    /**
     * The selection callback rewrites the date field from calendarInstance rather than from
     * dateText. A null selection therefore puts back the date the calendar already holds.
     */
    private fun showDatePicker() {
        hideView(binding.tvTimeError)
        hideView(binding.tvDateError)
        hideKeyboard(binding.edtTemperature)
        val datePicker = DatePickerDialogFragment()
        datePicker.setListener(object : DatePickerDialogFragment.DateSelectionListener {
            override fun onDateSelected(dateText: String?, selectedDate: Calendar?) {
                if (selectedDate != null) {
                    applyPickedDate(selectedDate)
                }
                binding.actvDate.setText(
                    DateUtils.formatDate(
                        DateUtils.getDatePattern(),
                        temperatureViewModel.calendarInstance.timeInMillis
                    )
                )
            }
        })
        // Only a parseable field updates the preselection; otherwise the picker opens on the last
        // valid date, or on its own default if there was none.
        if (temperatureViewModel.isValidDate(
                binding.actvDate.text.toString().trim()
            )
        ) {
            selectedCalendar = DateUtils.parseDate(
                DateUtils.getDatePattern(),
                binding.actvDate.text.toString().trim()
            )
        }

        selectedCalendar?.let { datePicker.setSelectedDate(it) }
        datePicker.show(supportFragmentManager, "")
    }


    /**
     * Compares the picked day, month and year with today; the time of day is reset to now only
     * when all three match.
     */
    private fun applyPickedDate(pickedCalendar: Calendar) {

        val chosenDay = pickedCalendar[Calendar.DAY_OF_MONTH]
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val selectedMonth = pickedCalendar[Calendar.MONTH]
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH)
        val selectedYear = pickedCalendar[Calendar.YEAR]
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)

        // Picking today resets the time to the current moment
        if (chosenDay == today && selectedMonth == currentMonth && selectedYear == currentYear) {
            val time = DateUtils.getTimeText(
                Date().time,
                temperatureViewModel.is12HourFormat(),
                temperatureViewModel.isUsingLocaleFormat()
            )
            temperatureViewModel.setDisplayText(time)
            temperatureViewModel.setSelectedCalendar(Calendar.getInstance())
        }

        // Only year, month and day are copied, so the time of day already in calendarInstance is
        // kept, for example picking 5 June while it holds 2 June 09:30 gives 5 June 09:30.
        temperatureViewModel.calendarInstance[Calendar.YEAR] = pickedCalendar[Calendar.YEAR]
        temperatureViewModel.calendarInstance[Calendar.MONTH] = pickedCalendar[Calendar.MONTH]
        temperatureViewModel.calendarInstance[Calendar.DAY_OF_MONTH] = pickedCalendar[Calendar.DAY_OF_MONTH]
    }


    /**
     * The picker starts at calendarInstance and cannot go below minCalendar. Its callback stores
     * both the chosen calendar and its formatted text.
     */
    private fun showTimePicker() {
        hideView(binding.tvTimeError)
        hideKeyboard(binding.edtTemperature)
        val timePicker = TimePickerDialog.Builder()
            .apply {
                setMinCalendar(temperatureViewModel.minCalendar)
                setCalendar(temperatureViewModel.calendarInstance)
                enableDefaults()
            }
            .build()
        timePicker.show(supportFragmentManager, { time, calendar ->
            temperatureViewModel.setSelectedCalendar(calendar)
            temperatureViewModel.setDisplayText(time)
        })
    }

    /**
     * An invalid date returns before any other check, so it is the only error shown. Otherwise the
     * range and time checks both run, so both errors can appear together.
     */
    private fun saveReading() {

        if (!temperatureViewModel.isValidDate(binding.actvDate.text.toString().trim())) {
            showView(binding.tvDateError)
            return
        }

        AnalyticsTracker.trackEvent(
            "TEMPERATURE_ADD_MANUAL_READINGS",
            "SAVE_ACTION"
        )

        // Save stays disabled until this field holds non-blank text, so the trimmed text here is
        // never empty. Text that is not a number, such as a lone ".", shows the range error.
        val rawTemperature = binding.edtTemperature.text.toString().trim().toFloatOrNull() ?: run {
            showView(binding.tvTemperatureError)
            binding.tvTemperatureError.text = temperatureViewModel.temperatureErrorMessage
            return
        }
        // The range check uses the normalized value, while the save receives the normalized value,
        // the raw value and the profile's unit, which is null when there is no profile.
        val normalizedTemperature = temperatureViewModel.normalizeTemperature(rawTemperature)
        // Epoch milliseconds of the chosen date and time, used for both the time check and the
        // save.
        val selectedTime = temperatureViewModel.calendarInstance.time.time
        var hasError = false

        if (temperatureViewModel.isTemperatureInRange(normalizedTemperature)) {
            hideView(binding.tvTemperatureError)
        } else {
            showView(binding.tvTemperatureError)
            binding.tvTemperatureError.text = temperatureViewModel.temperatureErrorMessage
            hasError = true
        }

        if (temperatureViewModel.isValidTime(selectedTime)) {
            hideView(binding.tvTimeError)
        } else {
            showView(binding.tvTimeError)
            hasError = true
        }

        // Logged whether or not a check failed.
        AnalyticsTracker.trackEvent(
            "TEMPERATURE_ADD_MANUAL_READINGS",
            "TEMPERATURE_ADD_MANUAL_READING_ACTION"
        )

        if (!hasError) {
            showLoadingIndicator()
            animateButton(binding.toolbar.toolbarButton)

            // The trailing lambda runs once the view model reports the save. It clears the loading
            // state and commits the reading, then returns the caller's requestCode extra (1 when
            // absent) in the result before closing.
            temperatureViewModel.saveTemperatureReading(
                normalizedTemperature,
                rawTemperature,
                temperatureViewModel.userProfile?.temperatureUnit,
                selectedTime
            ) {
                hideLoadingIndicator()
                temperatureViewModel.commitReading()
                val resultIntent = createRequestIntent(
                    intent.getIntExtra(
                        "requestCode",
                        1
                    )
                )
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    /**
     * Dispatches on the clicked view's id; the event is logged after the picker is shown, and
     * other ids are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_calendar -> {
                showDatePicker()
                AnalyticsTracker.trackEvent(
                    "TEMPERATURE_ADD_MANUAL_READINGS",
                    "TEMPERATURE_SELECT_DATE_ACTION"
                )
            }

            R.id.tv_time -> {
                showTimePicker()
                AnalyticsTracker.trackEvent(
                    "TEMPERATURE_ADD_MANUAL_READINGS",
                    "TEMPERATURE_SELECT_TIME_ACTION"
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes the soft keyboard whenever the activity leaves the foreground.
        hideKeyboard(binding.edtTemperature)
    }
}
