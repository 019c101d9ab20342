/*
 * Shows a medication report screen where the user picks a start and end date, either by typing
 * into two text fields or through a date picker dialog; the view model holds both the pending
 * dates and the applied selection. onCreate builds the binding and view model first, then wires
 * the observers, adapter, toolbar, network check and listeners, so every later helper can rely on
 * the binding being set. Typed dates pass through checkStartEndDate, which writes millis into the
 * view model. applyDateRange then checks the range's length and order before copying the pending
 * dates into the selected ones and refreshing. Loaded medications arrive through the
 * medicationList observer, which fills the adapter and hides the loading indicator.
 */
package com.elvodor.foresight.view.module.premiumfeatures.medication.activity

import android.os.Bundle
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import aj.MedicationReportViewModel
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.customdialog.DatePickerDialogFragment
import com.elvodor.omronconnect.R
import jd.DateUtils
import nb.ActivityMedicationReportBinding
import od.addTextWatcher
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.hideKeyboard
import od.isConnected
import com.elvodor.foresight.global.utils.extensions.show
import app.analytics.AnalyticsTracker
import xi.MedicationReportAdapter
import java.util.Calendar

class MedicationReportActivity : BaseActivity() {

    private var _binding: ActivityMedicationReportBinding? = null
    /**
     * Non-null view of _binding, which throws if read before setUpBinding runs or after onDestroy
     * clears it.
     */
    private val binding: ActivityMedicationReportBinding get() = _binding!!
    private lateinit var medicationReportViewModel : MedicationReportViewModel

    override val toolbarTitleView: TextView
        get() = binding.viewToolbar.tvToolbarTitle

    /**
     * Holds the last start date parsed when the picker was opened and is kept across openings, so
     * the dialog can still preselect it when the current text no longer validates.
     */
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null


    private fun setUpBinding() {
        // The view model is obtained before setContentView so the binding can be handed it
        // immediately through setViewModel.
        medicationReportViewModel = ViewModelProvider(this)[MedicationReportViewModel::class.java]
        _binding = DataBindingUtil.setContentView<ActivityMedicationReportBinding>(this, R.layout.activity_medication_report)
        // The lifecycle owner lets LiveData-bound expressions in the layout update themselves.
        binding.setLifecycleOwner(this)
        binding.setViewModel(medicationReportViewModel)
    }


    private fun setUpAdapter() {
        // Starts with an empty list, which the medicationList observer later replaces through
        // updateList.
        binding.setAdapter(MedicationReportAdapter(this, arrayListOf()))
    }

    private fun showDateRangeSelector() {
        // Every opening resets the pending dates to the view model's defaults, discarding earlier
        // unapplied edits, and then refreshes both field texts and the range label.
        medicationReportViewModel.setStartMillis(medicationReportViewModel.defaultStartMillis)
        medicationReportViewModel.setEndMillis(medicationReportViewModel.defaultEndMillis)
        updateDateLabels()
        show(binding.layoutDatePickerWrap)
        // The selector icon stays hidden while the panel is open; the cancel and apply handlers
        // show it again.
        hide(binding.ivDateSelector)
    }


    private fun observeViewModel() {
        medicationReportViewModel.retryEvent.observe(this) {
            medicationReportViewModel.refreshUi()
        }

        medicationReportViewModel.medicationList.observe(this) { medications ->
            medicationReportViewModel.setMedications(medications)
            binding.adapter?.updateList(medications)
            // Within this class, this is the only call that hides the loading indicator shown by
            // loadReport.
            hideLoadingIndicator()
        }
    }

    // ================================================================
    //  DATE HANDLING
    // ================================================================

    private fun loadReport() {
        // The indicator is shown before the request, so the medicationList observer has something
        // to hide when results arrive.
        showLoadingIndicator()
        medicationReportViewModel.loadReport()
    }


    private fun applyDateRange() {

        // Validate before continuing
        val startMillis = medicationReportViewModel.startMillis
        val endMillis = medicationReportViewModel.endMillis

        val startCal = Calendar.getInstance().apply {
            timeInMillis = startMillis
        }

        val endCal = Calendar.getInstance().apply {
            timeInMillis = endMillis
        }

        val days = DateUtils.daysBetween(startCal, endCal)

        // The length check comes before the order check, so when both would apply only the
        // maximum-range message is shown.
        when {
            // Case 1: Range too long
            days >= 31 -> {
                show(binding.layoutDatePicker.tvDateRangeError)
                binding.layoutDatePicker.tvDateRangeError.setText(R.string.medication_report_max_date_range_error)
            }

            DateUtils.isBefore(endCal, startCal) -> {
                show(binding.layoutDatePicker.tvDateRangeError)
                binding.layoutDatePicker.tvDateRangeError.setText(R.string.def_end_date_validation_message)
            }

            // Case 3: Valid → apply filter
            else -> {
                hide(binding.layoutDatePicker.tvDateRangeError)
                hide(binding.layoutDatePickerWrap)
                // This is the only place the pending dates become the selected range; they are
                // copied before clearDates runs, so the values read here are taken first.
                medicationReportViewModel.setSelectedStartMillis(medicationReportViewModel.startMillis)
                medicationReportViewModel.setSelectedEndMillis(medicationReportViewModel.endMillis)
                medicationReportViewModel.clearDates()
                medicationReportViewModel.refreshUi()
            }
        }
    }

    private fun updateDateLabels() {
        // The label uses a month-name format, while the fields use DateUtils.datePattern so that
        // checkStartEndDate can parse them back with the same pattern.
        val startLabel = DateUtils.formatDate("MMM dd yyyy", medicationReportViewModel.startMillis)
        val endLabel = DateUtils.formatDate("MMM dd yyyy", medicationReportViewModel.endMillis)
        // The two labels are joined through a string resource with two placeholders.
        medicationReportViewModel.setDateRangeLabel(String.format(getString(R.string.def_hyphen_between_strings),startLabel, endLabel))
        binding.layoutDatePicker.etStartDate.setText(DateUtils.formatDate(DateUtils.datePattern, medicationReportViewModel.startMillis))
        binding.layoutDatePicker.etEndDate.setText(DateUtils.formatDate(DateUtils.datePattern, medicationReportViewModel.endMillis))
    }


    // ================================================================
    //  NETWORK CHECK
    // ================================================================

    private fun checkNetworkAndLoad() {
        binding.layoutDatePicker.etStartDate.hint = DateUtils.dateHint
        binding.layoutDatePicker.etEndDate.hint = DateUtils.dateHint

        // When offline, a banner is shown and the UI is refreshed without calling loadReport, so
        // no loading indicator appears.
        if (!isConnected(this)) {
            binding.notificationBanner.setVisibleWithTimeout(true)
            binding.notificationBanner.setBannerTitle(
                getString(R.string.medication_internet_not_available)
            )
            binding.notificationBanner.setBannerDescription(
                getString(R.string.sign_in_no_network_error)
            )
            medicationReportViewModel.refreshUi()
        } else {
            loadReport()
        }
    }

    // ================================================================
    //  UI / EVENT HANDLERS
    // ================================================================

    private fun setUpClickListeners() {
        // The codes 1 and 2 are the start and end codes used by showDatePickerDialog and
        // checkStartEndDate.
        binding.layoutDatePicker.ivStartCalendar.setOnClickListener {
            showDatePickerDialog(1)
        }

        binding.layoutDatePicker.ivEndCalendar.setOnClickListener {
            showDatePickerDialog(2)
        }

        binding.layoutDatePicker.btnCancel.setOnClickListener {
            // Cancel discards the pending dates and leaves the previously selected range
            // untouched.
            hideKeyboard(binding.layoutDatePicker.etStartDate)
            medicationReportViewModel.clearDates()
            hide(binding.layoutDatePicker.tvDateRangeError)
            hide(binding.layoutDatePickerWrap)
            show(binding.ivDateSelector)
        }

        binding.layoutDatePicker.btnApply.setOnClickListener {

            // Each successful check stores its date in the view model before applyDateRange reads
            // it. Because of short-circuiting, a failing start field stops the end field from
            // being checked, and the error text comes from the start check.
            if (checkStartEndDate(binding.layoutDatePicker.etStartDate.text.toString().trim(), 1)
                && checkStartEndDate(binding.layoutDatePicker.etEndDate.text.toString().trim(), 2)
            ) {
                hideKeyboard(binding.layoutDatePicker.etStartDate)
                applyDateRange()

                show(binding.ivDateSelector)
                return@setOnClickListener
            }

            // checkStartEndDate has already set the error text on failure, so this only makes it
            // visible.
            show(binding.layoutDatePicker.tvDateRangeError)
        }
    }

    private fun setUpDateWatchers() {
        binding.ivDateSelector.setOnClickListener {
            AnalyticsTracker.trackEvent(
                "MEDICATION_REPORT_SCREEN",
                "MEDICATION_REPORT_CALENDAR_ACTION"
            )
            showDateRangeSelector()
        }
        addTextWatcher(binding.layoutDatePicker.etStartDate) {
            // A result of 0 is treated as well formed. Once both texts are well formed the error
            // view is hidden, even if it was showing a range error.
            val firstDateIsValid = DateUtils.getFormatError(binding.layoutDatePicker.etStartDate.text.toString().trim())
            val secondDateIsValid = DateUtils.getFormatError(binding.layoutDatePicker.etEndDate.text.toString().trim())
            if (firstDateIsValid == 0 && secondDateIsValid == 0) {
                hide(binding.layoutDatePicker.tvDateRangeError)
            }
        }

        addTextWatcher(binding.layoutDatePicker.etEndDate) {
            val firstDateIsValid = DateUtils.getFormatError(binding.layoutDatePicker.etStartDate.text.toString().trim())
            val secondDateIsValid = DateUtils.getFormatError(binding.layoutDatePicker.etEndDate.text.toString().trim())
            if (firstDateIsValid == 0 && secondDateIsValid == 0) {
                hide(binding.layoutDatePicker.tvDateRangeError)
            }
        }
    }

    private fun setUpToolbar() {
        setupToolbar(binding.viewToolbar.toolbar, true)
        setToolbarTitle(R.string.medication_report_title)
    }


    // ================================================================
    //  DATE PICKER
    // ================================================================

    private fun showDatePickerDialog(i: Int) {
        // An i of 1 opens the dialog on the pending start millis; any other value opens it on the
        // pending end millis.
        val datePickerDialog =
            if (i == 1) DatePickerDialogFragment(medicationReportViewModel.startMillis)
            else DatePickerDialogFragment(medicationReportViewModel.endMillis)

        datePickerDialog.setListener(object : DatePickerDialogFragment.DateSelectionListener {
            override fun onDateSelected(date: String?, cal: Calendar?) {
                if (cal != null) {
                    if (i == 1) {
                        medicationReportViewModel.setStartMillis(cal.timeInMillis)
                        updateDateLabels()
                    } else {
                        // End dates are moved to the end of their day by toEndOfDayMillis, while
                        // start dates are stored as given.
                        medicationReportViewModel.setEndMillis(DateUtils.toEndOfDayMillis(cal.timeInMillis))
                        updateDateLabels()
                    }
                }
            }
        })

        // If the typed text validates, the parsed date replaces the dialog's initial date.
        // Otherwise the last parsed calendar, if any, is used, and with none the dialog keeps the
        // millis passed to its constructor. The check also writes to the view model and the error
        // text as side effects.
        if (i == 1) {
            if (
                checkStartEndDate(
                    binding.layoutDatePicker.etStartDate.text.toString().trim(),
                    1
                )
            ) {
                startCalendar = DateUtils.parseToCalendar(
                    DateUtils.datePattern,
                    binding.layoutDatePicker.etStartDate.text.toString().trim()
                )
            }
            startCalendar?.let { datePickerDialog.setSelectedDate(it) }
        } else {
            if (
                checkStartEndDate(
                    binding.layoutDatePicker.etEndDate.text.toString().trim(),
                    2
                )
            ) {
                endCalendar = DateUtils.parseToCalendar(
                    DateUtils.datePattern,
                    binding.layoutDatePicker.etEndDate.text.toString().trim()
                )
            }
            endCalendar?.let { datePickerDialog.setSelectedDate(it) }
        }
        datePickerDialog.show(supportFragmentManager, "")
    }


    /**
     * Parses one field's text, and when it parses and DateUtils.isRangeValid accepts both fields
     * together, stores it as the start (code 1) or end-of-day end (code 2) and returns true. On
     * failure it only sets the error text and returns false, leaving visibility to callers. Any
     * other code returns true without storing anything.
     */
    fun checkStartEndDate(enterDate: String, startEndDate: Int): Boolean {

        val errorMessage = DateUtils.getParseError(enterDate)
        if (errorMessage == null) {
            // Valid format
            val enterDateCal = DateUtils.parseToCalendar(
                DateUtils.datePattern,
                enterDate
            )

            // The range check reads both fields' current texts rather than enterDate, so
            // validating one field depends on what the other field holds.
            val result = DateUtils.isRangeValid(
                binding.layoutDatePicker.etStartDate.text.toString(),
                binding.layoutDatePicker.etEndDate.text.toString(),
                DateUtils.datePattern
            )

            if (result) {
                when (startEndDate) {
                    1 -> { // START
                        medicationReportViewModel.setStartMillis(enterDateCal.timeInMillis)
                    }
                    2 -> { // END
                        medicationReportViewModel.setEndMillis(DateUtils.toEndOfDayMillis(enterDateCal.timeInMillis))
                    }
                }
                return true
            } else {
                // When the range fails, a malformed end field gets the re-enter message; otherwise
                // the failure is reported as an end-date ordering problem.
                if (DateUtils.getFormatError(binding.layoutDatePicker.etEndDate.text.toString()) != 0) {
                    binding.layoutDatePicker.tvDateRangeError?.setText(getString(R.string.add_reading_re_enter_date_validation_message))
                    return false
                } else {
                    binding.layoutDatePicker.tvDateRangeError?.setText(getString(R.string.def_end_date_validation_message))
                    return false
                }
            }
        } else {
            // Invalid → show the error from DateUtils
            binding.layoutDatePicker.tvDateRangeError.setText(
                DateUtils.getParseError(enterDate)
            )
            return false
        }
    }

    // ================================================================
    //  LIFECYCLE
    // ================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding comes first because every later step reads the binding or the view model it
        // sets up.
        setUpBinding()
        medicationReportViewModel.initialize()
        observeViewModel()
        setUpAdapter()
        setUpToolbar()
        checkNetworkAndLoad()
        setUpDateWatchers()
        setUpClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference drops the view hierarchy, and any later access through binding
        // throws instead of touching destroyed views.
        _binding = null
    }
}
