/*
 * Collects a start and end date through editable text fields or a date picker, then asks the view
 * model for a premium report, either to view (report type 0) or to email (report type 1).
 * onCreateView creates the view model and binding, and onViewCreated sets up the toolbar, a
 * default date range, click listeners, text watchers and the request-trigger observer, so the view
 * model must exist before any of these run. A click validates both fields and asks the view model
 * whether the range is allowed, then requestReport starts the fetch and observes the result. A
 * viewed report opens ShowPremiumReportActivity, and an emailed one shows a success alert. The two
 * calendars are shared by the picker, the watchers and the request, and shareInProgress tells the
 * result observer which flow is waiting.
 */
package com.elvodor.foresight.view.module.premiumfeatures.premiumreport.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.premiumreport.PremiumReportResponse
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.premiumreport.PremiumReportResponseModel
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.LockScreenMenuName
import com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity.ShowPremiumReportActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomEmailReportDialog
import com.elvodor.omronconnect.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import fj.EmailReportViewModel
import jd.DateUtils
import nb.FragmentPremiumReportsBinding
import od.addTextWatcher
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import od.setupButton
import com.elvodor.foresight.global.utils.extensions.visible
import app.analytics.AnalyticsTracker
import y9.Resource
import java.util.Calendar

/**
 * Handles its own button and calendar-icon clicks through the single onClick dispatcher, which
 * bindClickListeners registers on all four views.
 */
class PremiumReportsFragment : BaseFragment(), View.OnClickListener {

    /**
     * Scoped to this fragment by ViewModelProvider(this), so it lives as long as the fragment
     * instance and survives view recreation.
     */
    private lateinit var premiumReportsViewModel: EmailReportViewModel
    private lateinit var hostActivity: BaseActivity
    /**
     * Exists only between onCreateView and onDestroyView, and every binding!! access below relies
     * on the view being alive.
     */
    private var binding: FragmentPremiumReportsBinding? = null
    /**
     * Both calendars are created in setupViews only if not yet initialized, so a chosen range
     * outlives view recreation within the same fragment instance.
     */
    private lateinit var startDateCalendar: Calendar
    private lateinit var endDateCalendar: Calendar
    /**
     * Set only through newInstance; it decides whether the toolbar shows a back button and is
     * passed on to the history screen.
     */
    private var isTopLevel = true
    /**
     * True while an emailed report is awaited; requestReport sets it, observeSharedResult reads
     * it, and onResume clears it.
     */
    private var shareInProgress = false

    companion object {
        fun newInstance(isTopLevel: Boolean): PremiumReportsFragment {
            // The flag is written to the field after construction and is not placed in an
            // arguments bundle.
            return PremiumReportsFragment().apply {
                this.isTopLevel = isTopLevel
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity; any other host throws ClassCastException here.
        hostActivity = context as BaseActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyHomeToolbar()
        // Runs after onCreateView, so the binding and view model it reads are already set.
        setupViews()
        observeReportReady()
        requireView().findViewById<AppCompatButton>(R.id.btn_show_report).setupButton()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        premiumReportsViewModel = ViewModelProvider(this).get(EmailReportViewModel::class.java)
        binding = FragmentPremiumReportsBinding.inflate(inflater, container, false)
        // Must follow the view-model assignment above, because updateLockScreenMenu reads the lock
        // state from it.
        updateLockScreenMenu()
        return binding!!.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden fragments skip toolbar and lock-screen setup, so both are redone when the
        // fragment becomes visible again.
        if (!hidden) {
            setupToolbar()
            updateLockScreenMenu()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Returning to this screen, for example from the report viewer, ends any pending share
        // state.
        shareInProgress = false
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_show_report -> {
                // The && short-circuits, so when the start date is invalid the end date is not
                // checked and tvError keeps the start date's message.
                if (validateDate(binding!!.etStartDate.text.toString().trim()) && (validateDate(
                        binding!!.etEndDate.text.toString().trim()
                    ))
                ) {
                    // Records the flow as viewing, so a later request trigger replays it with type
                    // 0.
                    premiumReportsViewModel.setEmailReport(false)
                    requireBaseActivity().showLoadingIndicator()
                    // Only an allowed range hides the indicator and sends the request, using the
                    // default email with empty notes and no sharing.
                    if (isDateRangeValid()) {
                        requireBaseActivity().hideLoadingIndicator()
                        requestReport(0, premiumReportsViewModel.getDefaultEmail(), "", false)
                    }
                } else {
                    // validateDate has already written the error text; this only makes it visible.
                    binding!!.tvError.visible()
                }
            }
            R.id.btn_email_report -> {
                onEmailReportClicked()
            }
            R.id.iv_start_calendar -> {
                onFromDateClicked()
            }
            R.id.iv_end_calendar -> {
                onToDateClicked()
            }
        }
    }

    private fun applyHomeToolbar() {
        getHomeActivity()?.updateHomeToolbar(isTopLevel)
    }

    private fun onEmailReportClicked() {
        if (validateDate(binding!!.etStartDate.text.toString().trim()) &&
            validateDate(binding!!.etEndDate.text.toString().trim())
        ) {

            AnalyticsTracker.logEvent(
                "PREMIUM_REPORT_SELECT_PERIOD_SCREEN",
                "EMAIL_REPORT_ACTION"
            )

            // The dialog reports back through onSend, which runs only after the user submits an
            // address and notes.
            CustomEmailReportDialog.onSendReport(object : CustomEmailReportDialog.EmailSendListener {
                override fun onSend(email: String, notes: String) {
                    if (!isNetworkAvailable(requireBaseActivity())) {
                        requireBaseActivity().showNoNetworkAlert()
                        return
                    }

                    // The flag, email and notes are stored in the view model so observeReportReady
                    // can reissue the same emailed request later.
                    premiumReportsViewModel.setEmailReport(true)
                    premiumReportsViewModel.setEmail(email)
                    premiumReportsViewModel.setNotes(notes)
                    requireBaseActivity().showLoadingIndicator()
                    if (isDateRangeValid()) {
                        requireBaseActivity().hideLoadingIndicator()
                        // Type 1 with shouldShare true, so the result observer treats a success as
                        // a completed share.
                        requestReport(1, email, notes, true)
                    }
                }
            }).show(childFragmentManager, tag)
        } else {
            binding!!.tvError.visible()
        }
    }

    private fun onToDateClicked() {
        AnalyticsTracker.logEvent(
            "PREMIUM_REPORT_SELECT_PERIOD_SCREEN",
            "TO_DATE_SELECTION_ACTION"
        )

        // Type 1 selects the end-date calendar in showDatePicker.
        showDatePicker(1)
    }

    private fun onFromDateClicked() {
        AnalyticsTracker.logEvent(
            "PREMIUM_REPORT_SELECT_PERIOD_SCREEN",
            "FROM_DATE_SELECTION_ACTION"
        )

        // Type 0 selects the start-date calendar in showDatePicker.
        showDatePicker(0)
    }

    private fun openPreviousReports() {
        AnalyticsTracker.logEvent(
            "PREMIUM_REPORT_SELECT_PERIOD_SCREEN",
            "PREVIOUS_REPORTS_ACTION"
        )

        containerActivity.run {
            // This fragment is removed before the history fragment takes content_frame, and the
            // same top-level flag is forwarded.
            removeFragment(this@PremiumReportsFragment)
            replaceFragment(
                PremiumReportsHistoryFragment.newInstance(isTopLevel),
                R.id.content_frame,
                "PREMIUM_REPORTS_HISTORY_FRAGMENT"
            )
        }
    }

    private fun requestReport(
        reportType: Int,
        email: String,
        notes: String,
        shouldShare: Boolean
    ) {

        // Without a network the request stops here, so no fetch starts and shareInProgress keeps
        // its previous value.
        if (!isNetworkAvailable(requireBaseActivity())) {
            requireBaseActivity().showNoNetworkAlert()
            return
        }
        AnalyticsTracker.logEvent(
            "PREMIUM_REPORT_SELECT_PERIOD_SCREEN",
            "SHOW_REPORT_ACTION"
        )

        requireBaseActivity().showLoadingIndicator()
        // The start bound is the start of the first day and the end bound is the end of the last
        // day, so both chosen days are included in the report.
        premiumReportsViewModel.fetchReport(
            DateUtils.getStartOfDayMillis(startDateCalendar.time),
            DateUtils.getEndOfDayMillis(endDateCalendar.time),
            reportType, email, notes
        )
        // Set after the fetch call; the observer below reads it when the result arrives to choose
        // between showing a message and opening the viewer.
        shareInProgress = shouldShare

        observeSharedResult()
    }

    private fun handleReportResult(resource: Resource<PremiumReportResponseModel>) {
        if (resource.isSuccess) {
            // A success without a premiumReport payload shows nothing.
            resource.data?.premiumReport?.let { premiumReportResponse ->
                openReportViewer(premiumReportResponse)
            }
        } else {
            showMessage(resource.message)
        }
    }

    private fun openReportViewer(response: PremiumReportResponse) {
        val bundle = Bundle()
        bundle.putString("EXTRA_PREMIUM_REPORT_URL", response.reportUrl)

        // The subject uses the view model's display date format for both ends of the period.
        bundle.putString(
            "EXTRA_PREMIUM_REPORT_SUBJECT", getString(
                R.string.share_report_offline_mail_subject,
                DateUtils.formatDate(premiumReportsViewModel.getDisplayDateFormat(), response.fromDate),
                DateUtils.formatDate(premiumReportsViewModel.getDisplayDateFormat(), response.toDate)
            )
        )

        // The file name is the formatted resource string with both dates inserted, followed by
        // ".pdf".
        bundle.putString(
            "EXTRA_PREMIUM_REPORT_FILE_NAME", StringBuilder().append(
                String.format(
                    getString(R.string.premium_report_pdf_file),
                    DateUtils.formatDate(premiumReportsViewModel.getDisplayDateFormat(), response.fromDate),
                    DateUtils.formatDate(premiumReportsViewModel.getDisplayDateFormat(), response.toDate)
                )
            ).append(".pdf").toString()
        )


        // Unlike the fields above, the share subject uses a fixed pattern with the full month
        // name, two-digit day and four-digit year.
        bundle.putString(
            "EXTRA_PREMIUM_REPORT_SHARE_SUBJECT", String.format(
                getString(R.string.premium_report_share_subject), DateUtils.formatDate(
                    "MMMM dd yyyy", response.fromDate
                ), DateUtils.formatDate("MMMM dd yyyy", response.toDate)
            )
        )

        requireBaseActivity().run {
            // Called on the activity before the viewer activity starts; the whole bundle travels
            // as one extra under "bundle".
            prepareForNavigation()
            val intent = Intent(this, ShowPremiumReportActivity::class.java)
            intent.putExtra("bundle", bundle)
            startActivity(intent, null)
        }

    }

    private fun getHomeActivity(): HomeActivity? {
        // Returns null for any other host, and every caller uses ?. so HomeActivity-only toolbar
        // changes are skipped.
        return if (hostActivity is HomeActivity) {
            hostActivity as HomeActivity
        } else {
            null
        }
    }

    private fun setupToolbar() {
        val toolbarTitleView: TextView? = hostActivity.toolbarTitleView

        toolbarTitleView?.text = hostActivity.getString(R.string.def_premium_reports)

        // A top-level screen hides the back button; a nested one shows it.
        getHomeActivity()?.showBackButton(!isTopLevel)

        // The toolbar's right action opens the previous-reports history screen.
        hostActivity.configureToolbar(
            enableRight = true,
            titleRight = hostActivity.getString(R.string.previous_report_title),
            hideLeft = false,
            hideRight = true,
            listener = { openPreviousReports() }
        )
        // The help icon in the home toolbar is hidden while this screen is shown.
        getHomeActivity()?.homeActivityBinding?.llToolbar?.acivHelp?.gone()

    }

    private fun setupViews() {
        binding!!.etStartDate.hint = DateUtils.getDateHint()
        binding!!.etEndDate.hint = DateUtils.getDateHint()

        // A hidden fragment leaves the toolbar alone; onHiddenChanged sets it up when shown.
        if (!isHidden) {
            setupToolbar()
        }
        bindClickListeners()

        if (!::startDateCalendar.isInitialized) {
            startDateCalendar = Calendar.getInstance().apply {
                // The default range ends today and starts the number of days returned by
                // getDaysOffset(31) earlier.
                add(Calendar.DAY_OF_MONTH, -DateUtils.getDaysOffset(31))
            }
        }

        if (!::endDateCalendar.isInitialized) {
            endDateCalendar = Calendar.getInstance()
        }

        updateStartDateText()
        updateEndDateText()

        // The initial Show Report button state comes from the default range.
        updateShowButtonState(
            premiumReportsViewModel.daysBetween(
                startDateCalendar, endDateCalendar
            )
        )

        // Once both fields hold valid dates, the typed start date is parsed and applied like a
        // picker selection.
        binding!!.etStartDate.addTextWatcher { watcherInstance ->
            if (validateDate(binding!!.etStartDate.text.toString().trim()) && validateDate(
                    binding!!.etEndDate.text.toString().trim()
                )
            ) {
                binding!!.tvError.gone()
                // onStartDateSet rewrites this field with setText, so the watcher is detached
                // first to stop it reacting to its own change.
                binding!!.etStartDate.removeTextChangedListener(watcherInstance)
                val date = DateUtils.parseToCalendar(
                    DateUtils.getDateFormat(),
                    binding!!.etStartDate.text.toString().trim()
                )
                onStartDateSet(
                    date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                    date.get(Calendar.DAY_OF_MONTH)
                )
                binding!!.etStartDate.addTextChangedListener(watcherInstance)
                // setText moves the cursor, so it is put back at the end of the text to allow
                // continued typing.
                binding!!.etStartDate.setSelection(
                    binding!!.etStartDate.text.toString().trim().length
                )
            } else {
                binding!!.tvError.visible()
            }
        }

        // Mirrors the start-date watcher for the end-date field, with the same detach, apply and
        // reattach order.
        binding!!.etEndDate.addTextWatcher { watcherInstance ->
            if (validateDate(binding!!.etStartDate.text.toString().trim()) && validateDate(
                    binding!!.etEndDate.text.toString().trim()
                )
            ) {
                binding!!.tvError.gone()
                binding!!.etEndDate.removeTextChangedListener(watcherInstance)
                val date = DateUtils.parseToCalendar(
                    DateUtils.getDateFormat(), binding!!.etEndDate.text.toString().trim()
                )
                onEndDateSet(
                    date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                    date.get(Calendar.DAY_OF_MONTH)
                )
                binding!!.etEndDate.addTextChangedListener(watcherInstance)
                binding!!.etEndDate.setSelection(
                    binding!!.etEndDate.text.toString().trim().length
                )
            } else {
                binding!!.tvError.visible()
            }
        }
    }

    private fun updateLockScreenMenu() {
        // Only a visible fragment pushes the lock state, and only when the host is a HomeActivity.
        if (!isHidden) {
            (hostActivity as? HomeActivity)?.updateLockScreen(
                premiumReportsViewModel.lockState(),
                LockScreenMenuName.PREMIUM_REPORTS
            )
        }
    }

    private fun observeReportReady() {
        // The emitted value is ignored; the stored email flag alone decides whether the request is
        // replayed as a view or as an email.
        premiumReportsViewModel.reportRequestTrigger().observe(viewLifecycleOwner) { reportReady ->
            if (!premiumReportsViewModel.isEmailReport()) {
                requestReport(0, premiumReportsViewModel.getDefaultEmail(), "", false)
            } else {
                requestReport(
                    1,
                    premiumReportsViewModel.getEmail(),
                    premiumReportsViewModel.getNotes(),
                    true
                )

            }
        }
    }

    private fun observeSharedResult() {
        // The observer is bound to the fragment itself and hides the loading indicator before
        // anything else; a null resource does nothing more.
        premiumReportsViewModel.reportResult().observe(this) { resource ->
            requireBaseActivity().hideLoadingIndicator()
            resource?.let { safeResource ->
                if (shareInProgress) {
                    // In the email flow a success shows a confirmation, while a failure goes to
                    // handleReportResult, which shows the error message.
                    if (safeResource.isSuccess) {
                        showMessage(getString(R.string.pairing_report_shared_success_message))
                    } else {
                        handleReportResult(safeResource)
                    }
                } else {
                    if (!shareInProgress) {
                        handleReportResult(safeResource)
                    }
                }
            }
        }
    }

    private fun showDatePicker(dateType: Int) {
        // 0 opens the picker on the current start date; any other value opens it on the end date.
        val calendar = if (dateType == 0) startDateCalendar else endDateCalendar
        DatePickerDialog.newInstance(
            { _, year, month, dayOfMonth ->
                when (dateType) {
                    0 -> onStartDateSet(year, month, dayOfMonth)
                    1 -> onEndDateSet(year, month, dayOfMonth)
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).apply {
            t1(Calendar.getInstance())
            u1(DateUtils.getLocale())
        }.show(childFragmentManager, "PREMIUM_REPORTS_DATE_PICKER")
    }


    /**
     * Month is zero-based, as in Calendar, and only the date fields change, so the time of day
     * stays as it was.
     */
    private fun onStartDateSet(year: Int, month: Int, dayOfMonth: Int) {
        startDateCalendar.set(Calendar.YEAR, year)
        startDateCalendar.set(Calendar.MONTH, month)
        startDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateStartDateText()
        val daysInBetween = premiumReportsViewModel.daysBetween(
            startDateCalendar,
            endDateCalendar
        )
        // On a bad span the end is moved to the start plus 365 days, capped at now. Example: with
        // the end 20 days ago and the start set to 10 days ago, the start is after the end, and
        // start plus 365 lies in the future, so the end becomes now.
        if (daysInBetween <= 0 || daysInBetween > 365 || startDateCalendar.timeInMillis > endDateCalendar.timeInMillis) {
            endDateCalendar = startDateCalendar.clone() as Calendar
            endDateCalendar.add(Calendar.DAY_OF_MONTH, 365)
            val today = Calendar.getInstance()
            if (today.timeInMillis < endDateCalendar.timeInMillis) {
                endDateCalendar = Calendar.getInstance()
            }
            updateEndDateText()
            updateShowButtonState(daysInBetween)
        } else {
            updateShowButtonState(daysInBetween)
        }
    }

    /**
     * Month is zero-based, as in Calendar, and only the date fields change.
     */
    private fun onEndDateSet(year: Int, month: Int, dayOfMonth: Int) {
        endDateCalendar.set(Calendar.YEAR, year)
        endDateCalendar.set(Calendar.MONTH, month)
        endDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateEndDateText()
        val daysInBetween = premiumReportsViewModel.daysBetween(
            startDateCalendar,
            endDateCalendar
        )
        // On a bad span the start is moved to 365 days before the new end, with no cap toward the
        // past.
        if (daysInBetween <= 0 || daysInBetween > 365 || startDateCalendar.timeInMillis > endDateCalendar.timeInMillis) {
            startDateCalendar = endDateCalendar.clone() as Calendar
            startDateCalendar.add(Calendar.DAY_OF_MONTH, -365)
            updateStartDateText()
            updateShowButtonState(daysInBetween)
        } else {
            updateShowButtonState(daysInBetween)
        }
    }

    private fun updateShowButtonState(daysInBetween: Int) {
        // Only a span of 1 to 31 days enables Show Report: 31 enables it, while 32 or 0 disables
        // it.
        if (daysInBetween in 1..31) {
            binding!!.btnShowReport.isEnabled = true
            binding!!.tvDateExceed.gone()
        } else {
            binding!!.btnShowReport.isEnabled = false
            binding!!.tvDateExceed.gone()
        }
    }

    /**
     * Writing the text fires the start field's watcher, which detaches itself while it applies a
     * typed date.
     */
    private fun updateStartDateText() {
        binding!!.etStartDate.setText(
            DateUtils.formatDate(
                DateUtils.getDateFormat(), startDateCalendar.timeInMillis
            )
        )
    }

    private fun updateEndDateText() {
        binding!!.etEndDate.setText(
            DateUtils.formatDate(
                DateUtils.getDateFormat(), endDateCalendar.timeInMillis
            )
        )
    }

    private fun bindClickListeners() {
        binding!!.btnShowReport.setOnClickListener(this)
        binding!!.ivStartCalendar.setOnClickListener(this)
        binding!!.ivEndCalendar.setOnClickListener(this)
        binding!!.btnEmailReport.setOnClickListener(this)
    }

    /**
     * Uses the same start-of-day and end-of-day bounds as fetchReport, so the check covers exactly
     * the range that will be requested.
     */
    fun isDateRangeValid() =
        premiumReportsViewModel.isDateRangeAllowed(
            DateUtils.getStartOfDayMillis(startDateCalendar.time),
            DateUtils.getEndOfDayMillis(endDateCalendar.time)
        )

    /**
     * Writes the error text into tvError without showing it; callers decide when to make it
     * visible.
     */
    fun validateDate(enterDate: String): Boolean {
        // a non-null message means the entered date is invalid
        val msg: String? = DateUtils.getDateValidationError(enterDate, true)
        msg?.let {
            binding!!.tvError.text = DateUtils.getDateValidationError(enterDate, true)
        }

        return msg == null
    }


    private fun showMessage(message: String) {
        requireBaseActivity().showAlert(
            message,
            positiveButtonText = getString(R.string.def_ok)
        )
    }

}
