package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hideKeyboard
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.onTextChange
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.DatePickerDialogFragment
import com.elvodor.foresight.global.view.dialog.TimePickerHelper
import com.elvodor.omronconnect.R
import java.util.Calendar
import java.util.Date

class AddBPReadingsActivity: BaseActivity(),
    View.OnClickListener {

    private lateinit var bloodPressureViewModel:BloodPressureViewModel
    private var calendarInstance:Calendar = Calendar.getInstance()

    /**
     * The ViewModel must exist before initializeViews reads its date and display settings.
     * setupActionBar starts with Add disabled until validateInputs enables it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_readings)
        setupClickListeners()
        setupActionBar()
        setupViewModel()
        initializeViews()
    }

    override fun onPause() {
        super.onPause()

        val systolicEt: AppCompatEditText = findViewById(R.id.edt_systolic)
        systolicEt.hideKeyboard()
    }

    private fun setupActionBar() {
        val sToolbar:Toolbar = findViewById(R.id.toolbar)
        setupToolbar(sToolbar, true)
        setHomeButtonEnabled(true)
        setActionButtonEnabled(false)
        setTitleText(R.string.bp_add_blood_pressure_reading_label)
        setupActionButton(true, getString(R.string.def_add)) {
            saveReading()
        }
    }

    private fun initializeViews() {
        findViewById<AppCompatEditText>(R.id.edt_systolic).requestFocus()

        // Only the day comes from the stored date; syncTimeOfDay then overwrites the time of day
        // with the current clock. For example, a stored date at 08:00 yesterday with the clock at
        // 14:30:05 gives yesterday at 14:30:05.
        bloodPressureViewModel.getDate()?.let {
            calendarInstance.timeInMillis = it.time
        }

        syncTimeOfDay(calendarInstance)

        findViewById<AppCompatTextView>(R.id.tv_date).text = ForesightDateUtils.formatDate(
            "MMM dd yyyy",
            calendarInstance.timeInMillis
        )

        findViewById<AppCompatTextView>(R.id.tv_time).text = ForesightDateUtils.formatTime(
            Date().time,
            bloodPressureViewModel.isMeasurementDisplayEnabled,
            bloodPressureViewModel.isAdvancedMode
        )

        findViewById<AppCompatTextView>(R.id.tv_systolic).text = resources.getString(R.string.def_systolic) + ":"
        findViewById<AppCompatTextView>(R.id.tv_diastolic).text = resources.getString(R.string.def_diastolic) + ":"
    }

    private fun syncTimeOfDay(calendar: Calendar) {
        val systemNow = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, systemNow.get(Calendar.HOUR_OF_DAY))
        calendar.set(Calendar.MINUTE, systemNow.get(Calendar.MINUTE))
        calendar.set(Calendar.SECOND, systemNow.get(Calendar.SECOND))
        calendar.set(Calendar.MILLISECOND, systemNow.get(Calendar.MILLISECOND))
    }

    private fun setupViewModel() {
        bloodPressureViewModel = ViewModelProvider(this).get(BloodPressureViewModel::class.java)
    }

    private fun setupClickListeners() {
        findViewById<AppCompatTextView>(R.id.tv_date).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_time).setOnClickListener(this)
        setupTextWatchers()
    }

    private fun setupTextWatchers() {
        findViewById<AppCompatEditText>(R.id.edt_systolic).onTextChange {

            validateInputs()
        }
        findViewById<AppCompatEditText>(R.id.edt_diastolic).onTextChange {
            validateInputs()
        }
        findViewById<AppCompatEditText>(R.id.edt_pulse).onTextChange {

            validateInputs()
        }
    }

    /**
     * This checks only that all three fields are non-blank. Range checks wait until saveReading.
     */
    private fun validateInputs(){
        val isSystolicEmpty:Boolean = findViewById<AppCompatEditText>(R.id.edt_systolic).text.toString().trim().isEmpty()
        val isDiastolicEmpty:Boolean = findViewById<AppCompatEditText>(R.id.edt_diastolic).text.toString().trim().isEmpty()
        val isPulseEmpty:Boolean = findViewById<AppCompatEditText>(R.id.edt_pulse).text.toString().trim().isEmpty()
        if(isSystolicEmpty || isDiastolicEmpty ||  isPulseEmpty)
        {
            setActionButtonEnabled(false)
        }
        else
        {
            setActionButtonEnabled(true)
        }

    }

    private fun saveReading() {

        AnalyticsTracker.trackScreenAction(
            "BP_ADD_MANUAL_READINGS",
            "SAVE_ACTION"
        )

        val systolicString = findViewById<AppCompatEditText>(R.id.edt_systolic).text.toString().trim()
        val diastolicString = findViewById<AppCompatEditText>(R.id.edt_diastolic).text.toString().trim()
        val pulseString = findViewById<AppCompatEditText>(R.id.edt_pulse).text.toString().trim()

        val time = calendarInstance.time
        val dateFiledInMilliSeconds = time.time

        // Every check runs even after one fails, so all bad fields show their errors at once.
        // Passing fields hide errors left over from an earlier attempt.
        var isValid = true

        if (!bloodPressureViewModel.isSystolicValid(systolicString)) {
            showView(findViewById<AppCompatTextView>(R.id.tv_systolic_error))
            isValid = false
        } else {
            hideView(findViewById<AppCompatTextView>(R.id.tv_systolic_error))
        }
        if (!bloodPressureViewModel.isDiastolicValid(diastolicString)) {
            showView(findViewById<AppCompatTextView>(R.id.tv_diastolic_error))
            isValid = false
        } else {
            hideView(findViewById<AppCompatTextView>(R.id.tv_diastolic_error))
        }
        if (!bloodPressureViewModel.isPulseValid(pulseString)) {
            showView(findViewById<AppCompatTextView>(R.id.tv_pulse_error))
            isValid = false
        } else hideView(findViewById<AppCompatTextView>(R.id.tv_pulse_error))

        // The check covers the full date and time held in calendarInstance, not just the day.
        if (!bloodPressureViewModel.isFutureTime(dateFiledInMilliSeconds)) {
            hideView(findViewById<AppCompatTextView>(R.id.tv_time_error))
        } else {
            showView(findViewById<AppCompatTextView>(R.id.tv_time_error))
            isValid = false
        }

        // This event fires on every save attempt, whether or not the reading is valid.
        AnalyticsTracker.trackScreenAction(
            "BP_ADD_MANUAL_READINGS",
            "BP_ADD_MANUAL_READING_ACTION"
        )

        // On any failed check, nothing is cached and the screen stays open with its errors shown.
        if (isValid) {
            bloodPressureViewModel.cacheCounts(systolicString.toLong(), diastolicString.toLong(), pulseString.toLong(), dateFiledInMilliSeconds)
            finish()
        }
    }

    private fun  showDatePicker()
    {
        // The time error is cleared when picking starts, because the new choice may fix it. It is
        // checked again on save.
        hideView(findViewById<AppCompatTextView>(R.id.tv_time_error))
        findViewById<AppCompatEditText>(R.id.edt_systolic).hideKeyboard()
        val dialog:DatePickerDialogFragment
        dialog = DatePickerDialogFragment().apply {
            setListener(object : DatePickerDialogFragment.DateSelectionListener {
                override fun onDateSelected(date: String?, calendar: Calendar?) {
                    findViewById<TextView>(R.id.tv_date).text = date

                    if (calendar != null) {
                        val selectedCal = calendar
                        val todayCal = Calendar.getInstance()

                        // Picking today resets calendarInstance to the current time and refreshes
                        // the time label. For any other day, the previously chosen time of day is
                        // kept.
                        if (
                            selectedCal[Calendar.DAY_OF_MONTH] == todayCal[Calendar.DAY_OF_MONTH] &&
                            selectedCal[Calendar.MONTH] == todayCal[Calendar.MONTH] &&
                            selectedCal[Calendar.YEAR] == todayCal[Calendar.YEAR]
                        ) {
                            findViewById<AppCompatTextView>(R.id.tv_time).text = ForesightDateUtils.formatTime(
                                Date().time,
                                bloodPressureViewModel.isMeasurementDisplayEnabled,
                                bloodPressureViewModel.isAdvancedMode
                            )

                            calendarInstance = Calendar.getInstance()

                        }
                    }

                    // Only year, month and day are copied, so the time of day survives a date
                    // change.
                    calendar?.let {
                        calendarInstance.set(Calendar.YEAR, it[Calendar.YEAR])
                        calendarInstance.set(Calendar.MONTH, it[Calendar.MONTH])
                        calendarInstance.set(Calendar.DAY_OF_MONTH, it[Calendar.DAY_OF_MONTH])
                    }
                }
            })
        }

        // The picker opens at the currently chosen date.
        dialog.setMillis(calendarInstance.timeInMillis)
        dialog.show(supportFragmentManager, "")

    }

    private fun showTimePicker() {

        hideView(findViewById<AppCompatTextView>(R.id.tv_time_error))

        findViewById<AppCompatEditText>(R.id.edt_systolic).hideKeyboard()
        TimePickerHelper.Builder().apply {
            setIs24Hour(bloodPressureViewModel.isAverageReady)
            setCalendar(calendarInstance)
            enableSeconds()
        }.build()
            .showDateTimePicker(supportFragmentManager){
                dateTime, calendar ->

                calendarInstance = calendar;

                findViewById<AppCompatTextView>(R.id.tv_time).text = dateTime
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_date -> {
                showDatePicker()
                AnalyticsTracker.trackScreenAction(
                    "BP_ADD_MANUAL_READINGS",
                    "SELECT_DATE_ACTION"
                )
            }
            R.id.tv_time -> {
                showTimePicker()

                AnalyticsTracker.trackScreenAction(
                    "BP_ADD_MANUAL_READINGS",
                    "SELECT_TIME_ACTION"
                )
            }
        }
    }


    override fun getActionButton(): AppCompatButton = findViewById(R.id.toolbar_button)

    override fun getTitleView(): TextView = findViewById(R.id.tv_toolbar_title)
}
