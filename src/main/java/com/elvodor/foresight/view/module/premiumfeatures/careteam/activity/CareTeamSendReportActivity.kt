/*
 * Lets the user pick a date range and a set of vitals, then opens CareTeamSelectRecipientActivity
 * with both. The two Calendar fields hold the range; the date fields are always rewritten from
 * them, whether a date comes from the picker dialog or from typed text. setStartDate and
 * setEndDate both keep the range ordered and no wider than 30 days by moving the other end. The
 * adapter's selectionState values decide whether the send button is enabled and which vitals go
 * into the intent. onCreate must create the view model and call loadVitals before initViews,
 * because setupVitalsList reads vitalsData.value then.
 */
package com.elvodor.foresight.view.module.premiumfeatures.careteam.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import dateutil.DateUtils
import adapter.CareTeamMemberAdapter2
import viewmodel.CareTeamViewModel
import databinding.ActivityCareTeamSendReportBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import app.analytics.AnalyticsTracker
import java.util.Calendar

class CareTeamSendReportActivity : BaseActivity(), View.OnClickListener, CareTeamMemberAdapter2.Listener {
    private var _binding: ActivityCareTeamSendReportBinding? = null
    /**
     * Non-null view of _binding; using it before onCreate inflates or after onDestroy clears it
     * throws a NullPointerException.
     */
    private val binding: ActivityCareTeamSendReportBinding get() = _binding!!
    private var careTeamViewModel: CareTeamViewModel? = null
    private lateinit var vitalsAdapter: CareTeamMemberAdapter2

    /**
     * These fields hold the range; the text fields only display them, and extras are taken from
     * them rather than from the text.
     */
    private lateinit var startDateCalendar: Calendar
    private lateinit var endDateCalendar: Calendar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityCareTeamSendReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        careTeamViewModel = ViewModelProvider(this)[CareTeamViewModel::class.java]
        // setupVitalsList reads vitalsData.value once without observing it, so the load must come
        // first.
        careTeamViewModel?.loadVitals()
        setupScreenToolbar()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun getToolbarButton(): AppCompatButton {
        return binding.viewToolbar.toolbarButton
    }

    override fun getToolbarTitleView(): TextView {
        return binding.viewToolbar.toolbarTitle
    }

    private fun setClickListeners() {
        binding.btnSelectRecipients.setOnClickListener(this)
        binding.ivStartCalendar.setOnClickListener(this)
        binding.ivEndCalendar.setOnClickListener(this)
    }

    private fun setupScreenToolbar() {
        val toolbar = binding.viewToolbar
        setupToolbar(toolbar.toolbar, true)
        val title = getString(R.string.care_team_send_report_title)
        setToolbarTitleText(title)
    }

    private fun initViews() {
        binding.etStartDate.hint = DateUtils.getDateHint()
        binding.etEndDate.hint = DateUtils.getDateHint()

        setupVitalsList()
        setClickListeners()

        // Keeps calendars that are already set; otherwise the default range is the 30 days ending
        // now, e.g. today minus 30 days as start.
        if (!::startDateCalendar.isInitialized) {
            startDateCalendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -30) }
        }

        if (!::endDateCalendar.isInitialized) {
            endDateCalendar = Calendar.getInstance()
        }

        // These setText calls run before the watchers below are attached, so the initial fill does
        // not trigger validation.
        updateStartDateText()
        updateEndDateText()

        // Both fields are validated on every edit; isValidDate also writes the error text as a
        // side effect, so the shown message comes from the last failing check.
        ViewUtils2.addTextWatcher(binding.etStartDate) { textWatcher ->
            if (!isValidDate(binding.etStartDate.text.toString().trim()) || !isValidDate(
                    binding.etEndDate.text.toString().trim()
                )
            ) {
                ViewUtils2.show(binding.tvDateRangeError)
            } else {
                ViewUtils2.hide(binding.tvDateRangeError)
                // setStartDate rewrites this same field through updateStartDateText, so the
                // watcher is detached first to avoid re-entering itself, then reattached.
                binding.etStartDate.removeTextChangedListener(textWatcher)
                val enterCalendar = DateUtils.parseDate(DateUtils.datePattern, binding.etStartDate.text.toString().trim())
                setStartDate(enterCalendar.get(Calendar.YEAR), enterCalendar.get(Calendar.MONTH), enterCalendar.get(Calendar.DAY_OF_MONTH))
                binding.etStartDate.addTextChangedListener(textWatcher)
                // setText moves the cursor, so it is put back at the end for continued typing.
                binding.etStartDate.setSelection(binding.etStartDate.text.toString().trim().length)
            }
        }

        ViewUtils2.addTextWatcher(binding.etEndDate) { textWatcher ->
            if (!isValidDate(binding.etStartDate.text.toString().trim()) || !isValidDate(
                    binding.etEndDate.text.toString().trim()
                )
            ) {
                ViewUtils2.show(binding.tvDateRangeError)
            } else {
                ViewUtils2.hide(binding.tvDateRangeError)
                // Only this watcher is detached; if setEndDate moves the start date, rewriting
                // etStartDate fires the start-date watcher.
                binding.etEndDate.removeTextChangedListener(textWatcher)
                val enterCalendar =
                    DateUtils.parseDate(
                        DateUtils.datePattern,
                        binding.etEndDate.text.toString().trim(),
                    )

                setEndDate(
                    enterCalendar.get(Calendar.YEAR),
                    enterCalendar.get(Calendar.MONTH),
                    enterCalendar.get(Calendar.DAY_OF_MONTH),
                )
                binding.etEndDate.addTextChangedListener(textWatcher)
                binding.etEndDate.setSelection(binding.etEndDate.text.toString().trim().length)
            }
        }
    }

    private fun onEndDateClicked() {
        AnalyticsTracker.trackAction(
            "CARE_TEAM_VITAL_LISTING_SCREEN",
            "TO_DATE_SELECTION_ACTION",
        )
        // Selection type 1 targets the end calendar; 0 targets the start.
        showDatePicker(1)
    }

    private fun onSelectRecipientsClicked() {
        // Both dates are checked again here; on failure the error view shows whatever message
        // isValidDate last wrote.
        if (isValidDate(binding.etStartDate.text.toString().trim()) && isValidDate(
                binding.etEndDate.text.toString().trim()
            )
        ) {
            AnalyticsTracker.trackAction(
                "CARE_TEAM_VITAL_LISTING_SCREEN",
                "CARE_TEAM_SELECT_RECEIPIENT_ACTION",
            )

            getActivityResultLauncher()

            val intent =
                Intent(
                    this,
                    CareTeamSelectRecipientActivity::class.java,
                ).apply {
                    // Both dates are sent as epoch milliseconds.
                    putExtra("EXTRA_SELECTED_START_DATE", startDateCalendar.timeInMillis)
                    putExtra("EXTRA_SELECTED_END_DATE", endDateCalendar.timeInMillis)

                    // Only items with selectionState 1 are passed on; an empty list is still sent.
                    val selectedVitals = vitalsAdapter.getMembers().filter { it.selectionState == 1 }
                    putParcelableArrayListExtra("EXTRA_SELECTED_VITALS", ArrayList(selectedVitals))
                }
            startActivity(intent)
        } else {
            ViewUtils2.show(binding.tvDateRangeError)
        }
    }

    private fun onStartDateClicked() {
        AnalyticsTracker.trackAction(
            "CARE_TEAM_VITAL_LISTING_SCREEN",
            "FROM_DATE_SELECTION_ACTION",
        )
        showDatePicker(0)
    }

    private fun setEndDate(
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int,
    ) {
        // Only year, month and day change; the time-of-day fields keep their earlier values.
        endDateCalendar.set(Calendar.YEAR, year)
        endDateCalendar.set(Calendar.MONTH, monthOfYear)
        endDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateEndDateText()

        val daysBetweenDates = DateUtils.daysBetween(startDateCalendar, endDateCalendar)

        // Keep the range ordered and within 30 days by moving the start date
        if (daysBetweenDates <= 0 || daysBetweenDates > 30 || startDateCalendar.timeInMillis > endDateCalendar.timeInMillis) {
            // Cloned so that start and end remain separate Calendar objects.
            startDateCalendar = endDateCalendar.clone() as Calendar
            startDateCalendar.add(Calendar.DAY_OF_MONTH, -30)
            updateStartDateText()
        }
    }

    private fun setStartDate(
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int,
    ) {
        startDateCalendar.set(Calendar.YEAR, year)
        startDateCalendar.set(Calendar.MONTH, monthOfYear)
        startDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateStartDateText()

        val daysBetweenDates = DateUtils.daysBetween(startDateCalendar, endDateCalendar)

        // Keep the range ordered and within 30 days by moving the end date, never past today
        if (daysBetweenDates <= 0 || daysBetweenDates > 30 || startDateCalendar.timeInMillis > endDateCalendar.timeInMillis) {
            endDateCalendar = startDateCalendar.clone() as Calendar
            endDateCalendar.add(Calendar.DAY_OF_MONTH, 30)

            // Same upper bound the picker enforces through maxDate.
            if (System.currentTimeMillis() < endDateCalendar.timeInMillis) {
                endDateCalendar = Calendar.getInstance()
            }

            updateEndDateText()
        }
    }

    private fun setupVitalsList() {
        careTeamViewModel?.let { viewModel ->
            val members = viewModel.vitalsData.value
            binding.rvVitals.layoutManager = LinearLayoutManager(this)
            // The activity is passed as the listener, so it receives this adapter's callbacks.
            vitalsAdapter = CareTeamMemberAdapter2(this, members, this)
            binding.rvVitals.adapter = vitalsAdapter
        }
    }

    private fun showDatePicker(dateSelectionType: Int) {
        // The dialog opens on the calendar's current date; the callback routes the result by the
        // same type.
        val dateToUpdate =
            if (dateSelectionType == 0) {
                startDateCalendar
            } else {
                endDateCalendar
            }
        val dialog =
            DatePickerDialog.newInstance(
                { _: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                    when (dateSelectionType) {
                        0 -> setStartDate(year, monthOfYear, dayOfMonth)
                        1 -> setEndDate(year, monthOfYear, dayOfMonth)
                    }
                },
                dateToUpdate.get(Calendar.YEAR),
                dateToUpdate.get(Calendar.MONTH),
                dateToUpdate.get(Calendar.DAY_OF_MONTH),
            )
        // Dates after today or before DateUtils.getMinDate cannot be picked.
        dialog.maxDate = Calendar.getInstance()
        dialog.minDate = DateUtils.getMinDate()
        dialog.show(supportFragmentManager, "CARE_TEAM_DATE_PICKER")
    }

    private fun updateEndDateText() {
        binding.etEndDate.setText(DateUtils.formatDate(DateUtils.datePattern, endDateCalendar.timeInMillis))
    }

    private fun updateStartDateText() {
        binding.etStartDate.setText(DateUtils.formatDate(DateUtils.datePattern, startDateCalendar.timeInMillis))
    }

    fun isValidDate(enterDate: String): Boolean {
        var isValidDate = true
        // A null result means valid; any other result is used as the error message.
        if (DateUtils.validateDate(enterDate, true) != null) {
            binding.tvDateRangeError.text = DateUtils.validateDate(enterDate, true)
            isValidDate = false
        }
        return isValidDate
    }

    override fun updateSendButtonState() {
        // Same selectionState 1 test used when building the extras, so the button is enabled only
        // when something would be sent.
        val isVitalsSelected = vitalsAdapter.getMembers().any { it.selectionState == 1 }

        if (isVitalsSelected) {
            ViewUtils2.enable(binding.btnSelectRecipients)
            binding.btnSelectRecipients.alpha = 1.0f
        } else {
            ViewUtils2.disable(binding.btnSelectRecipients)
            binding.btnSelectRecipients.alpha = 0.5f
        }
    }

    /**
     * The ids match the three views registered in setClickListeners; other views are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_select_recipients -> onSelectRecipientsClicked()
            R.id.iv_start_calendar -> onStartDateClicked()
            R.id.iv_end_calendar -> onEndDateClicked()
        }
    }
}
