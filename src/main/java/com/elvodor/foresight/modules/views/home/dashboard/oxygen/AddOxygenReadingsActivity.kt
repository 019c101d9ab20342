/*
 * Lets the user enter a blood oxygen reading and a pulse by hand, with a date and time, and saves
 * it through OxygenViewModel. A single Calendar field holds the chosen moment. It starts from the
 * view model's selected date with the current clock time, and the date and time pickers rewrite
 * it. Text watchers on the two inputs turn the toolbar "add" button on or off. That button runs
 * saveReading, which checks range and time through the view model and saves and closes only when
 * every check passes.
 */
package com.elvodor.foresight.modules.views.home.dashboard.oxygen

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UserMetricConfig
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

/**
 * Activity to add oxygen readings manually.
 */
class AddOxygenReadingsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in initViewModel. initViews and saveReading read it, so it must be set before
     * either runs.
     */
    private lateinit var oxygenViewModel: OxygenViewModel
    /**
     * The moment the reading is saved with. initViews and the two pickers change it, and
     * saveReading reads it.
     */
    private var calendarInstance: Calendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_oxygen_reading)
        setupListeners()
        initToolbar()
        // initViewModel must come before initViews, because initViews reads selectedDate and the
        // time settings from the view model.
        initViewModel()
        initViews()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard when the screen leaves the foreground, so it does not stay up
        // over the next screen.
        findViewById<AppCompatEditText>(R.id.edt_oxygen).hideKeyboard()
    }

    override fun getTitleView(): TextView = findViewById(R.id.tv_toolbar_title)
    override fun getActionButton(): AppCompatButton = findViewById(R.id.toolbar_button)

    private fun initViewModel() {
        oxygenViewModel = ViewModelProvider(this)[OxygenViewModel::class.java]
    }

    private fun initToolbar() {
        setupToolbar(findViewById(R.id.toolbar), true)
        setHomeButtonEnabled(true)
        // The add button starts disabled. Only validateInputs enables it, once both fields hold
        // non-blank text.
        setActionButtonEnabled(false)
        setTitleText(R.string.oxygen_add_blood_oxygen_reading_label)

        setupActionButton(
            visible = true,
            text = getString(R.string.def_add)
        ) {
            // The add button's click handler.
            saveReading()
        }
    }

    private fun initViews() {
        findViewById<AppCompatEditText>(R.id.edt_oxygen).requestFocus()

        // Keeps the calendar's day from the view model's selected date, or today when that is
        // null. copyCurrentTime then swaps in the current time of day. For example, a selected
        // date three days back becomes that day at the present hour, minute, second and
        // millisecond.
        oxygenViewModel.selectedDate?.let { calendarInstance.timeInMillis = it.time }
        copyCurrentTime(calendarInstance)
        findViewById<AppCompatTextView>(R.id.tv_date).text =
            ForesightDateUtils.formatDate("MMM dd yyyy", calendarInstance.timeInMillis)

        // Shows the current clock time, which matches the time copyCurrentTime put into the
        // calendar. The two view model flags are passed on to the formatter.
        findViewById<AppCompatTextView>(R.id.tv_time).text = ForesightDateUtils.formatTime(
            Date().time,
            oxygenViewModel.isAutoSyncEnabled(), oxygenViewModel.isHeartGuideConnected()
        )

        findViewById<AppCompatTextView>(R.id.tv_oxygen).text = "${resources.getString(R.string.def_oxygen)}:"
        findViewById<AppCompatTextView>(R.id.tv_oxygen_unit).text = "%"
        // Builds the oxygen range hint from the configured minimum and maximum, each followed by a
        // percent sign.
        val txtEdBpRangeError = getString(
            R.string.add_oxygen_error_message,
            UserMetricConfig.getMinOxygen().toString(), "%",
            UserMetricConfig.getMaxOxygen().toString(), "%"
        )
        findViewById<AppCompatTextView>(R.id.tv_oxygen_error).text = txtEdBpRangeError
    }

    private fun setupListeners() {
        findViewById<AppCompatTextView>(R.id.tv_date).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_time).setOnClickListener(this)

        // Tapping anywhere on the oxygen row moves focus to the oxygen input.
        findViewById<LinearLayoutCompat>(R.id.ll_oxygen_reading).setOnClickListener {
            findViewById<AppCompatEditText>(R.id.edt_oxygen).requestFocus()
        }

        setupTextWatchers()
    }

    /**
     * Both branches open a picker and log the matching analytics action. Other view ids are
     * ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_date -> {
                showDatePicker()
                AnalyticsTracker.instance.trackScreenAction(
                    "OXYGEN_ADD_MANUAL_READINGS",
                    "SELECT_DATE_ACTION"
                )
            }

            R.id.tv_time -> {
                showTimePicker()
                AnalyticsTracker.instance.trackScreenAction(
                    "OXYGEN_ADD_MANUAL_READINGS",
                    "SELECT_TIME_ACTION"
                )
            }
        }
    }

    /**
     * Copies only the time-of-day fields, so the target keeps its year, month and day.
     */
    private fun copyCurrentTime(target: Calendar) {
        val now = Calendar.getInstance()
        target[Calendar.HOUR_OF_DAY] = now[Calendar.HOUR_OF_DAY]
        target[Calendar.MINUTE] = now[Calendar.MINUTE]
        target[Calendar.SECOND] = now[Calendar.SECOND]
        target[Calendar.MILLISECOND] = now[Calendar.MILLISECOND]
    }

    private fun setupTextWatchers() {
        // When the field is empty it widens to fill the row, and once it has text it narrows to
        // its content. It then validates again.
        findViewById<AppCompatEditText>(R.id.edt_oxygen).onTextChange {
            if (it.toString().isNotEmpty()) {
                applyInputWidth(true)
            } else {
                applyInputWidth(false)
            }
            validateInputs()
        }

        findViewById<AppCompatEditText>(R.id.edt_pulse).onTextChange {
            validateInputs()
        }
    }

    private fun applyInputWidth(isContent: Boolean) {
        findViewById<AppCompatEditText>(R.id.edt_oxygen).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(
                if (isContent) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    // Updates the unit and error views and enables the action button only when both fields are filled.
    private fun validateInputs() {
        val isOxygenEmpty =
            findViewById<AppCompatEditText>(R.id.edt_oxygen).text.toString().trim().isEmpty()
        val isPluseEmpty =
            findViewById<AppCompatEditText>(R.id.edt_pulse).text.toString().trim().isEmpty()

        // The pulse error label is only shown here and never hidden. saveReading hides it once the
        // pulse passes its range check.
        if (isPluseEmpty) {
            showView(findViewById(R.id.tv_pulse_error))
        }
        if (isOxygenEmpty) {
            showView(findViewById(R.id.tv_oxygen_unit))
            showView(findViewById(R.id.tv_oxygen_error))
        } else {
            // The oxygen unit label is visible only while the oxygen field is empty.
            hideView(findViewById(R.id.tv_oxygen_unit))
        }
        setActionButtonEnabled(!(isOxygenEmpty || isPluseEmpty))
    }

    /**
     * Runs the oxygen, pulse and time checks one after another without stopping early, so every
     * error label is updated in one tap. The second analytics event fires whether or not the
     * checks pass.
     */
    private fun saveReading() {
        AnalyticsTracker.instance.trackScreenAction(
            "OXYGEN_ADD_MANUAL_READINGS",
            "SAVE_ACTION"
        )
        val oxygen =
            findViewById<AppCompatEditText>(R.id.edt_oxygen).text.toString().trim()
        val pulse =
            findViewById<AppCompatEditText>(R.id.edt_pulse).text.toString().trim()

        // The calendar's time in epoch milliseconds.
        val timeMillis = Date(calendarInstance.time.time).time

        var isValid = true
        if(!oxygenViewModel.checkOxygenRanges(oxygen)){
            showView(findViewById(R.id.tv_oxygen_error))
            isValid = false
        } else {
            hideView(findViewById(R.id.tv_oxygen_error))
        }
        if(!oxygenViewModel.checkPulseRanges(pulse)){
            showView(findViewById(R.id.tv_pulse_error))
            isValid = false
        } else {
            hideView(findViewById(R.id.tv_pulse_error))
        }
        if(!oxygenViewModel.isAfterTime(timeMillis)){
            showView(findViewById(R.id.tv_time_error))
            isValid = false
        } else {
            hideView(findViewById(R.id.tv_time_error))
        }

        AnalyticsTracker.instance.trackScreenAction(
            "OXYGEN_ADD_MANUAL_READINGS",
            "OXYGEN_ADD_MANUAL_READING_ACTION"
        )

        // The strings are turned into Long values only here, after all three checks have passed.
        // The screen closes right after the save call.
        if(isValid) {
            oxygenViewModel.saveOxygen(
                oxygen.toLong(), pulse.toLong(),
                timeMillis
            )
            finish()
        }


    }

    private fun showDatePicker() {
        showView(findViewById(R.id.tv_time_error))
        findViewById<AppCompatEditText>(R.id.edt_oxygen).hideKeyboard()
        // A date picker that opens at the current calendar value.
        DatePickerDialogFragment().apply {
            setListener(object : DatePickerDialogFragment.DateSelectionListener {
                override fun onDateSelected(strDate: String?, datepicker: Calendar?) {
                    findViewById<AppCompatTextView>(R.id.tv_date).text = strDate

                    datepicker?.let {
                        // Compares the picked day, month and year with today.
                        if (it.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance()
                                .get(Calendar.DAY_OF_MONTH)
                            && it.get(Calendar.MONTH) == Calendar.getInstance()
                                .get(Calendar.MONTH)
                            && it.get(Calendar.YEAR) == Calendar.getInstance()
                                .get(Calendar.YEAR)
                        ) {
                            findViewById<AppCompatTextView>(R.id.tv_time).text =
                                ForesightDateUtils.formatTime(
                                    Date().time,
                                    oxygenViewModel.isAutoSyncEnabled(), oxygenViewModel.isHeartGuideConnected()
                                )
                            // When the picked date is today, the calendar is reset to the present
                            // moment and the time label is refreshed. After that, the block below
                            // writes the same year, month and day back in.
                            calendarInstance = Calendar.getInstance()
                        }
                    }
                    // Copies only the date fields, so the time of day already chosen, or reset
                    // above, is kept.
                    datepicker?.let {
                        calendarInstance[Calendar.YEAR] = it.get(Calendar.YEAR)
                        calendarInstance[Calendar.MONTH] = it.get(Calendar.MONTH)
                        calendarInstance[Calendar.DAY_OF_MONTH] = it.get(Calendar.DAY_OF_MONTH)
                    }
                }
            })
            setMillis(calendarInstance.timeInMillis)
        }.show(supportFragmentManager, "")
    }

    private fun showTimePicker() {
        showView(findViewById(R.id.tv_time_error))
        findViewById<AppCompatEditText>(R.id.edt_oxygen).hideKeyboard()
        // Seconds are enabled, and the picker starts from the current calendar.
        TimePickerHelper.Builder().apply {
            setIs24Hour(oxygenViewModel.isDataValid())
            setCalendar(calendarInstance)
            enableSeconds()
        }.build()
            .showDateTimePicker(
                supportFragmentManager,
                { strTime, datepicker ->
                    calendarInstance = datepicker
                    findViewById<AppCompatTextView>(R.id.tv_time).text = strTime
                },
            )
    }
}
