/*
 * Screen for entering a blood oxygen reading by hand (oxygen percentage and pulse) at a chosen
 * date and time, then saving it through OxygenViewModel. The view model's calendarInstance holds
 * the shared date and time: the typed date field, the date picker and the time picker all write
 * into it, and saveReading takes its timestamp from it. Text watchers only hide errors and enable
 * the Add button once both fields have text. Full validation runs only in saveReading, which shows
 * every failing error at once and, if all checks pass, adds the reading and finishes with
 * RESULT_OK.
 */
package com.elvodor.foresight.view.module.dashboard.oxygen.addreading

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.customdialog.DatePickerDialogFragment
import com.elvodor.omronconnect.R
import java.util.Calendar
import java.util.Date
import jd.DateUtils
import jd.maxOxygenPercentage
import jd.minOxygenPercentage
import kf.OxygenViewModel
import ll.TimePickerDialog
import nb.ActivityAddOxygenReadingBinding
import od.addTextWatcher
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.hideKeyboard
import com.elvodor.foresight.global.utils.extensions.onTextChange
import od.preventDoubleClick
import com.elvodor.foresight.global.utils.extensions.showKeyboard
import com.elvodor.foresight.global.utils.extensions.visible
import app.analytics.AnalyticsTracker

class AddOxygenReadingsActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityAddOxygenReadingBinding
    private lateinit var oxygenViewModel: OxygenViewModel
    /**
     * Last valid date parsed from the date field, used to preselect the picker; if the field is
     * invalid when the picker opens, the previous value is kept.
     */
    private var selectedCalendar: Calendar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before binding, because the layout receives it as its viewModel
        // variable.
        oxygenViewModel = ViewModelProvider(this)[OxygenViewModel::class.java]
        binding = DataBindingUtil.setContentView<ActivityAddOxygenReadingBinding>(
            this,
            R.layout.activity_add_oxygen_reading
        ).apply {
            lifecycleOwner = this@AddOxygenReadingsActivity
            viewModel = oxygenViewModel
        }
        // Listeners are attached before populateForm, so the setText in populateForm also fires
        // the date watcher, which applies the same date to calendarInstance again.
        setupListeners()
        setupToolbar()
        initViewModel()
        populateForm()
    }

    private fun setupListeners() {
        binding.ivCalendar.setOnClickListener(this)
        binding.tvTime.setOnClickListener(this)
        binding.llOxygen.setOnClickListener {
            binding.edtOxygen.requestFocus()
            binding.edtOxygen.showKeyboard()
        }
        setupTextWatchers()

        // Only a valid typed date clears the error and copies its day into calendarInstance;
        // invalid text leaves the calendar unchanged and is reported only on save.
        binding.actvDate.onTextChange {
            if (oxygenViewModel.isValidDate(binding.actvDate.text.toString().trim())) {
                binding.tvDateError.gone()
                applyPickedDate(
                    DateUtils.parseDate(
                        DateUtils.dateFormatPattern(),
                        binding.actvDate.text.toString().trim()
                    )
                )
            }
        }
    }

    private fun setupTextWatchers() {
        // An empty oxygen field stretches to the full row width; once it has text it wraps its
        // content, and refreshValidation then shows the unit label.
        binding.edtOxygen.addTextWatcher {
            if (it.toString().isEmpty()) {
                setOxygenInputWrapContent(false)
            } else {
                setOxygenInputWrapContent(true)
            }
            refreshValidation()
        }
        binding.edtPulse.addTextWatcher {
            refreshValidation()
        }
    }

    private fun setOxygenInputWrapContent(wrapContent: Boolean) {
        // Replacing layoutParams with a new object discards any margins or weight the view had
        // before.
        binding.edtOxygen.layoutParams = LinearLayoutCompat.LayoutParams(
            if (wrapContent) LinearLayoutCompat.LayoutParams.WRAP_CONTENT else LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Never shows an error, only hides stale ones; e.g. oxygen "97" with an empty pulse hides the
     * pulse error and leaves Add disabled.
     */
    private fun refreshValidation() {
        val isOxygenEmpty = binding.edtOxygen.text.toString().trim().isEmpty()
        val isPulseEmpty = binding.edtPulse.text.toString().trim().isEmpty()
        if (isPulseEmpty) {
            binding.tvPulseError.gone()
        }
        if (isOxygenEmpty) {
            binding.tvOxygenUnit.gone()
            binding.tvOxygenError.gone()
        } else {
            binding.tvOxygenUnit.visible()
        }
        setToolbarButtonEnabled(!isOxygenEmpty && !isPulseEmpty)
    }

    private fun populateForm() {
        binding.edtOxygen.requestFocus()
        // A date supplied by the view model replaces the calendar's date; the time of day is then
        // reset to now either way.
        val initialDate = oxygenViewModel.initialDate()
        if (initialDate != null) {
            oxygenViewModel.calendarInstance.timeInMillis = initialDate.time
        }
        val calendar = oxygenViewModel.calendarInstance
        syncCalendarTime(calendar)
        binding.actvDate.hint = DateUtils.dateFormatHint()
        binding.actvDate.setText(
            DateUtils.formatDate(
                DateUtils.dateFormatPattern(),
                oxygenViewModel.calendarInstance.timeInMillis
            )
        )
        // The time label shows the current clock time, matching the hour and minute
        // syncCalendarTime just copied.
        oxygenViewModel.updateTimeText(
            DateUtils.formatTime(
                Date().time,
                oxygenViewModel.isTwentyFourHourFormat(),
                oxygenViewModel.timeFormatOption()
            )
        )
        val defOxygenStr = resources.getString(R.string.def_oxygen) + ":"
        binding.tvOxygenLabel.text = defOxygenStr
        binding.tvOxygenUnit.text = "%"
        // Format arguments are min, "%", max, "%", in the order the string resource expects.
        val messageText = getString(
            R.string.add_oxygen_error_message,
            minOxygenPercentage().toString(),
            "%",
            maxOxygenPercentage().toString(),
            "%"
        )
        binding.tvOxygenError.text = messageText
    }

    /**
     * Keeps the calendar's date but takes the wall-clock time, e.g. a date three days back becomes
     * that day at the current hour, minute, second and millisecond.
     */
    private fun syncCalendarTime(calendar: Calendar) {
        val realTime = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = realTime[Calendar.HOUR_OF_DAY]
        calendar[Calendar.MINUTE] = realTime[Calendar.MINUTE]
        calendar[Calendar.SECOND] = realTime[Calendar.SECOND]
        calendar[Calendar.MILLISECOND] = realTime[Calendar.MILLISECOND]
    }

    private fun applyPickedDate(calendar: Calendar) {
        // A pick of today resets the time label and the calendar to the current moment; any other
        // date keeps the previously chosen time of day.
        if (calendar[Calendar.DATE] == Calendar.getInstance()[Calendar.DATE] &&
            calendar[Calendar.MONTH] == Calendar.getInstance()[Calendar.MONTH] &&
            calendar[Calendar.YEAR] == Calendar.getInstance()[Calendar.YEAR]
        ) {
            oxygenViewModel.updateTimeText(
                DateUtils.formatTime(
                    Date().time,
                    oxygenViewModel.isTwentyFourHourFormat(),
                    oxygenViewModel.timeFormatOption()
                )
            )
            oxygenViewModel.updateCalendar(Calendar.getInstance())
        }
        // In every case only year, month and day are copied, so the time set above or chosen
        // earlier survives.
        oxygenViewModel.calendarInstance[Calendar.YEAR] = calendar[Calendar.YEAR]
        oxygenViewModel.calendarInstance[Calendar.MONTH] = calendar[Calendar.MONTH]
        oxygenViewModel.calendarInstance[Calendar.DATE] = calendar[Calendar.DATE]
    }

    override fun onPause() {
        super.onPause()
        binding.edtOxygen.hideKeyboard()
    }

    override fun onClick(v: View?) {
        // A null view matches no branch and does nothing.
        when (v?.id) {
            R.id.iv_calendar -> {
                showDatePicker()
                AnalyticsTracker.logEvent("OXYGEN_ADD_MANUAL_READINGS", "SELECT_DATE_ACTION")
            }
            R.id.tv_time -> {
                showTimePicker()
                AnalyticsTracker.logEvent("OXYGEN_ADD_MANUAL_READINGS", "SELECT_TIME_ACTION")
            }
        }
    }

    private fun setupToolbar() {
        setupToolbar(binding.toolbar.toolbar, true)
        setActionBarBackVisible(true)
        // Stays disabled until refreshValidation sees text in both fields.
        setToolbarButtonEnabled(false)

        setToolbarTitle(R.string.oxygen_add_blood_oxygen_reading_label)

        setupActionButton(
            showButton = true,
            text = getString(R.string.def_add),
            listener = { saveReading() })
    }

    private fun showDatePicker() {
        binding.tvTimeError.gone()
        binding.tvDateError.gone()
        binding.edtOxygen.hideKeyboard()

        val dialog = DatePickerDialogFragment()

        dialog.setListener(object : DatePickerDialogFragment.DateSelectionListener {
            // A null selection leaves the calendar unchanged, yet the field is still rewritten
            // from it.
            override fun onDateSelected(formattedDate: String, selectedDate: Calendar?) {
                selectedDate?.let { applyPickedDate(it) }
                // Rewrites the field in the app's date pattern; this setText also triggers the
                // watcher from setupListeners.
                binding.actvDate.setText(
                    DateUtils.formatDate(
                        DateUtils.dateFormatPattern(),
                        oxygenViewModel.calendarInstance.timeInMillis
                    )
                )
            }
        })
        if (oxygenViewModel.isValidDate(binding.actvDate.text.toString().trim())) {
            selectedCalendar = DateUtils.parseDate(
                DateUtils.dateFormatPattern(),
                binding.actvDate.text.toString().trim()
            )
        }
        selectedCalendar?.let { dialog.setSelectedDate(it) }
        dialog.show(supportFragmentManager, "")
    }

    private fun showTimePicker() {
        binding.tvTimeError.gone()
        binding.edtOxygen.hideKeyboard()

        // The picker starts from calendarInstance, and its result replaces both the calendar and
        // the time label.
        val builder = TimePickerDialog.Builder()
        builder.setClockType(oxygenViewModel.clockType())
        val calendar = oxygenViewModel.calendarInstance
        builder.setCalendar(calendar)
        builder.limitToCurrentTime()
        val dialog = builder.build()
        dialog.showPicker(supportFragmentManager,
            { selectedTimeText: String, updatedCalendar: Calendar ->
                oxygenViewModel.updateCalendar(updatedCalendar)
                oxygenViewModel.updateTimeText(selectedTimeText)
            }
        )
    }

    private fun initViewModel() {
        oxygenViewModel = ViewModelProvider(this)[OxygenViewModel::class.java]
    }

    private fun saveReading() {
        // An invalid date stops here, before the other checks and before any analytics event.
        if (!oxygenViewModel.isValidDate(binding.actvDate.text.toString().trim())) {
            binding.tvDateError.visible()
            return
        }

        AnalyticsTracker.logEvent("OXYGEN_ADD_MANUAL_READINGS", "SAVE_ACTION")

        val oxygenText = binding.edtOxygen.text.toString().trim()
        val pulseText = binding.edtPulse.text.toString().trim()
        var isValid = true

        // The timestamp is read once, before validation, and reused for both the time check and
        // the saved reading.
        val timeInMillis = (oxygenViewModel.calendarInstance.time.time)

        // All three checks run even after one fails, so every invalid field shows its error
        // together.
        if (oxygenViewModel.isValidOxygen(oxygenText)) {
            binding.tvOxygenError.gone()
        } else {
            binding.tvOxygenError.visible()
            isValid = false
        }

        if (oxygenViewModel.isValidPulse(pulseText)) {
            binding.tvPulseError.gone()
        } else {
            binding.tvPulseError.visible()
            isValid = false
        }

        if (oxygenViewModel.isValidTime(timeInMillis)) {
            binding.tvTimeError.gone()
        } else {
            binding.tvTimeError.visible()
            isValid = false
        }

        AnalyticsTracker.logEvent("OXYGEN_ADD_MANUAL_READINGS", "OXYGEN_ADD_MANUAL_READING_ACTION")

        // all validations are passed
        if (isValid) {
            showLoadingIndicator()
            // Guards the Add button while the asynchronous add is in progress.
            binding.toolbar.toolbarButton.preventDoubleClick()
            // Text is converted only after isValidOxygen and isValidPulse have accepted it.
            val oxygenValue: Long = oxygenText.toLong()
            val pulseValue: Long = pulseText.toLong()
            val timestamp: Long = timeInMillis

            // The callback hides the loader, notifies the view model, and returns RESULT_OK with
            // the launching intent's requestCode extra, or 1 if that extra is absent.
            oxygenViewModel.addReading(oxygenValue, pulseValue, timestamp) {
                hideLoadingIndicator()
                oxygenViewModel.onReadingAdded()
                setResult(Activity.RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
                finish()
            }
        }
    }

    /**
     * Gives BaseActivity the included toolbar's title view for its toolbar helpers.
     */
    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    /**
     * Gives BaseActivity the included toolbar's action button used by setupActionButton and
     * setToolbarButtonEnabled.
     */
    override fun getToolbarButton(): AppCompatButton = binding.toolbar.toolbarButton
}
