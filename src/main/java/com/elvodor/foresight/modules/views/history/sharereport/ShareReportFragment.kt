/*
 * Lets the user pick a date range, report contents, a file format and a recipient, then asks
 * ShareReportViewModel to build the report and shows, downloads, shares or emails the result. The
 * view model holds the chosen options and exposes LiveData results that the observers here turn
 * into dialogs, a report viewer, or a FileProvider share of a file downloaded into the "reports"
 * directory. reportFileName is set before each download so the observers can find the same file
 * afterwards. The isBusy flag chooses between emailing and showing the report when premiumLiveData
 * fires.
 */
package com.elvodor.foresight.modules.views.history.sharereport

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.sharereport.responsemodels.ShareReportResponse
import com.elvodor.foresight.global.parsers.sharereport.model.ShareReportOption
import com.elvodor.foresight.global.utils.ForesightDateUtils.formatDate
import com.elvodor.foresight.global.utils.ForesightDateUtils.getDaysBetween
import com.elvodor.foresight.global.utils.ForesightDateUtils.getEndOfDayMillis
import com.elvodor.foresight.global.utils.ForesightDateUtils.getStartOfDayMillis
import com.elvodor.foresight.global.utils.ForesightFileProvider
import com.elvodor.foresight.global.utils.deleteFiles
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.onTextChange
import com.elvodor.foresight.global.utils.extensions.shareFileThroughExternalApp
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getFileInFilesDir
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.premiumfeatures.activity.ShowPremiumReportActivity
import com.elvodor.omronconnect.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.io.File
import java.util.Calendar
import java.util.Date

class ShareReportFragment : BaseFragment(),
        ShareReportOptionAdapter.OptionSelectedListener,
        RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    companion object {
        private const val WHICH_START_DATE = 0
        private const val WHICH_END_DATE = 1

        /**
         * The end millis is moved to the end of its day before it is stored. The start value is
         * normalized too, but setStartDateMillis discards it, so the start date always comes from
         * the end date in initDates().
         */
        fun newInstance(startDateMillis: Long?, endDateMillis: Long?, screenName: String?): ShareReportFragment {
            val fragment = ShareReportFragment()
            val start = startDateMillis?.let { getStartOfDayMillis(it) }
            fragment.setStartDateMillis(start)
            val end = endDateMillis?.let { getEndOfDayMillis(it) }
            fragment.setEndDateMillis(end)
            fragment.setScreenName(screenName)
            return fragment
        }
    }

    /**
     * Set in onAttach. The cast throws ClassCastException if the host is not a
     * ShareReportActivity.
     */
    private lateinit var activity: ShareReportActivity
    private lateinit var shareReportOptionsAdapter: ShareReportOptionAdapter
    private lateinit var shareReportViewModel: ShareReportViewModel
    private lateinit var startDateCalendar: Calendar
    private lateinit var endDateCalendar: Calendar
    /**
     * Holds the end date passed to newInstance until initDates() builds endDateCalendar from it.
     */
    private var endDateMillis: Long? = null
    private var screenName: String? = null
    /**
     * True while a requested report is meant to be emailed rather than shown. observeResponse
     * reads it, and onResume clears it.
     */
    private var reportPending = false
    /**
     * The name the downloaded report is saved under. The premiumState and secondaryFlag observers
     * rebuild the file path from it, so it must be set before the download starts.
     */
    private var reportFileName: String? = null
    /**
     * Assigned just before shareFile() is called. Calling shareFile() earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var shareReportFile: File

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as ShareReportActivity
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        shareReportViewModel = ViewModelProvider(this).get(ShareReportViewModel::class.java)
        return inflater.inflate(R.layout.fragment_share_report, container, false)
    }

    override fun onDestroy() {
        // Clears the downloaded reports so they do not outlive this screen.
        deleteFiles(getFileInFilesDir("reports"))
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A report sent before leaving the screen must not be treated as a pending email once the
        // user comes back.
        reportPending = false
    }

    /**
     * The order matters here. The radio listeners are attached before restoreSelections checks
     * rb_xls, so that check runs selectExcelFormat. applyReportId sets selectedKey and the dates
     * before restoreSelections reads them. configureFormatVisibility runs after it, so when the
     * flag is off it can override the format.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
        setRadioListeners()
        applyReportId()
        restoreSelections()
        setupOptionsList()
        configureFormatVisibility()
        setupEmailWatchers()
        observeViewModel()
        observeShareResult()
    }

    private fun showDatePicker(which: Int) {
        val cal = if (which == WHICH_START_DATE) startDateCalendar else endDateCalendar
        val datePickerDialog = DatePickerDialog.newInstance(
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                        // A limit of 89 days between start and end, which makes a 90-day range
                        // when both end days are counted.
                        val DAYS_PER_90 = 89
                        when (which) {
                            WHICH_START_DATE -> {
                                startDateCalendar.set(Calendar.YEAR, year)
                                startDateCalendar.set(Calendar.MONTH, monthOfYear)
                                startDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                                updateStartDateText()
                                // When getDaysBetween reports more than 89 days, or the start now
                                // falls after the end, the end is moved to start plus 89 days and
                                // capped at the current time. For example, a start on day 1 of a
                                // 365-day year gives an end on day 90.
                                if (getDaysBetween(startDateCalendar, endDateCalendar) > DAYS_PER_90 || startDateCalendar.timeInMillis > endDateCalendar.timeInMillis) {
                                    endDateCalendar = startDateCalendar.clone() as Calendar
                                    endDateCalendar.add(Calendar.DAY_OF_MONTH, DAYS_PER_90)
                                    val currentCal = Calendar.getInstance()
                                    if (currentCal.timeInMillis < endDateCalendar.timeInMillis) {
                                        endDateCalendar = Calendar.getInstance()
                                    }
                                    updateEndDateText()
                                }
                            }

                            WHICH_END_DATE -> {
                                endDateCalendar.set(Calendar.YEAR, year)
                                endDateCalendar.set(Calendar.MONTH, monthOfYear)
                                endDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                                updateEndDateText()
                                // Mirrors the start-date case. The start is pulled back to 89 days
                                // before the new end, and no lower bound is applied to it.
                                if (getDaysBetween(startDateCalendar, endDateCalendar) > DAYS_PER_90 || startDateCalendar.timeInMillis > endDateCalendar.timeInMillis) {
                                    startDateCalendar = endDateCalendar.clone() as Calendar
                                    startDateCalendar.add(Calendar.DAY_OF_MONTH, -DAYS_PER_90)
                                    updateStartDateText()
                                }
                            }
                        }
                    }
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
        )
        // No future day can be picked for either date.
        datePickerDialog.setMaxDate(Calendar.getInstance())
        datePickerDialog.show(childFragmentManager, "STANDARD_REPORTS_DATE_PICKER")
    }

    private fun selectExcelFormat() {
        AnalyticsTracker.trackScreenAction("SHARE_REPORT", "HISTORY_SHARE_REPORT_EXCEL_FORMAT_ACTION")
        // exportEnabled only needs to be non-null for validateSelection to pass. fileType later
        // decides how handleResponse treats the server's report URL.
        shareReportViewModel.exportEnabled = true
        shareReportViewModel.fileType = "xls"
        val shareButton = requireView().findViewById<AppCompatButton>(R.id.btn_show_report)
        shareButton.text = getString(R.string.def_share_report)
    }

    private fun selectCsvFormat() {
        AnalyticsTracker.trackScreenAction("SHARE_REPORT", "HISTORY_SHARE_REPORT_CSV_FORMAT_ACTION")
        shareReportViewModel.exportEnabled = true
        shareReportViewModel.fileType = "csv"
        val shareButton = requireView().findViewById<AppCompatButton>(R.id.btn_show_report)
        shareButton.text = getString(R.string.def_share_report)
    }

    /**
     * A PDF is opened in a viewer rather than shared as a file, so the button label changes to
     * match.
     */
    private fun selectPdfFormat() {
        AnalyticsTracker.trackScreenAction("SHARE_REPORT", "HISTORY_SHARE_REPORT_PDF_FORMAT_ACTION")
        shareReportViewModel.exportEnabled = true
        shareReportViewModel.fileType = "pdf"
        val showReportButton = requireView().findViewById<AppCompatButton>(R.id.btn_show_report)
        showReportButton.text = getString(R.string.premium_report_show_report)
    }

    private fun onStartDateAction() {
        AnalyticsTracker.trackScreenAction("SHARE_REPORT", "HISTORY_SHARE_REPORT_START_DATE_ACTION")
        showDatePicker(WHICH_START_DATE)
    }

    private fun onEndDateAction() {
        AnalyticsTracker.trackScreenAction("SHARE_REPORT", "HISTORY_SHARE_REPORT_END_DATE_ACTION")
        showDatePicker(WHICH_END_DATE)
    }

    private fun selectSendToMe() {
        AnalyticsTracker.trackScreenAction("SHARE_REPORT", "HISTORY_SHARE_REPORT_SEND_TO_ME_ACTION")
        // The saved option 0 is read back by restoreSelections, which then checks rb_send_to_me
        // and hides the email fields. Here sendToSelf is set to false.
        shareReportViewModel.historyRepository.saveShareOption("PREF_SELECTED_SHARE_REPORT_SEND_TO_OPTION", 0)
        shareReportViewModel.sendToSelf = false
        requireView().findViewById<AppCompatTextView>(R.id.tv_email).hide()
        requireView().findViewById<AppCompatEditText>(R.id.et_email).hide()
        requireView().findViewById<AppCompatTextView>(R.id.tv_email_error).hide()
    }

    private fun selectSendToOther() {
        AnalyticsTracker.trackScreenAction("SHARE_REPORT", "HISTORY_SHARE_REPORT_SEND_TO_OTHER_ACTION")
        // The saved option 1 makes restoreSelections show the email field again. Setting
        // sendToSelf to true makes validateSelection require a valid email address.
        shareReportViewModel.historyRepository.saveShareOption("PREF_SELECTED_SHARE_REPORT_SEND_TO_OPTION", 1)
        shareReportViewModel.sendToSelf = true
        requireView().findViewById<AppCompatTextView>(R.id.tv_email).show()
        requireView().findViewById<AppCompatEditText>(R.id.et_email).show()
    }

    private fun buildReportFileName(type: String): String {
        // Fills the two date slots of the premium_report_pdf_file format with the long form of the
        // start and end dates, then appends the given extension, such as ".xlsx".
        return StringBuilder().append(String.format(getString(R.string.premium_report_pdf_file),
                formatDate("MMMM dd yyyy", startDateCalendar.timeInMillis),
                formatDate("MMMM dd yyyy", endDateCalendar.timeInMillis))).append(type).toString()
    }

    private fun openPdfReport(url: String) {
        val args = Bundle()
        args.putString("EXTRA_PREMIUM_REPORT_URL", url)
        args.putString("EXTRA_PREMIUM_REPORT_SUBJECT",
                getString(R.string.share_report_offline_mail_subject,
                        formatDate("MMM dd yyyy", startDateCalendar.timeInMillis),
                        formatDate("MMM dd yyyy", endDateCalendar.timeInMillis)))
        args.putString("EXTRA_PREMIUM_REPORT_FILE_NAME", buildReportFileName(".pdf"))
        val hostActivity = requireBaseActivity()
        val intent = Intent(hostActivity, ShowPremiumReportActivity::class.java)
        // The viewer activity reads its arguments from the nested "bundle" extra, not from
        // top-level extras.
        intent.putExtra("bundle", args)
        hostActivity.startActivity(intent, null)
    }

    /**
     * Used when the format choice is hidden. The finished file arrives through the premiumState
     * observer, which looks it up by reportFileName.
     */
    private fun requestXlsxReport() {
        AnalyticsTracker.trackScreenAction("SHARE_REPORT", "HISTORY_SHARE_REPORT_SEND_ACTION")
        requireBaseActivity().showLoadingIndicator()
        reportFileName = buildReportFileName(".xlsx")
        reportFileName?.let {
            val startTimeMillis = startDateCalendar.timeInMillis
            // The end date is widened to the end of its day so that readings from the whole last
            // day are included.
            shareReportViewModel.exportSelected(startTimeMillis, getEndOfDayMillis(endDateCalendar.timeInMillis), it)
        }
    }

    private fun requestReport(sendReport: Boolean) {
        // Without a network nothing is sent, and the loading indicator is never shown.
        if (!requireBaseActivity().isNetworkAvailable) {
            requireBaseActivity().showNoInternetDialog()
            return
        }
        AnalyticsTracker.trackScreenAction("SHARE_REPORT", "SHOW_REPORT_ACTION")
        requireBaseActivity().showLoadingIndicator()
        val startTimeInMillis = startDateCalendar.timeInMillis
        shareReportViewModel.exportReport(startTimeInMillis, getEndOfDayMillis(endDateCalendar.timeInMillis), sendReport)
        // Records whether this request is an email, so that observeResponse can tell a successful
        // send apart from a report to display.
        reportPending = sendReport
        // Starts observing resultLiveData, whose value is then handled by observeResponse.
        observeResponse()
    }

    private fun onSendClicked() {
        AnalyticsTracker.trackScreenAction("SHARE_REPORT", "HISTORY_SHARE_REPORT_SEND_ACTION")
        requireView().findViewById<AppCompatTextView>(R.id.tv_date_error).hide()
        val sendButton = requireView().findViewById<AppCompatButton>(R.id.btn_email_report)
        // Disabled to stop repeated sends. It is enabled again when validation fails here, or when
        // one of the result observers runs.
        sendButton.isEnabled = false
        if (validateSelection()) {
            requestReport(true)
        } else {
            sendButton.isEnabled = true
            // Nothing valid is selected, so ask the user to make a selection.
            activity.showDialog(
                    title = getString(R.string.share_report_select_title),
                    rightButtonText = getString(R.string.def_ok),
                    showCloseButton = true
            )
        }
    }

    private fun shareFile() {
        val fp = ForesightFileProvider

        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws IllegalArgumentException.
        val sharableUri: Uri = fp.getUriForFile(
                activity,
                "com.elvodor.omronconnect.fileprovider",
                shareReportFile
        )
        try {
            activity.shareFileThroughExternalApp(
                    sharableUri,
                    shareReportViewModel.mimeType,
                    R.string.def_share_report,
                    getString(
                            R.string.share_report_offline_mail_subject,
                            formatDate("MMM dd yyyy", startDateCalendar.timeInMillis),
                            formatDate("MMM dd yyyy", endDateCalendar.timeInMillis))
            )
        } catch (e: ActivityNotFoundException) {
            // Thrown when no installed app can take the share intent.
            requireBaseActivity().showDialog(
                    title = getString(R.string.dialog_title_no_supported_app),
                    rightButtonText = getString(R.string.def_ok)
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_start_date -> {
                onStartDateAction()
                return
            }

            R.id.tv_end_date -> {
                onEndDateAction()
                return
            }

            R.id.btn_show_report -> {
                // Marks this as a show-report request, so that the premiumLiveData observer calls
                // requestReport(false).
                shareReportViewModel.isBusy = false
                requireBaseActivity().showLoadingIndicator()
                if (shareReportViewModel.isProfileFlagEnabled) {
                    // A request is made only when hasUnsyncedRecordingsInRange returns true for
                    // the chosen range.
                    if (shareReportViewModel.hasUnsyncedRecordingsInRange(startDateCalendar.time, endDateCalendar.time)) {
                        requireBaseActivity().hideLoadingIndicator()
                        if (validateSelection()) {
                            requestReport(false)
                        } else {
                            activity.showDialog(
                                    title = getString(R.string.share_report_select_title),
                                    rightButtonText = getString(R.string.def_ok),
                                    showCloseButton = true
                            )
                        }
                    }
                } else {
                    // With the flag off, the range is exported straight to an Excel file.
                    requestXlsxReport()
                }
                return
            }

            R.id.btn_email_report -> {
                showEmailNoteDialog()
                return
            }
        }
    }

    /**
     * SHOW NOTE DIALOG
     */
    private fun showEmailNoteDialog() {
        AnalyticsTracker.trackScreenAction("SHARE_REPORT", "EMAIL_REPORT_ACTION")
        // The email path starts only after the user enters a note. isBusy = true makes a later
        // premiumLiveData emission call requestReport(true), and the note is stored in the view
        // model for the request.
        val dialog = CustomNoteReportDialog.newInstance(object : CustomNoteReportDialog.NoteListener {
            override fun onNoteEntered(notes: String) {
                if (!requireBaseActivity().isNetworkAvailable) {
                    requireBaseActivity().showNoInternetDialog()
                } else {
                    shareReportViewModel.isBusy = true
                    shareReportViewModel.notes = notes
                    requireBaseActivity().showLoadingIndicator()
                    if (shareReportViewModel.hasUnsyncedRecordingsInRange(startDateCalendar.time, endDateCalendar.time)) {
                        requireBaseActivity().hideLoadingIndicator()
                        onSendClicked()
                    }
                }
            }
        })
        dialog.show(childFragmentManager, tag)
    }

    /**
     * Both radio groups share this listener, so one switch covers the format buttons and the
     * send-to buttons.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_pdf -> selectPdfFormat()
            R.id.rb_xls -> selectExcelFormat()
            R.id.rb_csv -> selectCsvFormat()
            R.id.rb_send_to_me -> selectSendToMe()
            R.id.rb_send_to_other -> selectSendToOther()
            else -> {}
        }
    }

    private fun observeViewModel() {
        // Handles the end of a direct export. true means the file should be in the reports
        // directory under reportFileName and is shared if it exists. false shows an error dialog
        // whose OK button closes the activity.
        shareReportViewModel.premiumState.observe(this, Observer<Boolean> { response ->
            getHostActivity().hideLoadingIndicator()
            if (response) {
                val reportDir = getFileInFilesDir("reports")
                val file = File(reportDir, reportFileName ?: "")
                if (file.exists()) {
                    shareReportFile = file
                    shareFile()
                }
            } else {
                activity.showDialog(
                        title = getString(R.string.def_error),
                        rightButtonText = getString(R.string.def_ok),
                        dialogListener = object : CustomDialogFragment.DialogListener {
                            override fun onRightClick(tag: String?) {
                                activity.finish()
                            }
                        }
                )
            }
        })

        // Re-enables the email button and then either shares the downloaded file or shows the
        // share-report error message, depending on the emitted flag.
        shareReportViewModel.secondaryFlag.observe(this, Observer<Boolean> { readingsOffline ->
            activity.hideLoadingIndicator()
            activity.findViewById<Button>(R.id.btn_email_report).isEnabled = true
            if (readingsOffline) {
                try {
                    val reportDir = getFileInFilesDir("reports")
                    val csv = File(reportDir, reportFileName ?: "")
                    if (csv.exists()) {
                        shareReportFile = csv
                        shareFile()
                    }
                } catch (e: ActivityNotFoundException) {
                    activity.showDialog(
                            title = activity.getString(R.string.def_no_email_client_found),
                            rightButtonText = activity.getString(R.string.def_ok)
                    )
                }
            } else {
                activity.showDialog(
                        title = activity.getString(R.string.share_report_error_message),
                        showCloseButton = true
                )
            }
        })

        // true shows the "no readings" dialog. false only clears the loading state.
        shareReportViewModel.primaryFlag.observe(this, Observer<Boolean> { readingsOnline ->
            activity.hideLoadingIndicator()
            activity.findViewById<Button>(R.id.btn_email_report).isEnabled = true
            if (readingsOnline) {
                activity.showDialog(
                        title = activity.getString(R.string.share_report_offline_no_readings_dialog_error_message),
                        rightButtonText = activity.getString(R.string.def_ok)
                )
            }
        })
    }

    /**
     * All checks are ANDed together. They need at least one selected option, a chosen format, and
     * a send-to choice. When sendToSelf is true, the email must also be non-blank and valid. A
     * blank email fails without a message, while a malformed one shows def_invalid_email.
     */
    private fun validateSelection(): Boolean {
        var isValid = true
        // An empty option list counts as a valid selection.
        var hasOption = true
        for (shareOption in shareReportViewModel.shareOptions) {
            if (shareOption.isSelected) {
                hasOption = true
                break
            }
            hasOption = false
        }
        isValid = isValid && hasOption
        isValid = isValid && shareReportViewModel.exportEnabled != null

        isValid = isValid && shareReportViewModel.sendToSelf != null
        if (shareReportViewModel.sendToSelf != null) {
            if (shareReportViewModel.sendToSelf == true && shareReportViewModel.isEmailBlank) {
                isValid = false
            } else if (shareReportViewModel.sendToSelf == true && !shareReportViewModel.isEmailValid) {
                isValid = false
                requireView().findViewById<AppCompatTextView>(R.id.tv_email_error).show()
                requireView().findViewById<AppCompatTextView>(R.id.tv_email_error).text = getString(R.string.def_invalid_email)
            }
        }
        return isValid
    }

    private fun restoreSelections() {
        // With a key from screenName only the matching option is preselected, otherwise every
        // option is selected.
        if (shareReportViewModel.selectedKey != null) {
            shareReportViewModel.selectByKey()
        } else {
            shareReportViewModel.selectAll()
        }
        val sendToOption = shareReportViewModel.historyRepository.loadShareOption("PREF_SELECTED_SHARE_REPORT_SEND_TO_OPTION")
        // No saved value leaves both send-to buttons unchecked, so sendToSelf stays null and
        // validation fails until the user picks one.
        sendToOption?.let {
            if (sendToOption == 0) {
                requireView().findViewById<AppCompatTextView>(R.id.tv_email).hide()
                requireView().findViewById<AppCompatEditText>(R.id.et_email).hide()
                requireView().findViewById<AppCompatRadioButton>(R.id.rb_send_to_me).isChecked = true
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tv_email).show()
                requireView().findViewById<AppCompatEditText>(R.id.et_email).show()
                requireView().findViewById<AppCompatRadioButton>(R.id.rb_send_to_other).isChecked = true
            }
        }
        val sharedEmail = shareReportViewModel.sharedEmail
        sharedEmail?.let {
            requireView().findViewById<AppCompatEditText>(R.id.et_email).setText(sharedEmail)
            shareReportViewModel.email = sharedEmail
        }
        // Checking rb_xls fires onCheckedChanged, which sets the Excel format in the view model.
        requireView().findViewById<AppCompatRadioButton>(R.id.rb_xls).isChecked = true
    }

    private fun observeResponse() {
        // Each call to requestReport registers another observer on resultLiveData.
        shareReportViewModel.resultLiveData.observe(this, Observer { response ->
            activity.hideLoadingIndicator()
            activity.findViewById<Button>(R.id.btn_email_report).isEnabled = true

            response?.let {
                // A successful email shows a success dialog, and its close button leaves the
                // screen. Every other case, including failed emails, goes to handleResponse.
                if (reportPending) {
                    if (it.isSuccess) {
                        activity.showDialog(
                                title = activity.getString(R.string.share_report_success_message),
                                showCloseButton = true,
                                dialogListener = object : CustomDialogFragment.DialogListener {
                                    override fun onCrossClick(tag: String?) {
                                        activity.onBackPressed()
                                    }
                                }
                        )
                        // The sharing state is reset only after a send to another recipient, when
                        // sendToSelf is true.
                        if (shareReportViewModel.sendToSelf != null && shareReportViewModel.sendToSelf == true) {
                            shareReportViewModel.resetSharing()
                        }
                    } else {
                        handleResponse(it)
                    }
                } else {
                    handleResponse(it)
                }
            }
        })
    }

    private fun observeShareResult() {
        // Tied to the view lifecycle so it stops when the view is destroyed. The value itself is
        // ignored, and only isBusy decides whether the report is emailed.
        shareReportViewModel.premiumLiveData.observe(viewLifecycleOwner, Observer<Boolean> {
            if (shareReportViewModel.isBusy) {
                requestReport(true)
            } else {
                requestReport(false)
            }
        })
    }

    /**
     * On success the report URL drives the step for the chosen format. A PDF opens in the viewer.
     * CSV and XLS are downloaded under a fresh reportFileName, and the result is picked up by the
     * file observers. A null URL or fileType, or any other type, does nothing.
     */
    private fun handleResponse(response: ApiResult<ShareReportResponse>) {
        if (response.isSuccess) {
            response.responseBody?.let {
                it.reportUrl?.run {
                    shareReportViewModel.fileType?.let {
                        when (it) {
                            "pdf" -> {
                                // Inside run, this is the reportUrl string.
                                openPdfReport(this)
                            }

                            "csv" -> {
                                reportFileName = buildReportFileName(".csv")
                                reportFileName?.let {
                                    shareReportViewModel.downloadReport(this@ShareReportFragment, this@run, it)
                                }
                                requireBaseActivity().showLoadingIndicator()
                            }

                            "xls" -> {
                                reportFileName = buildReportFileName(".xlsx")
                                reportFileName?.let {
                                    shareReportViewModel.downloadReport(this@ShareReportFragment, this@run, it)
                                }
                                requireBaseActivity().showLoadingIndicator()
                            }

                            else -> {
                                // no-op
                            }

                        }
                    }
                }
            }
        } else if (!response.errorCode.isNullOrEmpty() &&
                response.errorMessage.isNotEmpty()) {
            // Only the NO_READINGS code shows the server's own message. Any other failure shows
            // the generic server error.
            if (response.errorCode == "NO_READINGS") {
                showErrorDialog(response.errorMessage)
            } else {
                showErrorDialog(getString(R.string.def_server_error))
            }
        } else {
            showErrorDialog(getString(R.string.def_server_error))
        }
    }

    private fun showErrorDialog(message: String) {
        requireBaseActivity().showDialog(
                title = message,
                rightButtonText = getString(R.string.def_ok)
        )
    }

    private fun updateStartDateText() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_start_date).text = formatDate("MMM dd yyyy", startDateCalendar.timeInMillis)
    }

    private fun updateEndDateText() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_end_date).text = formatDate("MMM dd yyyy", endDateCalendar.timeInMillis)
    }

    /**
     * Calendars that are already set are kept, so this does not reset a range the user picked.
     * With no end date given, the end is now. The start is 89 days before the end, at the start of
     * its day. For example, an end on day 90 of a year gives a start on day 1.
     */
    private fun initDates() {
        if (!::endDateCalendar.isInitialized) {
            endDateCalendar = Calendar.getInstance()
            if (endDateMillis != null) {
                endDateCalendar.time = Date(endDateMillis!!)
            }
        }
        if (!::startDateCalendar.isInitialized) {
            startDateCalendar = Calendar.getInstance()
            startDateCalendar.time = endDateCalendar.time
            startDateCalendar.add(Calendar.DAY_OF_MONTH, -89)
            startDateCalendar.timeInMillis = getStartOfDayMillis(startDateCalendar.timeInMillis)
        }
        updateStartDateText()
        updateEndDateText()
    }

    private fun setClickListeners() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_start_date).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.tv_end_date).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btn_show_report).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btn_email_report).setOnClickListener(this)
    }

    private fun setRadioListeners() {
        requireView().findViewById<RadioGroup>(R.id.rg_report_format).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioGroup>(R.id.rg_send_option).setOnCheckedChangeListener(this)
    }

    private fun setupEmailWatchers() {
        // The tv_end_date text changes whenever updateEndDateText runs, so a new end date clears
        // any date error shown earlier.
        requireView().findViewById<AppCompatTextView>(R.id.tv_end_date).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<AppCompatTextView>(R.id.tv_end_date).text.toString().isNotEmpty()) {
                    requireView().findViewById<AppCompatTextView>(R.id.tv_date_error).hide()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        requireView().findViewById<AppCompatEditText>(R.id.et_email).onTextChange{
            // Keeps the view model's email in step with each edit. It is what validateSelection
            // checks through isEmailBlank and isEmailValid.
            shareReportViewModel.email = requireView().findViewById<AppCompatEditText>(R.id.et_email).text.toString()
            if (requireView().findViewById<AppCompatEditText>(R.id.et_email).text.toString().isNotEmpty()) {
                requireView().findViewById<AppCompatTextView>(R.id.tv_email_error).hide()
            }
        }
    }

    private fun configureFormatVisibility() {
        // With the flag off, the format choice and the email button are hidden, and the export is
        // fixed to Excel. This matches the requestXlsxReport path in onClick.
        if (!shareReportViewModel.isProfileFlagEnabled) {
            requireView().findViewById<ConstraintLayout>(R.id.ll_select_format).hide()
            requireView().findViewById<AppCompatButton>(R.id.btn_email_report).hide()
            shareReportViewModel.exportEnabled = true
            shareReportViewModel.fileType = "xls"
        }
    }

    private fun setupOptionsList() {
        // The adapter shares the view model's option list, so the positions it reports in
        // onOptionChecked index that same list.
        shareReportOptionsAdapter = ShareReportOptionAdapter(activity, shareReportViewModel.shareOptions, this)
        requireView().findViewById<RecyclerView>(R.id.rv_share_report_options).adapter = shareReportOptionsAdapter
    }

    override fun onOptionChecked(position: Int, isSelected: Boolean) {
        shareReportViewModel.shareOptions[position].isSelected = isSelected
        trackOptionToggle(shareReportViewModel.shareOptions[position])
    }

    private fun trackOptionToggle(opt: ShareReportOption) {
        // Only option ids 101 to 104 are tracked, and any other id toggles without an analytics
        // event.
        when (opt.id) {
            101 -> AnalyticsTracker.trackScreenAction("SHARE_REPORT", "HISTORY_SHARE_REPORT_BP_CHECK_BOX_ACTION")
            102 -> AnalyticsTracker.trackScreenAction("SHARE_REPORT", "HISTORY_SHARE_REPORT_ACTIVITY_CHECK_BOX_ACTION")
            103 -> AnalyticsTracker.trackScreenAction("SHARE_REPORT", "HISTORY_SHARE_REPORT_SLEEP_CHECK_BOX_ACTION")
            104 -> AnalyticsTracker.trackScreenAction("SHARE_REPORT", "HISTORY_SHARE_REPORT_WEIGHT_CHECK_BOX_ACTION")
            else -> {}
        }
    }

    private fun applyReportId() {
        // screenName becomes the key restoreSelections uses to preselect a single option, and the
        // dates are set up here before any date text is read.
        shareReportViewModel.selectedKey = screenName
        initDates()
    }

    fun setStartDateMillis(startTimeInMillis: Long?) {
        // The value is ignored; the start date is derived from the end date in initDates().
    }

    fun setEndDateMillis(endTimeInMillis: Long?) {
        // Only stored here. initDates turns it into endDateCalendar once the view exists.
        endDateMillis = endTimeInMillis
    }

    fun setScreenName(screenName: String?) {
        this.screenName = screenName
    }
}
