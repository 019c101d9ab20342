/*
 * Lets the user type a temperature, choose a date and time, and save it as a manual reading
 * through TemperatureViewModel. onCreate wires the listeners and toolbar, gets the view model and
 * then fills the views. populateViews has to run after initViewModel because it reads the view
 * model. calendarInstance holds the moment that will be saved; the date and time pickers set it
 * and saveReading reads it. The Add button stays disabled until the field has non-blank text, and
 * saveReading checks the value's range and the date before it saves and closes the screen.
 */
package com.elvodor.foresight.modules.views.home.dashboard.temperature

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.hideKeyboard
import com.elvodor.foresight.global.utils.extensions.onTextChange
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.DatePickerDialogFragment
import com.elvodor.foresight.global.view.dialog.TimePickerHelper
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_add_temperature_readings.*
import java.util.Calendar
import java.util.Date

class AddTemperatureReadingsActivity : BaseActivity(), View.OnClickListener {

    private lateinit var temperatureViewModel : TemperatureViewModel
    /**
     * The date and time to be saved. The pickers may replace the whole object rather than only
     * changing its fields, so always read it through this property.
     */
    private var calendarInstance = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_temperature_readings)
        setupClickListeners()
        initToolbar()
        initViewModel()
        // Must come after initViewModel, because temperatureViewModel is lateinit and
        // populateViews reads it.
        populateViews()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen loses the foreground, for example when a picker
        // dialog opens.
        edt_temperature.hideKeyboard()
    }

    private fun initViewModel() {
        temperatureViewModel = ViewModelProvider(this).get(TemperatureViewModel::class.java)
    }

    private fun setupClickListeners() {
        tv_date.setOnClickListener(this)
        tv_time.setOnClickListener(this)
        addTemperatureTextWatcher()
    }

    private fun initToolbar() {
        setupToolbar(toolbar, true)
        setHomeButtonEnabled(true)
        // Add starts disabled; only updateSaveState turns it on once text has been entered.
        setSaveEnabled(false)
        setToolbarTitle(R.string.add_temperature_reading_label)
        setupActionButton(
            visible = true,
            text = getString(R.string.def_add),
            listener = { saveReading() }
        )
    }

    private fun populateViews() {
        edt_temperature.requestFocus()
        // Takes the day from the view model's selected date when there is one, then replaces the
        // time of day with the current clock time. For example, a selected Mar 3 00:00 viewed at
        // 14:25:10 becomes Mar 3 14:25:10.
        temperatureViewModel.getSelectedDate()?.let { calendarInstance.timeInMillis = it.time }
        val calendarWithNewTime = Calendar.getInstance()
        calendarInstance.apply {
            set(Calendar.HOUR_OF_DAY, calendarWithNewTime.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, calendarWithNewTime.get(Calendar.MINUTE))
            set(Calendar.SECOND, calendarWithNewTime.get(Calendar.SECOND))
            set(Calendar.MILLISECOND, calendarWithNewTime.get(Calendar.MILLISECOND))
        }
        tv_date.text = ForesightDateUtils.formatDate("MMM dd yyyy", calendarInstance.timeInMillis)
        // The time label is formatted from the current moment, and its format depends on the login
        // and heart-guide flags.
        tv_time.text = ForesightDateUtils.formatTime(Date().time, temperatureViewModel.isLoggedIn(), temperatureViewModel.isHeartGuideAvailable())
        tv_temperature.text = temperatureViewModel.getAddTemperatureLabel()
        edt_temperature.apply{
            // Unit 0 allows at most 4 characters, such as "37.5". Any other unit, or no profile,
            // allows 5, such as "100.4".
            filters = if (temperatureViewModel.getUserProfile()?.temperatureUnit == 0) arrayOf(InputFilter.LengthFilter(4)) else arrayOf(InputFilter.LengthFilter(5))
        }
    }

    private fun addTemperatureTextWatcher() {
        // Each edit clears any shown temperature error and recomputes whether Add is enabled.
        edt_temperature.onTextChange( afterChange = {
            tv_temperature_error.hide()
            updateSaveState()
        })
    }

    private fun updateSaveState() {
        // Whitespace-only input counts as empty, so Add stays disabled.
        setSaveEnabled(edt_temperature.text.toString().trim().isNotEmpty())
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_date -> {
                showDatePicker()
                AnalyticsTracker.trackScreenAction("TEMPERATURE_ADD_MANUAL_READINGS", "TEMPERATURE_SELECT_DATE_ACTION")
            }
            R.id.tv_time -> {
                showTimePicker()
                AnalyticsTracker.trackScreenAction("TEMPERATURE_ADD_MANUAL_READINGS", "TEMPERATURE_SELECT_TIME_ACTION")
            }
        }
    }

    private fun showDatePicker(){
        tv_time_error.hide()
        edt_temperature.hideKeyboard()
        val selectDateFragment = DatePickerDialogFragment()
        selectDateFragment.setListener(object : DatePickerDialogFragment.DateSelectionListener{
            override fun onDateSelected(date: String?, calendar: Calendar?) {
                tv_date.text = date
                calendar?.let {
                    // When the picked day is today, the time label and calendarInstance are reset
                    // to the current moment. The field copy below then sets the same day again.
                    // For any other day, the time of day chosen earlier is kept and only the year,
                    // month and day change.
                    if (calendar.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH) &&
                        calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) &&
                        calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                        tv_time.text = ForesightDateUtils.formatTime(Date().time, temperatureViewModel.isLoggedIn(), temperatureViewModel.isHeartGuideAvailable())
                        this@AddTemperatureReadingsActivity.calendarInstance = Calendar.getInstance()
                    }
                }
                calendar?.let {
                    this@AddTemperatureReadingsActivity.calendarInstance.set(Calendar.YEAR, it.get(Calendar.YEAR))
                    this@AddTemperatureReadingsActivity.calendarInstance.set(Calendar.MONTH, it.get(Calendar.MONTH))
                    this@AddTemperatureReadingsActivity.calendarInstance.set(Calendar.DAY_OF_MONTH, it.get(Calendar.DAY_OF_MONTH))
                }
            }
        })
        // Opens the picker on the currently chosen date.
        selectDateFragment.setMillis(calendarInstance.timeInMillis)
        selectDateFragment.show(supportFragmentManager, "")
    }

    private fun showTimePicker() {
        tv_time_error.hide()
        edt_temperature.hideKeyboard()
        TimePickerHelper.Builder().apply {
                setIs24Hour(temperatureViewModel.canAddTemperature())
                setCalendar(calendarInstance)
                enableSeconds()
            }.build()
                .also {
                    it.showDateTimePicker(supportFragmentManager, { selectedTimeText, updatedCalendar ->
                        this.calendarInstance = updatedCalendar
                        tv_time.text = selectedTimeText
                    })
                }
    }

    private fun saveReading() {
        AnalyticsTracker.trackScreenAction("TEMPERATURE_ADD_MANUAL_READINGS", "SAVE_ACTION")
        val readingText = edt_temperature.text.toString().trim()
        var isTemperatureValid = true
        var isDateValid = true
        // For a numeric entry, both checks below always run, so a bad value and a bad time show
        // their errors together.
        val reading = readingText.toFloatOrNull() ?: run {
            tv_temperature_error.show()
            tv_temperature_error.text = temperatureViewModel.getErrorMessage()
            // Non-numeric text ends the save attempt here: no range or date check runs and nothing
            // is saved.
            return
        }
        // The range check and the saved value both use the converted figure; the raw entry is
        // still passed to the save call.
        val readingWithRespectToUserUnits : Float = temperatureViewModel.convertToUserUnit(reading)
        val date = calendarInstance.time

        if(temperatureViewModel.isInRange(readingWithRespectToUserUnits)) {
            tv_temperature_error.hide()
        } else {
            tv_temperature_error.show()
            tv_temperature_error.text = temperatureViewModel.getErrorMessage()
            isTemperatureValid = false
        }
        if(temperatureViewModel.isDateAllowed(date.time)) {
            tv_time_error.hide()
        } else {
            tv_time_error.show()
            isDateValid = false
        }
        // This event is sent on every numeric attempt, whether or not it passes validation.
        AnalyticsTracker.trackScreenAction("TEMPERATURE_ADD_MANUAL_READINGS", "TEMPERATURE_ADD_MANUAL_READING_ACTION")
        if(isTemperatureValid && isDateValid) {
            // Saves the converted value, the typed value, the profile's unit (which may be null)
            // and the timestamp in milliseconds, then closes the screen.
            temperatureViewModel.saveManualTemperature(readingWithRespectToUserUnits, reading, temperatureViewModel.getUserProfile()?.temperatureUnit, date.time)
            finish()
        }
    }

    /**
     * Gives BaseActivity the toolbar title view for setToolbarTitle.
     */
    override fun getTitleView(): TextView {
        return tv_toolbar_title
    }

    /**
     * Gives BaseActivity the toolbar button for setupActionButton and setSaveEnabled.
     */
    override fun getActionButton(): AppCompatButton {
        return toolbar_button
    }
}
