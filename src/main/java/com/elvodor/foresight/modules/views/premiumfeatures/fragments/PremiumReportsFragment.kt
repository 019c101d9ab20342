/*
 * Lets the user pick a report period, by default the last 30 days up to today, and then either
 * open a premium report or have it emailed. Both buttons first pass the range to the view model's
 * uploadPendingRecordings. If that returns true, the report is requested at once. Otherwise
 * ShowReportObserver requests it when the uploads-done LiveData turns true, choosing show or email
 * by the view model's updateMode. fetchReport sets sharePending and observes the report LiveData,
 * whose result confirms an email, opens ShowPremiumReportActivity with the report URL, or shows an
 * error. The date picker callback keeps the start and end calendars at most 30 days apart and not
 * in the future.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels.PremiumReportResponse
import com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels.PremiumReportResponseModel
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.premiumfeatures.CustomEmailReportDialog
import com.elvodor.foresight.modules.views.premiumfeatures.PremiumReportGenerationViewModel
import com.elvodor.foresight.modules.views.premiumfeatures.activity.ShowPremiumReportActivity
import com.elvodor.omronconnect.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar

/**
 * Must be attached to a BaseActivity, because onAttach casts the context. Inside HomeActivity it
 * also controls the bottom navigation and the up button.
 */
class PremiumReportsFragment : BaseFragment(), View.OnClickListener { 

    lateinit var viewModel: PremiumReportGenerationViewModel 
    /**
     * Read from the arguments in onAttach, defaulting to true. True shows the bottom navigation
     * and turns off the up arrow, and the value is passed on to the history screen.
     */
    private var isRootScreen = true
    /**
     * True when the last request was an email one, so a successful result only shows a
     * confirmation instead of opening the report.
     */
    private var sharePending = false

    companion object { 
        fun newInstance(isRoot: Boolean): PremiumReportsFragment {
            val fragment = PremiumReportsFragment()
            // Kept in the arguments, so a recreated fragment reads it again in onAttach.
            fragment.arguments = Bundle().apply { putBoolean("EXTRA_IS_ROOT_SCREEN", isRoot) }
            return fragment
        }

        /**
         * Selects which calendar showDatePicker edits and which adjustment rule its callback
         * applies.
         */
        private const val DATE_FIELD_START = 0
        private const val DATE_FIELD_END = 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so updateMode, sendTo and addNotes outlive a view recreation
        // and are still set when ShowReportObserver fires.
        viewModel = ViewModelProvider(this)[PremiumReportGenerationViewModel::class.java]
        return inflater.inflate(R.layout.fragment_premium_reports, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initDates binds listeners and writes the date labels through view with !!, so it must
        // run here, after the view exists. Observing with viewLifecycleOwner also needs the view.
        configureHomeToolbar()
        initDates()
        observeReportReady()
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, for example when coming back from the report viewer, so a later
        // result is not taken for an email request.
        sharePending = false
    }

    private fun configureHomeToolbar() {
        // Hidden when this screen was opened from another one rather than as a root tab.
        getHomeActivity()?.setBottomNavVisible(isRootScreen)
    }

    private fun getHomeActivity(): HomeActivity? {
        return hostActivity as? HomeActivity
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The title and action button belong to the host's shared toolbar, so they are set
            // again each time this fragment is shown after being hidden.
            setupToolbar()
        }
    }

    private fun bindClickListeners() {
        // Each lookup uses !!, so this throws if called before the view is created or after it is
        // destroyed.
        view?.findViewById<AppCompatButton>(ViewIds.btn_show_report)!!.setOnClickListener(this)
        view?.findViewById<AppCompatButton>(ViewIds.btn_email_report)!!.setOnClickListener(this)
        view?.findViewById<AppCompatTextView>(ViewIds.tv_start_date)!!.setOnClickListener(this)
        view?.findViewById<AppCompatTextView>(ViewIds.tv_end_date)!!.setOnClickListener(this)
    }

    private lateinit var startCalendar: Calendar
    private lateinit var endCalendar: Calendar

    private fun initDates() {
        if (!isHidden) {
            setupToolbar()
        }

        bindClickListeners()

        // Default range: the last 30 days up to today
        if (!::startCalendar.isInitialized) {
            startCalendar = Calendar.getInstance()
            startCalendar.add(Calendar.DATE, -30)
        }

        if (!::endCalendar.isInitialized) {
            endCalendar = Calendar.getInstance()
        }

        updateStartDateView()
        updateEndDateView()
    }

    private lateinit var hostActivity: BaseActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a BaseActivity; setupToolbar depends on
        // this reference.
        hostActivity = context as BaseActivity
        isRootScreen = arguments?.getBoolean("EXTRA_IS_ROOT_SCREEN", true) ?: true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_show_report -> {
                // Cleared so that, if uploads must finish first, ShowReportObserver fetches the
                // on-screen report rather than repeating an earlier email request.
                viewModel.updateMode = false
                // The indicator stays up when isDateRangeValid returns false, covering the wait
                // until the uploads-done LiveData emits true.
                requireBaseActivity().showLoadingIndicator()
                if (isDateRangeValid()) {
                    requireBaseActivity().hideLoadingIndicator()
                    // Type 0 with share false asks for a report to open, addressed to the user's
                    // own email with no notes.
                    fetchReport(0, viewModel.getUserEmail(), "", false)
                }
            }
            R.id.btn_email_report -> showEmailReportDialog()
            R.id.tv_start_date -> onFromDateClicked()
            R.id.tv_end_date -> onToDateClicked()
        }

    }

    fun isDateRangeValid(): Boolean {
        val startOfDay = ForesightDateUtils.getStartOfDayMillis(startCalendar.time)
        val endOfDay = ForesightDateUtils.getEndOfDayMillis(endCalendar.time)
        // Both bounds are widened to whole days, so the time of day left in the calendars does not
        // matter. The returned boolean decides whether the caller fetches at once.
        return viewModel.uploadPendingRecordings(startOfDay, endOfDay)
    }


    /**
     * Holds the fragment directly. It is registered with viewLifecycleOwner, so it is dropped
     * together with the view.
     */
    private class ShowReportObserver(private val viewModel: PremiumReportGenerationViewModel, private val fragment: PremiumReportsFragment) : Observer<Boolean> {
        override fun onChanged(value: Boolean?) {
            // Taken once and set back to false, so a view created again (after a rotation) does
            // not fetch or email the report again.
            if (value != true) return
            viewModel.getUploadsDoneLiveData().value = false
            // updateMode was set by whichever button started the request, so the fetch uses the
            // same type, address and notes it would have used without the upload wait.
            if (viewModel.updateMode) {
                fragment.fetchReport(1, viewModel.sendTo, viewModel.addNotes, true)
            } else {
                fragment.fetchReport(0, viewModel.getUserEmail(), "", false)
            }
        }
    }

    private fun showEmailReportDialog() {
        AnalyticsTracker.trackScreenAction(
            "PREMIUM_REPORT_SELECT_PERIOD_SCREEN",
            "EMAIL_REPORT_ACTION"
        )
        CustomEmailReportDialog.newInstance(object : CustomEmailReportDialog.EmailReportListener {
            override fun onEmailReportConfirmed(email: String, notes: String) {
                // Without a network nothing is stored or requested; only the no-network dialog is
                // shown.
                if (!requireBaseActivity().isNetworkAvailable()) {
                    requireBaseActivity().showNoNetworkDialog()
                }else{

                    // Stored on the view model before the range check, so ShowReportObserver can
                    // resend the email request with the same address and notes if uploads must
                    // finish first.
                    viewModel.updateMode = true
                    viewModel.sendTo = email
                    viewModel.addNotes = notes

                    requireBaseActivity().showLoadingIndicator()
                    val valid = isDateRangeValid()
                    if (valid) {
                        requireBaseActivity().hideLoadingIndicator()
                        // Type 1 with share true emails the report to the given address; on
                        // success only a confirmation is shown.
                        fetchReport(1, email, notes, true)
                    }
                }


            }
        }).show(childFragmentManager, tag)
    }

    private fun onToDateClicked() {
        AnalyticsTracker.trackScreenAction(
            "PREMIUM_REPORT_SELECT_PERIOD_SCREEN",
            "TO_DATE_SELECTION_ACTION"
        )
        showDatePicker(DATE_FIELD_END)
    }

    private fun openPreviousReports() {
        AnalyticsTracker.trackScreenAction(
            "PREMIUM_REPORT_SELECT_PERIOD_SCREEN",
            "PREVIOUS_REPORTS_ACTION"
        )
        val base = getActivityAs<BaseActivity>()
        // This fragment is removed before the history fragment replaces content_frame. The root
        // flag is passed on so that screen sets up the navigation the same way.
        base.removeFragment(this)
        base.replaceFragment(
            PremiumReportsHistoryFragment.newInstance(isRootScreen),
            R.id.content_frame,
            "PREMIUM_REPORTS_HISTORY_FRAGMENT"
        )
    }

    private fun showDatePicker(dateField: Int) {
        // Only supplies the picker's initial year, month and day; the callback writes to the
        // fields directly, because it may replace them with clones.
        val cal = if (dateField == DATE_FIELD_START) startCalendar else endCalendar

        val datePickerDialog = DatePickerDialog.newInstance(
            { datePickerDialog, year, month, day ->
                // Keep the range within 30 days, with the start before the end and the end not after today
                if (dateField == DATE_FIELD_START) {
                    // The picker month goes straight into Calendar.MONTH, the same zero-based
                    // field the initial value is read from. The time of day is left unchanged.
                    startCalendar.set(Calendar.YEAR, year)
                    startCalendar.set(Calendar.MONTH, month)
                    startCalendar.set(Calendar.DAY_OF_MONTH, day)
                    updateStartDateView()

                    // For example, if the new start is 45 days before the end, the count is over
                    // 30. The end then becomes the start plus 30 days, or now if that would be in
                    // the future.
                    val days = ForesightDateUtils.getDaysBetween(startCalendar, endCalendar)
                    if (days > 0 && days <= 30) {
                        if (startCalendar.timeInMillis > endCalendar.timeInMillis) {
                            // Cloned so the end is a separate object; adding 30 days to a shared
                            // instance would also move the start.
                            endCalendar = startCalendar.clone() as Calendar
                            endCalendar.add(Calendar.DATE, 30)

                            // Caps the end at the current moment, matching the picker's max date.
                            if (Calendar.getInstance().timeInMillis < endCalendar.timeInMillis) {
                                endCalendar = Calendar.getInstance()
                            }

                            updateEndDateView()
                        }

                    } else {
                        endCalendar = startCalendar.clone() as Calendar
                        endCalendar.add(Calendar.DATE, 30)

                        if (Calendar.getInstance().timeInMillis < endCalendar.timeInMillis) {
                            endCalendar = Calendar.getInstance()
                        }
                        updateEndDateView()
                    }

                } else if (dateField == DATE_FIELD_END) {
                    endCalendar.set(Calendar.YEAR, year)
                    endCalendar.set(Calendar.MONTH, month)
                    endCalendar.set(Calendar.DAY_OF_MONTH, day)
                    updateEndDateView()

                    val daysBetween = ForesightDateUtils.getDaysBetween(startCalendar, endCalendar)
                    // For example, an end picked 40 days after the start moves the start to 30
                    // days before the new end. An end before the start does the same.
                    if (daysBetween <= 0 || daysBetween > 30 || startCalendar.timeInMillis > endCalendar.timeInMillis) {
                        startCalendar = endCalendar.clone() as Calendar
                        startCalendar.add(Calendar.DATE, -30)
                        updateStartDateView()

                    }
                }
            },
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )

        // Blocks future days in both pickers, so a chosen end never passes today.
        datePickerDialog.setMaxDate(Calendar.getInstance())
        datePickerDialog.show(childFragmentManager, "PREMIUM_REPORTS_DATE_PICKER")
    }

    private fun onFromDateClicked() {
        AnalyticsTracker.trackScreenAction(
            "PREMIUM_REPORT_SELECT_PERIOD_SCREEN",
            "FROM_DATE_SELECTION_ACTION"
        )
        showDatePicker(DATE_FIELD_START)
    }

    private fun setupToolbar() {
        val activity = hostActivity
        val titleView = activity.getTitleView()
        titleView?.text = activity.getString(R.string.def_premium_reports)
        getHomeActivity()?.setHomeUpEnabled(!isRootScreen)

        // The action button is labelled with the previous report title and opens the history
        // screen through openPreviousReports.
        activity.setupActionButton(
            true,
            activity.getString(R.string.previous_report_title),
            false,
            true
        ) {
            openPreviousReports()
        }
        // Looked up on the activity with !!, so the host layout must contain the help icon.
        activity.findViewById<AppCompatImageView>(ViewIds.aciv_help)!!.showView()
    }

    private fun updateEndDateView() {
        val tvEnd = view?.findViewById<AppCompatTextView>(ViewIds.tv_end_date)!!
        // Shown with an abbreviated month, two-digit day and four-digit year.
        tvEnd.text = ForesightDateUtils.formatDate("MMM dd yyyy", endCalendar.timeInMillis)
    }

    private fun updateStartDateView() {
        val tvStart = view?.findViewById<AppCompatTextView>(ViewIds.tv_start_date)!!
        tvStart.text = ForesightDateUtils.formatDate("MMM dd yyyy", startCalendar.timeInMillis)
    }

    private fun observeReportReady() {
        viewModel.getUploadsDoneLiveData().observe(viewLifecycleOwner, ShowReportObserver(viewModel, this@PremiumReportsFragment))
    }

    private fun observeReportResponse() {
        // Called from fetchReport with the fragment itself, not the view, as lifecycle owner, so
        // results arriving while the view is being recreated are still handled.
        viewModel.getReportLiveData().observe(this@PremiumReportsFragment, object : Observer<ApiResult<PremiumReportResponseModel>> {
            override fun onChanged(reportDashboardApiResult: ApiResult<PremiumReportResponseModel>?) {
         // Hides the indicator shown in fetchReport, whatever the result.
         requireBaseActivity().hideLoadingIndicator()
                if (reportDashboardApiResult != null) {
                    if (sharePending) {
                        if (reportDashboardApiResult.isSuccess) {
                            // A successful email request only confirms the sending, through the
                            // same dialog used for errors; the report is not opened.
                            showErrorMessage(getString(R.string.pairing_report_shared_success_message))
                        } else {
                            handleReportResponse(reportDashboardApiResult)
                        }
                    } else if (!sharePending) {
                        handleReportResponse(reportDashboardApiResult)
                    }
                }
            }
        })
    }

    private fun showErrorMessage(error: String) {
        requireBaseActivity().showErrorDialog(
            error,
            okayText = getString(R.string.def_ok)
        )
    }

    /**
     * Type 0 with share false views the report, and type 1 with share true emails it to sendTo
     * with notes. The values go to generateReport unchanged; with no network nothing is requested.
     */
    private fun fetchReport(type: Int, sendTo: String, notes: String, share: Boolean) {
        if (!requireBaseActivity().isNetworkAvailable()) {
            requireBaseActivity().showNoNetworkDialog()
        } else {
            AnalyticsTracker.trackScreenAction(
                "PREMIUM_REPORT_SELECT_PERIOD_SCREEN",
                "SHOW_REPORT_ACTION"
            )
            requireBaseActivity().showLoadingIndicator()
            val startOfDay = ForesightDateUtils.getStartOfDayMillis(startCalendar.time)
            val endOfDay = ForesightDateUtils.getEndOfDayMillis(endCalendar.time)
            viewModel.generateReport(startOfDay, endOfDay, type, sendTo, notes)
            // Set before the observer is attached, so its handler knows whether this request was
            // an email one.
            sharePending = share
            observeReportResponse()
        }
    }

    private fun handleReportResponse(result: ApiResult<PremiumReportResponseModel>) {
        if (result.isSuccess) {
            // A success without a body or without premiumReport does nothing beyond the hidden
            // indicator.
            val successResponse = result.responseBody
            if (successResponse != null) {
                val reportResponse = successResponse.premiumReport
                if (reportResponse != null) {
                    shareReport(reportResponse)
                }
            }
        } else {
            if (!result.errorCode.isNullOrEmpty() && result.errorMessage.isNotEmpty()) {
               // Only a NO_READINGS code has the server's message shown. Any other code, or a
               // missing code or message, gives the generic server error.
               if (result.errorCode == "NO_READINGS")
               {
                   showErrorMessage(result.errorMessage)
               }
               else  {
                   val error: String = getString(R.string.def_server_error)
                   showErrorMessage(error)
               }
            } else {
                val error: String = getString(R.string.def_server_error)
                showErrorMessage(error)
            }
        }
    }

    private fun shareReport(response: PremiumReportResponse) {
        val args = Bundle()
        args.putString("EXTRA_PREMIUM_REPORT_URL", response.reportUrl)
        args.putString(
            "EXTRA_PREMIUM_REPORT_SUBJECT",
            getString(
                R.string.share_report_offline_mail_subject,
                ForesightDateUtils.formatDate("MMM dd yyyy", response.fromDate),
                ForesightDateUtils.formatDate("MMM dd yyyy", response.toDate)
            )
        )

        // The resource is a format string filled with the from and to dates in full month form,
        // and .pdf is appended afterwards.
        var fileName: String = getString(R.string.premium_report_pdf_file)
        fileName = String.format(
            fileName,
            ForesightDateUtils.formatDate("MMMM dd yyyy", response.fromDate),
            ForesightDateUtils.formatDate("MMMM dd yyyy", response.toDate)
        )

        args.putString(
            "EXTRA_PREMIUM_REPORT_FILE_NAME",
            "$fileName.pdf"
        )

        // Built the same way as the file name, from a separate resource.
        var shareSubject: String = getString(R.string.premium_report_share_subject)
        shareSubject = String.format(
            shareSubject,
            ForesightDateUtils.formatDate("MMMM dd yyyy", response.fromDate),
            ForesightDateUtils.formatDate("MMMM dd yyyy", response.toDate)
        )

        args.putString("EXTRA_PREMIUM_REPORT_SHARE_SUBJECT", shareSubject)

        val activity = requireBaseActivity()
        val intent = Intent(activity, ShowPremiumReportActivity::class.java)
        // The whole argument bundle travels as one extra named bundle, so the viewer reads the
        // URL, subjects and file name from inside it.
        intent.putExtra("bundle", args)
        activity.startActivity(intent, null)
    }
}
