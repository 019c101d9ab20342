/*
 * Builds a report from a date range, a set of data options, a file format and a recipient, then
 * shares it as a file, emails it, or opens it in a premium report screen. The two Calendars are
 * seeded from the values passed to create() and then read by every later step; the picker, the
 * text watchers and the setters all write back through setStartDateOfCalendar and setEndDateFrom,
 * which keep the range ordered and capped. Non-premium users get an offline report built by the
 * view model, while premium users trigger a network fetch whose LiveData result is observed once
 * and dispatched by format. Download and offline-report events hand the file in the reports
 * directory to a share intent, and onDestroy deletes that directory.
 */
package com.elvodor.foresight.view.module.sharereport.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.ShareReportResponse
import com.elvodor.foresight.utility.ForesightFileProvider
import com.elvodor.foresight.utility.parser.models.ShareReportOption
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity.ShowPremiumReportActivity
import com.elvodor.foresight.view.module.sharereport.ShareReportActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.foresight.view.utilities.customdialog.CustomNoteReportDialog
import com.elvodor.omronconnect.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import fk.ShareReportOptionsAdapter
import fk.ShareReportViewModel
import jd.AppUtils
import jd.DateUtils
import nb.FragmentShareReportBinding
import od.ActivityUtils
import com.elvodor.foresight.global.utils.NetworkUtils
import od.addTextWatcher
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import app.analytics.AnalyticsTracker
import y9.Resource
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * Implements three listener interfaces so the options adapter's checkbox callbacks, both radio
 * groups and the four clickable views all call back into this one instance and are told apart by
 * position or view id.
 */
class ShareReportFragment
    : BaseFragment(), ShareReportOptionsAdapter.OptionCheckListener,
    RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
    companion object
    {
        // A null start or end stays null; otherwise the start is moved to the start of its day and
        // the end to the end of its day. These values are only read later, when onViewCreated
        // builds the calendars.
        fun create(startDate: Long?, endDate: Long?, reportType: String?): ShareReportFragment
        {
            return ShareReportFragment().apply {
                setStartDate(startDate?.let { DateUtils.getStartOfDay(it) })
                setEndDate(endDate?.let { DateUtils.getEndOfDay(it) })
                setReportType(reportType)
            }
        }
    }

    // Assigned in onAttach by casting the context, so attaching this fragment to any other
    // activity type throws ClassCastException there.
    private lateinit var activity: ShareReportActivity
    private lateinit var optionsAdapter: ShareReportOptionsAdapter
    private lateinit var shareReportViewModel: ShareReportViewModel
    // Non-null only between onCreateView and onDestroyView; every binding!! access in this class
    // relies on the view existing at that moment.
    private var binding: FragmentShareReportBinding? = null

    // Set through create() before the view exists; they only seed the calendars and the view model
    // and are not read after that.
    private var startDate: Long? = null
    private var endDate: Long? = null
    private var reportType: String? = null

    // These two calendars hold the selected range that every request, file name and subject is
    // built from. The setters can replace the objects outright, so code must not keep a reference
    // to either one.
    private lateinit var startDateCalendar: Calendar
    private lateinit var endDateCalendar: Calendar

    // True when the last fetch was a send request. onReportResult uses it to choose between the
    // "sent" dialog and handling the report; onResume clears it.
    private var sendPending: Boolean = false
    // Holds the LiveData instance last observed, compared by identity in observeDownloadResult, so
    // repeated requests add no further observers while the view model returns the same instance.
    private var reportResultObserved: LiveData<*>? = null
    // The name the downloaded or offline file is written under. It is set before each download or
    // offline build and read when the file event arrives, so both sides must use the same value.
    private var reportFileName: String? = null
    // Assigned only after the file has been confirmed to exist, just before openShareIntent reads
    // it.
    private lateinit var shareReportFile: File

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        this.activity = context as ShareReportActivity
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View
    {
        // Scoped to this fragment, so the view model, including its options list and selections,
        // lives as long as the fragment and not the activity.
        shareReportViewModel = ViewModelProvider(this).get(ShareReportViewModel::class.java)
        binding = FragmentShareReportBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are registered before initViews checks radio buttons, so those programmatic
        // checks already go through onCheckedChanged and update the view model.
        bindClickListeners()
        setupRadioListeners()
        // Runs before initViews, so the calendars exist and the date fields get their first text
        // before the text watchers are attached. That first setText therefore does not pass
        // through the watchers.
        initReportType()

        initViews()

        setupOptionsList()
        setupDisclaimerVisibility()

        // Observers come last, after the views they update have been set up.
        observeFileEvents()
        observeReportRequest()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Releases the inflated views; onCreateView builds a new binding if the view is recreated.
        binding = null
    }

    override fun onDestroy()
    {
        // Removes the reports directory that downloads and offline reports are written into, so
        // files live only as long as this fragment.
        AppUtils.deleteDirectory(AppUtils.getDirectory("reports"))
        super.onDestroy()
    }

    override fun onResume()
    {
        super.onResume()
        // Clears the send flag on every resume, for example after returning from the share
        // chooser, so a later result is not treated as a send.
        sendPending = false
    }

    // All four views go to onClick, which switches on the view id.
    private fun bindClickListeners()
    {
        binding!!.ivStartCalendar.setOnClickListener(this)
        binding!!.ivEndCalendar.setOnClickListener(this)
        binding!!.btnShowReport.setOnClickListener(this)
        binding!!.btnEmailReport.setOnClickListener(this)
    }

    private fun setupRadioListeners()
    {
        // Both groups share one listener; the checked id alone tells a format choice from a
        // recipient choice.
        binding!!.rgFormat.setOnCheckedChangeListener(this)
        binding!!.rgSendTo.setOnCheckedChangeListener(this)
    }

    private fun initReportType()
    {
        shareReportViewModel.setReportType(reportType)
        initDateRange()
    }

    private fun initViews()
    {
        binding!!.etStartDate.hint = DateUtils.getDateHint()
        binding!!.etEndDate.hint = DateUtils.getDateHint()
        // Refreshes the cached user if there is one, otherwise fetches it. Because the elvis
        // applies to run's result, fetchUser also runs if updateUser() itself returns null.
        shareReportViewModel.getUser()?.run { shareReportViewModel.updateUser() }
                ?: shareReportViewModel.fetchUser()

        // The stored recipient choice: 0 means "send to me", any other value means "send to
        // other", and null leaves the radio buttons and email fields as laid out. Checking a
        // button here fires selectSendToMe or selectSendToOther, which writes the same value back.
        val prefVal = shareReportViewModel.getPreferences()
            .getInt("PREF_SELECTED_SHARE_REPORT_SEND_TO_OPTION")

        if (prefVal != null)
        {
            if (prefVal == 0)
            {
                binding!!.tvEmail.hide()
                binding!!.etEmail.hide()
                binding!!.rbSendToMe.isChecked = true
            }
            else
            {
                binding!!.tvEmail.show()
                binding!!.etEmail.show()
                binding!!.rbSendToOther.isChecked = true
            }
        }
        // A saved email prefills both the field and the view model, so validateInputs can pass
        // without the user typing it again.
        var enterTxt: String?
        shareReportViewModel.getSavedEmail()?.run {
            enterTxt = this

            binding!!.etEmail.setText(enterTxt)
            shareReportViewModel.setEmail(enterTxt!!)
        }

        // Fires onCheckedChanged, which leads to selectExcelFormat, so the view model starts with
        // format "xls" and the matching analytics event is logged.
        binding!!.rbXls.isChecked = true

        // Runs only when both fields pass validation. It then parses the start field into the
        // start calendar.
        binding!!.etStartDate.addTextWatcher {
            if (validateDate(binding!!.etStartDate.text.toString().trim()) && validateDate(
                    binding!!.etEndDate.text.toString().trim()))
            {
                binding!!.tvDateError.hide()

                // The watcher is detached because setStartDateOfCalendar calls
                // updateStartDateText, which sets this same field's text and would otherwise
                // re-enter the watcher. If the end date gets clamped, the end field's own watcher
                // still fires.
                binding!!.etStartDate.removeTextChangedListener(it)
                val newCalendar = DateUtils.parseDate(DateUtils.getDateFormat(), binding!!.etStartDate.text.toString().trim())
                setStartDateOfCalendar(newCalendar[Calendar.YEAR],
                    newCalendar[Calendar.MONTH], newCalendar[Calendar.DAY_OF_MONTH])

                binding!!.etStartDate.addTextChangedListener(it)
                // setText moves the cursor to the start, so it is put back at the end of the text
                // the user is typing.
                binding!!.etStartDate.setSelection(binding!!.etStartDate.text.toString().trim().length)

            }
            else
                binding!!.tvDateError.show()

        }

        // Mirrors the start-date watcher for the end field. It is detached while setEndDateFrom
        // rewrites the text, then reattached.
        binding!!.etEndDate.addTextWatcher {
            if (validateDate(binding!!.etStartDate.text.toString().trim()) && validateDate(
                    binding!!.etEndDate.text.toString().trim()))
            {
                binding!!.tvDateError.hide()

                binding!!.etEndDate.removeTextChangedListener(it)
                val newCalendar = DateUtils.parseDate(DateUtils.getDateFormat(), binding!!.etEndDate.text.toString().trim())
                setEndDateFrom(newCalendar[Calendar.YEAR],
                    newCalendar[Calendar.MONTH], newCalendar[Calendar.DAY_OF_MONTH])

                binding!!.etEndDate.addTextChangedListener(it)
                binding!!.etEndDate.setSelection(binding!!.etEndDate.text.toString().trim().length)

            }
            else
                binding!!.tvDateError.show()

        }

    }

    // getDateError returns a message or null. A message is written into tvDateError and gives
    // false, but showing the label is left to the caller. Callers join two checks with &&, so when
    // the start date is invalid the end date is not checked and the label holds the start's
    // message.
    fun validateDate(enterDate: String): Boolean
    {
        var isError = false
        if (DateUtils.getDateError(enterDate, true) != null)
        {
            binding!!.tvDateError.text = DateUtils.getDateError(enterDate, true)
            isError = true
        }
        return !isError
    }

    // Each calendar is created only if it is not yet initialized, so a view rebuilt on the same
    // instance keeps the user's range. The end defaults to now when no end date was passed.
    private fun initDateRange()
    {
        if (!::endDateCalendar.isInitialized)
        {
            endDateCalendar = Calendar.getInstance()
            if (null != this.endDate)
                endDateCalendar.time = Date(this.endDate!!)
        }

        if (!::startDateCalendar.isInitialized)
        {
            startDateCalendar = Calendar.getInstance()
            startDateCalendar.time = endDateCalendar.time
            // The start is set to the end minus getDayCount(186) days, then moved to midnight. For
            // example, with a count of N days and an end on day d, the start lands at 00:00 on day
            // d−N.
            startDateCalendar.add(Calendar.DATE, -(DateUtils.getDayCount(186)))
            startDateCalendar.timeInMillis =
                DateUtils.getStartOfDay(
                    startDateCalendar.timeInMillis)
        }

        updateStartDateText()
        updateEndDateText()
        // The two-argument getDaysBetween is used here, while the setters pass an extra true.
        updateShowButton(DateUtils.getDaysBetween(startDateCalendar, endDateCalendar))
    }

    private fun setupOptionsList()
    {
        // The adapter gets the same list object the view model holds, so onOptionChecked's changes
        // to its items are what validateInputs later reads.
        val arrayList = shareReportViewModel.shareReportOptions
        optionsAdapter = ShareReportOptionsAdapter(
            this.activity, arrayList,
            this)
        binding!!.rvShareReportOptions.adapter = optionsAdapter
    }

    override fun onOptionChecked(position: Int, isChecked: Boolean)
    {
        // The position indexes the view model's list directly, so adapter positions must match
        // that list's order.
        shareReportViewModel.shareReportOptions[position].isSelected = isChecked
        trackOptionToggle(shareReportViewModel.shareReportOptions[position])
    }

    private fun trackOptionToggle(option: ShareReportOption)
    {
        // Ids 101 to 104 each log their own event; any other id logs nothing.
        when(option.id)
        {
            101 ->  AnalyticsTracker.logEvent("SHARE_REPORT",
                "HISTORY_SHARE_REPORT_BP_CHECK_BOX_ACTION")
            102 ->  AnalyticsTracker.logEvent("SHARE_REPORT",
                "HISTORY_SHARE_REPORT_ACTIVITY_CHECK_BOX_ACTION")
            103 ->  AnalyticsTracker.logEvent("SHARE_REPORT",
                "HISTORY_SHARE_REPORT_SLEEP_CHECK_BOX_ACTION")
            104 ->  AnalyticsTracker.logEvent("SHARE_REPORT",
                "HISTORY_SHARE_REPORT_WEIGHT_CHECK_BOX_ACTION")
        }
    }

    private fun setupDisclaimerVisibility()
    {
        // Non-premium users lose the PDF option and the email button, and the format is forced to
        // "xls". Both branches hide the disclaimer.
        if (!shareReportViewModel.isPremium())
        {
            binding!!.tvDisclaimerMessage.hide()
            binding!!.rbPdf.hide()
            binding!!.btnEmailReport.hide()
            shareReportViewModel.setFormatSelected(true)
            shareReportViewModel.setReportFormat("xls")

        }
        else
        {
            binding!!.tvDisclaimerMessage.hide()
            binding!!.rbPdf.show()
        }
    }

    override fun onClick(view: View?)
    {
        when (view?.id)
        {
            // Both dates must validate first. Premium users then need a valid range and valid
            // inputs before a fetch with shouldSend false; non-premium users go straight to the
            // offline sendReport path.
            R.id.btn_show_report ->
            {
                if (validateDate(binding!!.etStartDate.text.toString().trim()) && validateDate(
                        binding!!.etEndDate.text.toString().trim()))
                {
                    // Marks this as a show/share request, not an email one, before either path
                    // runs.
                    shareReportViewModel.setEmailReport(false)
                    baseActivity.showLoadingIndicator()
                    if (shareReportViewModel.isPremium())
                    {
                        // Only the true result of isValidDateRange is handled in this method.
                        if (shareReportViewModel.isValidDateRange(startDateCalendar.time,
                                endDateCalendar.time))
                        {
                            baseActivity.hideLoadingIndicator()
                            if (validateInputs())
                            {
                                requestReport()
                            }
                            else
                            {
                                activity.showDialog(
                                    getString(R.string.share_report_select_title),
                                    rightButtonText = getString(R.string.def_ok),
                                    cancelDialog = true)
                            }
                        }
                    }
                    else
                        sendReport()

                }
                else
                    binding!!.tvDateError.show()
            }
            R.id.btn_email_report -> onEmailReportClicked()

            R.id.iv_start_calendar -> onStartDateClicked()

            R.id.iv_end_calendar -> onEndDateClicked()
        }
    }

    // The email button is disabled against repeat taps. It is re-enabled by onReportResult,
    // onEmailSent or onNoReadingsResult, or right away below when validation fails.
    private fun onSendClicked()
    {
        AnalyticsTracker.logEvent("SHARE_REPORT",
            "HISTORY_SHARE_REPORT_SEND_ACTION")

        binding!!.tvDateError.hide()
        binding!!.btnEmailReport.isEnabled = false
        if (validateInputs())
        {
            // Passing true sets sendPending, so a successful result shows the "sent" dialog
            // instead of downloading.
            requestReport(true)
        }
        else
        {
            binding!!.btnEmailReport.isEnabled = true
            activity.showDialog(
                getString(R.string.share_report_select_title),
                rightButtonText = getString(R.string.def_ok),
                cancelDialog = true)
        }
    }

    // Dates are checked before the notes dialog opens. The network check, email flag, notes and
    // range check happen only once the user submits a note.
    private fun onEmailReportClicked()
    {
        if (validateDate(binding!!.etStartDate.text.toString().trim()) && validateDate(
                binding!!.etEndDate.text.toString().trim()))
        {
            AnalyticsTracker.logEvent("SHARE_REPORT",
                "EMAIL_REPORT_ACTION")

            CustomNoteReportDialog.newInstance(object : CustomNoteReportDialog.NoteSubmitListener
            {
                override fun onNoteSubmitted(notes: String)
                {
                    if (!NetworkUtils.isNetworkAvailable(baseActivity))
                    {
                        baseActivity.showNoInternetDialog()
                    }
                    else
                    {
                        // The email flag and notes are stored in the view model before
                        // onSendClicked, so the fetch it starts can use them.
                        shareReportViewModel.setEmailReport(true)
                        shareReportViewModel.setNotes(notes)
                        baseActivity.showLoadingIndicator()
                        if (shareReportViewModel.isValidDateRange(startDateCalendar.time,
                                endDateCalendar.time))
                        {
                            baseActivity.hideLoadingIndicator()
                            onSendClicked()
                        }
                    }
                }
            }).show(childFragmentManager, tag)
        }
        else
            binding!!.tvDateError.show()
    }

    private fun onStartDateClicked()
    {
        AnalyticsTracker.logEvent("SHARE_REPORT",
            "HISTORY_SHARE_REPORT_START_DATE_ACTION")
        showDatePicker(0)
    }

    private fun onEndDateClicked()
    {
        AnalyticsTracker.logEvent("SHARE_REPORT",
            "HISTORY_SHARE_REPORT_END_DATE_ACTION")
        showDatePicker(1)
    }

    // actionType 0 seeds the picker from the start calendar and any other value from the end
    // calendar, but the callback acts only on 0 and 1. The month goes in and comes back in
    // Calendar's zero-based form, so it is passed straight to Calendar.set.
    private fun showDatePicker(actionType: Int)
    {
        val calendar = when(actionType)
        {
            0 -> startDateCalendar
            else -> endDateCalendar
        }
        val callback = DatePickerDialog.newInstance({ _, year, month, day ->
            run()
            {
                when(actionType)
                {
                    0 -> setStartDateOfCalendar(year, month, day)
                    1 -> setEndDateFrom(year, month, day)
                }
            }
        }, calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH])
        callback.t1(Calendar.getInstance())

        callback.u1(DateUtils.getMinDate())
        callback.show(
            childFragmentManager,
            "STANDARD_REPORTS_DATE_PICKER")
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int)
    {
        // Ids not listed here are ignored.
        when (checkedId)
        {
            R.id.rb_xls ->
            {
                selectExcelFormat()
            }
            R.id.rb_csv ->
            {
                selectCsvFormat()
            }
            R.id.rb_pdf ->
            {
                selectPdfFormat()
            }
            R.id.rb_send_to_me ->
            {
                selectSendToMe()

            }
            R.id.rb_send_to_other ->
            {
                selectSendToOther()
            }
        }
    }

    // Each format handler sets formatSelected, which validateInputs requires, and stores the
    // string ("xls", "csv" or "pdf") that sendReport and handleReportResponse switch on.
    private fun selectExcelFormat()
    {
        AnalyticsTracker.logEvent("SHARE_REPORT",
            "HISTORY_SHARE_REPORT_EXCEL_FORMAT_ACTION")
        shareReportViewModel.setFormatSelected(true)
        shareReportViewModel.setReportFormat("xls")
        binding!!.btnShowReport.text = getString(R.string.def_share_report)
    }

    private fun selectCsvFormat()
    {
        AnalyticsTracker.logEvent("SHARE_REPORT",
            "HISTORY_SHARE_REPORT_CSV_FORMAT_ACTION")
        shareReportViewModel.setFormatSelected(true)
        shareReportViewModel.setReportFormat("csv")
        binding!!.btnShowReport.text = getString(R.string.def_share_report)
    }

    private fun selectPdfFormat()
    {
        AnalyticsTracker.logEvent("SHARE_REPORT",
            "HISTORY_SHARE_REPORT_PDF_FORMAT_ACTION")
        shareReportViewModel.setFormatSelected(true)
        shareReportViewModel.setReportFormat("pdf")
        // PDF opens an in-app report instead of sharing a file, so the button gets the "show
        // report" label; the other formats use the share label.
        binding!!.btnShowReport.text = getString(R.string.premium_report_show_report)

    }

    private fun selectSendToMe()
    {
        AnalyticsTracker.logEvent("SHARE_REPORT",
            "HISTORY_SHARE_REPORT_SEND_TO_ME_ACTION")
        // The stored 0 is read back by initViews on the next visit.
        shareReportViewModel.getPreferences()
            .putInt("PREF_SELECTED_SHARE_REPORT_SEND_TO_OPTION", 0)
        shareReportViewModel.setSendToOther(false)
        binding!!.tvEmail.hide()
        binding!!.etEmail.hide()
        // The email error label is hidden along with the field, so a stale error does not reappear
        // when "other" is chosen again.
        binding!!.tvEmailError.hide()
    }

    private fun selectSendToOther()
    {
        AnalyticsTracker.logEvent("SHARE_REPORT",
            "HISTORY_SHARE_REPORT_SEND_TO_OTHER_ACTION")
        // The error label is not shown here; validateInputs shows it only when the email fails
        // validation.
        shareReportViewModel.getPreferences()
            .putInt("PREF_SELECTED_SHARE_REPORT_SEND_TO_OPTION", 1)
        shareReportViewModel.setSendToOther(true)
        binding!!.tvEmail.show()
        binding!!.etEmail.show()
    }

    // This is the offline path for non-premium users. Any format other than "csv" gets ".xlsx".
    // The result arrives through getOfflineReportResult or getNoReadingsResult, which are observed
    // in observeFileEvents.
    private fun sendReport()
    {
        AnalyticsTracker.logEvent("SHARE_REPORT",
            "HISTORY_SHARE_REPORT_SEND_ACTION")
        baseActivity.showLoadingIndicator()

        reportFileName = if (shareReportViewModel.getReportFormat() == "csv")
        {
            buildReportFileName(".csv")
        } else {
            buildReportFileName(".xlsx")
        }

        reportFileName?.let {
            // The end timestamp is pushed to the end of its day so readings on the last day are
            // included. The start uses whatever time the start calendar holds.
            shareReportViewModel.createOfflineReport(
                startDate = startDateCalendar.timeInMillis,
                endDate = DateUtils.getEndOfDay(endDateCalendar.timeInMillis),
                fileName = it
            )
        }
    }

    private fun validateInputs(): Boolean
    {
        // An empty option list counts as valid; otherwise at least one option must be selected
        var isValid = true
        for (option in shareReportViewModel.shareReportOptions)
        {
            if (option.isSelected)
            {
                isValid = true
                break
            }
            isValid = false
        }

        // A format must have been chosen, and the recipient choice must be known; null for either
        // fails.
        if (shareReportViewModel.getFormatSelected() == null)
            isValid = false

        if (shareReportViewModel.getSendToOther() == null)
            isValid = false

        // When sending to another person, an empty email fails with no message here (the caller
        // shows a dialog). A non-empty invalid one also shows the error label. For example, "abc"
        // is not empty, fails isEmailValid, shows the label and returns false.
        shareReportViewModel.getSendToOther()?.run {
            if (this && shareReportViewModel.isEmailEmpty())
            {
                isValid = false
            }
            else if (this)
            {
                if (!shareReportViewModel.isEmailValid())
                {
                    binding!!.tvEmailError.show()
                    binding!!.tvEmailError.text = getString(R.string.def_invalid_email)
                    isValid = false
                }
            }
        }

        return isValid
    }

    private fun observeReportRequest()
    {
        // On each emission, shouldSendReport() is read at that moment to decide whether a send or
        // a show request is made.
        shareReportViewModel.getReportRequest().observe(viewLifecycleOwner) { shouldSend ->
            if (shareReportViewModel.shouldSendReport())
            {
                requestReport(true)
            }
            else
                requestReport()
        }
    }

    private fun requestReport(shouldSend: Boolean = false)
    {
        // When offline, only the dialog is shown; no fetch happens and sendPending keeps its
        // previous value.
        if (!NetworkUtils.isNetworkAvailable(baseActivity))
        {
            baseActivity.showNoInternetDialog()
        }
        else
        {
            AnalyticsTracker.logEvent("SHARE_REPORT",
                "SHOW_REPORT_ACTION")
            baseActivity.showLoadingIndicator()
            shareReportViewModel.fetchReport(
                startDate = startDateCalendar.timeInMillis,
                endDate = DateUtils.getEndOfDay(endDateCalendar.timeInMillis),
                shouldSend = shouldSend
            )
            // Set from the same argument given to fetchReport, so onReportResult can tell a send
            // from a show.
            sendPending = shouldSend
            observeDownloadResult()
        }
    }

    private fun observeDownloadResult()
    {
        // The view model may return a new LiveData instance for each fetch. Comparing instances
        // means each one gets exactly one observer from here.
        if (reportResultObserved === shareReportViewModel.getReportResult())
            return
        reportResultObserved = shareReportViewModel.getReportResult()
        shareReportViewModel.getReportResult().observe(this) { resource ->
            onReportResult(resource)
        }
    }

    // The loading indicator and email button are reset for every emission, including a null one,
    // which is otherwise ignored.
    private fun onReportResult(resource: Resource<ShareReportResponse>?)
    {
        activity.hideLoadingIndicator()
        binding!!.btnEmailReport.isEnabled = true
        resource?.let {
            if (sendPending)
            {
                if (it.isSuccess())
                {
                    activity.showDialog(
                        activity.getString(R.string.share_report_success_message),
                        cancelDialog = true,
                        customDialogListener = object : CustomDialogFragment.CustomDialogListener
                        {
                            // Dismissing the success dialog leaves the screen through the
                            // activity's back handling.
                            override fun onPrimaryClicked(event: String?)
                            {
                                activity.onBackPressed()
                            }
                        }
                    )

                    // Only an email typed for another recipient is cleared after a successful
                    // send.
                    if (shareReportViewModel.getSendToOther() == true)
                        shareReportViewModel.clearEmail()
                }
                else
                {
                    // A failed send falls through to the common handler, which shows the error
                    // dialog.
                    handleReportResponse(it)
                }
            }
            else
            {
                handleReportResponse(it)
            }
        }
    }

    private fun handleReportResponse(resource: Resource<ShareReportResponse>)
    {
        // A success without a reportUrl does nothing. A format string not listed below skips the
        // download but still re-enables the show button.
        if (resource.isSuccess())
        {
            resource.getData()?.reportUrl?.let { reportUrl ->
                when (shareReportViewModel.getReportFormat())
                {
                    "csv" ->
                    {
                        // The name is stored before downloading because onFileReady rebuilds the
                        // file path from it.
                        reportFileName = buildReportFileName(".csv")
                        shareReportViewModel.downloadReport(this,
                            reportUrl, reportFileName!!)

                        // The indicator stays up until onFileReady hides it.
                        baseActivity.showLoadingIndicator()
                    }
                    "pdf" ->
                    {
                        openPremiumReport(reportUrl)
                    }
                    "xls" ->
                    {
                        reportFileName = buildReportFileName(".xlsx")
                        shareReportViewModel.downloadReport(
                            this,
                            reportUrl,
                            reportFileName!!
                        )
                        baseActivity.showLoadingIndicator()
                    }
                }
                binding!!.btnShowReport.enable()
            }
        }
        else
        {
            showErrorDialog(resource.getMessage())
            // After an error the show button's enabled state is recalculated from the current
            // range instead of staying as it was.
            updateShowButton(DateUtils.getDaysBetween(startDateCalendar, endDateCalendar))
        }

    }

    private fun observeFileEvents()
    {
        // These observers use the fragment, not its view, as lifecycle owner.
        shareReportViewModel.getFileDownloaded().observe(this) {
            onFileReady(it)
        }

        shareReportViewModel.getOfflineReportResult().observe(this) {
            onEmailSent(it)
        }

        shareReportViewModel.getNoReadingsResult().observe(this) { noReadings ->
            onNoReadingsResult(noReadings)
        }
    }
    // The file is looked up under the same directory and reportFileName used for the download. If
    // the file is missing, nothing further is shown.
    private fun onFileReady(success: Boolean)
    {
        requireBaseActivity().hideLoadingIndicator()
        if (success)
        {
            // Share file intent
            val file = File(AppUtils.getDirectory("reports"),
                reportFileName ?: "")
            if (file.exists())
            {
                shareReportFile = file
                openShareIntent()
            }
        }
        else
        {

            // The dialog cannot be cancelled, and its bottom button finishes the whole activity.
            activity.showDialog(
                getString(R.string.def_error),
                rightButtonText = getString(R.string.def_ok),
                cancelDialog = false,
                customDialogListener = object : CustomDialogFragment.CustomDialogListener
                {
                    override fun onBottomClicked(event: String?)
                    {
                        activity.finish()
                    }
                }
            )
        }
    }

    // Handles the offline report built by sendReport. On success it shares the file the same way
    // onFileReady does; on failure it shows the report error dialog.
    private fun onEmailSent(success: Boolean)
    {
        val activity = activity

        activity.hideLoadingIndicator()
        binding!!.btnEmailReport.isEnabled = true
        if (success)
        {
            try
            {

                val file =
                    File(AppUtils.getDirectory("reports"),
                        reportFileName ?: "")
                if (file.exists())
                {
                    shareReportFile = file
                    openShareIntent()
                }
            }
            catch (e: ActivityNotFoundException)
            {
                activity.showDialog(
                    activity.getString(R.string.def_no_email_client_found),
                    rightButtonText = activity.getString(R.string.def_ok),
                )
            }
        }
        else
        {
            activity.showDialog(
                activity.getString(R.string.share_report_error_message),
                cancelDialog = true
            )
        }
    }

    // Hides loading and re-enables the email button on every emission; only a true value shows the
    // "no readings" dialog.
    private fun onNoReadingsResult(noReadings: Boolean)
    {
        val activity = activity
        activity.hideLoadingIndicator()
        binding!!.btnEmailReport.isEnabled = true
        if (noReadings)
        {
            activity.showDialog(
                activity.getString(R.string.share_report_offline_no_readings_dialog_error_message),
                rightButtonText = activity.getString(R.string.def_ok),
            )
        }
    }

    private fun openShareIntent()
    {
        val activity = activity
        // Wraps the file in a content URI through ForesightFileProvider with this authority
        // string, and that URI is what gets shared.
        val fileUri: Uri = ForesightFileProvider.getUri(activity,
            "com.elvodor.omronconnect.fileprovider",
            shareReportFile)
        try
        {
            // The subject uses the view model's file date format for both calendars, the same
            // values used in the file name.
            ActivityUtils.shareFile(
                activity, fileUri,
                shareReportViewModel.getMimeType(),
                R.string.def_share_report, getString(
                    R.string.share_report_offline_mail_subject,
                    DateUtils.formatDate(shareReportViewModel.getFileDateFormat(),
                        startDateCalendar.timeInMillis),
                    DateUtils.formatDate(shareReportViewModel.getFileDateFormat(),
                        endDateCalendar.timeInMillis)))
        }
        catch (e: ActivityNotFoundException)
        {
            // Reached when no installed app can handle the shared file type.
            baseActivity.showDialog(
                getString(R.string.dialog_title_no_supported_app),
                rightButtonText = getString(R.string.def_ok)
            )
        }
    }

    private fun openPremiumReport(url: String)
    {
        // The URL, a subject and a PDF file name are nested in a Bundle under the "bundle" extra.
        // The subject and file name come from the same calendars as the share path.
        val bundle = Bundle()
        bundle.putString(
            "EXTRA_PREMIUM_REPORT_URL",
            url)
        bundle.putString(
            "EXTRA_PREMIUM_REPORT_SUBJECT",
            getString(
                R.string.share_report_offline_mail_subject,
                DateUtils.formatDate(shareReportViewModel.getFileDateFormat(),
                    startDateCalendar.timeInMillis),
                DateUtils.formatDate(shareReportViewModel.getFileDateFormat(),
                    endDateCalendar.timeInMillis))
        )

        bundle.putString(
            "EXTRA_PREMIUM_REPORT_FILE_NAME",
            buildReportFileName(".pdf"))
        baseActivity.launchActivity<ShowPremiumReportActivity>{
            putExtra("bundle", bundle)
        }
    }

    // The string resource template receives the formatted start and end dates, and the extension
    // is then appended. The name reflects the calendars at the moment of the call, so names built
    // at different times only match if the range has not changed in between.
    private fun buildReportFileName(extension: String): String
    {
        return StringBuilder()
            .append(String.format(
                getString(R.string.premium_report_pdf_file),
                DateUtils.formatDate(shareReportViewModel.getFileDateFormat(),
                    startDateCalendar.timeInMillis),
                DateUtils.formatDate(shareReportViewModel.getFileDateFormat(), endDateCalendar.timeInMillis)))
            .append(extension)
            .toString()
    }

    private fun setStartDateOfCalendar(year: Int, month: Int, day: Int)
    {
        // Only year, month and day are replaced, so the calendar keeps its existing time of day.
        startDateCalendar.set(Calendar.YEAR, year)
        startDateCalendar.set(Calendar.MONTH, month)
        startDateCalendar.set(Calendar.DAY_OF_MONTH, day)
        updateStartDateText()

        val dateRangeMonths = DateUtils.getDaysBetween(startDateCalendar, endDateCalendar, true)

        /*
         * If this date extends the range beyond the maximum or past the end date,
         * reset the end date to fit the maximum range
         */
        if (dateRangeMonths > 186 || startDateCalendar.timeInMillis > endDateCalendar.timeInMillis)
        {
            endDateCalendar = startDateCalendar.clone() as Calendar
            endDateCalendar.add(Calendar.DATE, (DateUtils.getDayCount(186)))

            //End date should not be after the current date
            val currentDate = Calendar.getInstance()
            if (currentDate.timeInMillis < endDateCalendar.timeInMillis)
                endDateCalendar = Calendar.getInstance()

            updateEndDateText()
            updateShowButton(dateRangeMonths)
        }
        else // Otherwise, update Show button normally
            updateShowButton(dateRangeMonths)

    }

    // Mirrors setStartDateOfCalendar: only the date fields change and the existing time of day is
    // kept.
    private fun setEndDateFrom(year: Int, month: Int, day: Int)
    {
        endDateCalendar.set(Calendar.YEAR, year)
        endDateCalendar.set(Calendar.MONTH, month)
        endDateCalendar.set(Calendar.DAY_OF_MONTH, day)
        updateEndDateText()

        /*
         * Adjust start date if needed if the absolute difference would
         * be greater than what the duration allows
         */
        val dateRangeMonths = DateUtils.getDaysBetween(startDateCalendar, endDateCalendar, true)

        /*
         * If this date extends the range beyond the maximum or before the start date,
         * reset the start date to fit the maximum range
         */
        if (dateRangeMonths > 186 || startDateCalendar.timeInMillis > endDateCalendar.timeInMillis)
        {
            // The start becomes a copy of the end minus getDayCount(186) days. Unlike
            // initDateRange, it is not moved to midnight and keeps the end's time of day, and no
            // lower bound is applied here.
            startDateCalendar = endDateCalendar.clone() as Calendar
            startDateCalendar.add(Calendar.DATE, -(DateUtils.getDayCount(186)))

            updateStartDateText()
            updateShowButton(dateRangeMonths)
        }
        else // Otherwise, update Show button normally
            updateShowButton(dateRangeMonths)
    }

    private fun updateStartDateText()
    {
        // Written with getDateFormat, the same format the text watchers parse with, so the text
        // round-trips. Once the watchers are attached, this setText fires them.
        binding!!.etStartDate.setText(
            DateUtils.formatDate(DateUtils.getDateFormat(),
                startDateCalendar.timeInMillis))
    }

    private fun updateEndDateText()
    {
        binding!!.etEndDate.setText(
            DateUtils.formatDate(DateUtils.getDateFormat(),
                endDateCalendar.timeInMillis))
    }

    private fun updateShowButton(dateRange: Int)
    {
        // For non-premium users the button keeps its layout state.
        if (!shareReportViewModel.isPremium())
            return

        // A range of up to 31 enables the button and 32 or more disables it; the button is made
        // visible either way.
        if (dateRange <= 31)
            binding!!.btnShowReport.isEnabled = true
        else
            binding!!.btnShowReport.isEnabled = false

        binding!!.btnShowReport.show()
    }

    private fun showErrorDialog(message: String?)
    {
        // A null message is passed through to showDialog unchanged.
        baseActivity.showDialog(message,
            rightButtonText = getString(R.string.def_ok))
    }

    // Called only from create(), before the view exists.
    fun setStartDate(startDate: Long?) { this.startDate = startDate }

    fun setEndDate(endDate: Long?) { this.endDate = endDate }

    fun setReportType(reportType: String?) { this.reportType = reportType }
}
