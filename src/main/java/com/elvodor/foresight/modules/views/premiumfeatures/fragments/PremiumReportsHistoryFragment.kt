/*
 * Shows the user's past premium reports as a list, newest first, and lets them open or email any
 * of them. When the view is created it sets up the toolbar and hides the bottom navigation. If a
 * network is available it then asks the view model for the history, and the observer either fills
 * the adapter or shows an empty-state text. The adapter calls back into onShowReport, which packs
 * the report's URL, subjects and file name for ShowPremiumReportActivity, and into onShareReport,
 * which asks for an email and requests the report through the view model. Back press swaps this
 * fragment for the premium reports screen and passes isRootScreen along.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator

import com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels.PremiumReportResponse
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.base.showNetworkError
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.premiumfeatures.CustomEmailReportDialog
import com.elvodor.foresight.modules.views.premiumfeatures.PremiumReportGenerationViewModel
import com.elvodor.foresight.modules.views.premiumfeatures.activity.ShowPremiumReportActivity
import com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo.PremiumReportAdapter
import com.elvodor.omronconnect.R

import app.analytics.AnalyticsTracker

class PremiumReportsHistoryFragment : BaseFragment(), PremiumReportAdapter.ReportSelectedListener {

    private lateinit var viewModel: PremiumReportGenerationViewModel
    private lateinit var adapter: PremiumReportAdapter
    /**
     * The adapter is built around this list, and observeHistory later points it at the response
     * list. onShowReport and onShareReport index into it with adapter positions, so it must be the
     * same list last given to adapter.setReports.
     */
    private var reportList = ArrayList<PremiumReportResponse>()
    /**
     * Overwritten in onCreateView from the arguments, then handed back to PremiumReportsFragment
     * on back press.
     */
    private var isRootScreen = true

    companion object {
        fun newInstance(isRootScreen: Boolean): PremiumReportsHistoryFragment =
            PremiumReportsHistoryFragment().apply {
                // Kept in the arguments, so a recreated fragment reads it again in onCreateView.
                arguments = Bundle().apply { putBoolean("EXTRA_IS_ROOT_SCREEN", isRootScreen) }
            }
    }

    /**
     * Null when the host is some other activity, so the nav and toolbar calls made through it then
     * do nothing.
     */
    private val homeActivity: HomeActivity?
        get() = activity as? HomeActivity?

    // Back press returns to the premium reports screen instead of leaving the activity
    private fun registerBackPressHandler() {
        requireBaseActivity().run {
            // Bound to viewLifecycleOwner, so the callback is dropped when this view is destroyed
            // and added again by the next onViewCreated.
            onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        removeFragment(this@PremiumReportsHistoryFragment)
                        replaceFragment(
                            PremiumReportsFragment.newInstance(isRootScreen),
                            R.id.content_frame,
                            "PREMIUM_REPORT_FRAGMENT"
                        )
                    }
                })
        }
    }

    private fun hideBottomNav() {
        homeActivity?.setBottomNavVisible(false)
    }

    private fun setupRecyclerView() {
        requireBaseActivity().run {
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_premium_reports_history).itemAnimator =
                DefaultItemAnimator()
            // Created with the still empty reportList, so the list shows nothing until the history
            // observer calls setReports.
            adapter = PremiumReportAdapter(this, reportList, this@PremiumReportsHistoryFragment)
            // When offline only the error is shown, no request is made, and nothing here retries
            // later.
            if (!isNetworkAvailable(this)) {
                showNetworkError()
            } else {
                showLoadingIndicator()
                viewModel.requestHistory()
                // The observer is added after the request is sent; LiveData still delivers the
                // result once this fragment's lifecycle is active.
                observeHistory()
            }
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_premium_reports_history).adapter =
                adapter
        }
    }

    private fun observeShareResult() {
        // Any delivered value hides the loading indicator, even null. Only a success shows a
        // message, so a failed share just ends the loading without a dialog.
        viewModel.getReportLiveData().observe(this) { result ->
            requireBaseActivity().hideLoadingIndicator()
            result?.let {
                if (it.isSuccess) {
                    showMessageDialog(getString(R.string.pairing_report_shared_success_message))
                }
            }
        }
    }

    private fun observeHistory() {
        // A success with a non-empty history shows the list. A null or empty history shows the
        // empty-state text, a failure shows the server error dialog, and a null result only hides
        // the indicator.
        viewModel.getHistoryLiveData().observe(this) { result ->
            requireBaseActivity().hideLoadingIndicator()
            result?.let {
                if (it.isSuccess) {
                    it.responseBody?.premiumReportHistory?.run {
                        if (this.size > 0) {
                            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(
                                R.id.rv_premium_reports_history
                            )
                                .show()
                            requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(
                                R.id.tv_no_report_data
                            )
                                .hide()
                            reportList = this
                            // Newest reports first
                            if (reportList.size > 1) {
                                // The arguments are swapped (u before t), so createdDate sorts in
                                // descending natural order. compareValues ranks null below any
                                // value, so reports without a createdDate end up last.
                                reportList.sortWith { t, u -> compareValues(u.createdDate, t.createdDate) }
                            }
                            adapter.setReports(reportList)
                        } else {
                            showEmptyState()
                        }
                    } ?: run {
                        showEmptyState()
                    }
                } else {
                    showMessageDialog(getString(R.string.def_server_error))
                }
            }
        }
    }

    private fun configureToolbar() {
        requireBaseActivity().run {
            setTitleText(R.string.def_premium_reports)
            homeActivity?.setToolbarNavVisible(true)
            // This screen uses no toolbar action, so the shared action button is hidden.
            getActionButton()?.visibility = View.GONE
        }
    }

    private fun showEmptyState() {
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_premium_reports_history)
            .hide()
        requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_no_report_data).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so history and share results are not shared with other screens.
        viewModel = ViewModelProvider(this).get(PremiumReportGenerationViewModel::class.java)
        // Missing arguments or a missing key both fall back to true.
        isRootScreen = arguments?.getBoolean("EXTRA_IS_ROOT_SCREEN", true) ?: true
        return inflater.inflate(R.layout.fragment_premium_report_history, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Done again on each resume, not only in onViewCreated, so the nav stays hidden whenever
        // this screen comes back to the foreground.
        hideBottomNav()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureToolbar()
        // Relies on viewModel having been set in onCreateView, which runs before onViewCreated.
        setupRecyclerView()
        registerBackPressHandler()
        hideBottomNav()
    }

    private fun showMessageDialog(message: String) {
        requireBaseActivity().run {
            showAlertDialog(
                message = message,
                positiveButtonText = getString(R.string.def_ok)
            )
        }
    }

    /**
     * The position comes from the adapter and indexes reportList. All three strings come from the
     * report's fromDate and toDate: the email subject uses short month names ("MMM"), while the
     * file name and share subject use full month names ("MMMM").
     */
    override fun onShowReport(position: Int) {
        AnalyticsTracker.trackScreenAction("REPORTS_HISTORY_SCREEN", "VIEW_HISTORY_REPORT_ACTION")
        requireBaseActivity().run {
            val bundle = Bundle()
            bundle.putString("EXTRA_PREMIUM_REPORT_URL", reportList[position].reportUrl)
            val emailSubject = getString(
                R.string.share_report_offline_mail_subject,
                ForesightDateUtils.formatDate(
                    "MMM dd yyyy",
                    reportList[position].fromDate
                ),
                ForesightDateUtils.formatDate(
                    "MMM dd yyyy",
                    reportList[position].toDate
                )
            )
            bundle.putString("EXTRA_PREMIUM_REPORT_SUBJECT", emailSubject)
            val fileName = String.format(
                getString(R.string.premium_report_pdf_file),
                ForesightDateUtils.formatDate(
                    "MMMM dd yyyy",
                    reportList[position].fromDate
                ),
                ForesightDateUtils.formatDate(
                    "MMMM dd yyyy",
                    reportList[position].toDate
                ),
            )
            // The ".pdf" extension is added here, so the file name resource holds only the base
            // name.
            bundle.putString(
                "EXTRA_PREMIUM_REPORT_FILE_NAME", "$fileName.pdf"
            )
            val shareSubject = String.format(
                getString(R.string.premium_report_share_subject),
                ForesightDateUtils.formatDate("MMMM dd yyyy", reportList[position].fromDate),
                ForesightDateUtils.formatDate("MMMM dd yyyy", reportList[position].toDate)
            )
            bundle.putString(
                "EXTRA_PREMIUM_REPORT_SHARE_SUBJECT", shareSubject
            )
            val intent = Intent(this, ShowPremiumReportActivity::class.java)
            // The extras are nested in one Bundle under the key "bundle", not put on the intent
            // directly, so the activity must read them from there.
            intent.putExtra("bundle", bundle)
            startActivity(intent, null)
        }
    }

    override fun onShareReport(position: Int) {
        AnalyticsTracker.trackScreenAction("REPORTS_HISTORY_SCREEN", "EMAIL_HISTORY_REPORT_ACTION")
        CustomEmailReportDialog.newInstance(object : CustomEmailReportDialog.EmailReportListener {
            // Network is checked when the user confirms, not when the dialog opens.
            override fun onEmailReportConfirmed(email: String, notes: String) {
                if (!isNetworkAvailable(requireBaseActivity())) {
                    requireBaseActivity().showNetworkError()
                } else {
                    requireBaseActivity().showLoadingIndicator()
                    // The date range comes from the selected report, and the email and notes come
                    // from what was entered in the dialog.
                    viewModel.generateReport(
                        reportList[position].fromDate,
                        reportList[position].toDate,
                        1,
                        email,
                        notes
                    )
                    // Registered only after the request is sent, so the loading indicator shown
                    // just above is hidden when the result arrives.
                    observeShareResult()
                }
            }
        }).show(childFragmentManager, tag)
    }
}
