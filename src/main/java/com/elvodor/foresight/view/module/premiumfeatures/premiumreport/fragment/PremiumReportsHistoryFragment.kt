/*
 * Shows the user's premium report history as a paged, newest-first list and lets each row be
 * opened, emailed or resent. onCreateView sets up an EmailReportViewModel and the binding.
 * onViewCreated then prepares the toolbar, loads the first page, and wires the back handler, a
 * local broadcast receiver and endless scrolling. Each page request goes through
 * fetchReportHistory with the pagination key held in the view model. observeHistory stores the
 * next key, where null means no further pages, and merges the page into reports, which the adapter
 * shows. Row actions index into reports by position, and both email and resend go through
 * resendReport.
 */
package com.elvodor.foresight.view.module.premiumfeatures.premiumreport.fragment

import adapters.PremiumReportAdapter
import app.analytics.AnalyticsTracker
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.premiumreport.PremiumReportHistoryResponse
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.premiumreport.PremiumReportResponse
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.premiumreportresend.ResendPremiumReportResponse
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity.ShowPremiumReportActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomEmailReportDialog
import com.elvodor.omronconnect.R
import common.Resource
import databinding.PremiumReportsHistoryBinding
import helpers.DateUtils
import listeners.EndlessScrollListener
import utilities.NetworkUtils
import utilities.ViewUtils2
import viewmodels.EmailReportViewModel

/**
 * The adapter calls back into this class through ReportActionListener, passing the tapped row's
 * position, which is used directly as an index into reports.
 */
class PremiumReportsHistoryFragment : BaseFragment(), PremiumReportAdapter.ReportActionListener {

    companion object {
        /**
         * isTopLevel is set on the new instance's field, and only the back handler reads it,
         * passing it on to PremiumReportsFragment.
         */
        fun newInstance(isTopLevel: Boolean): PremiumReportsHistoryFragment {
             return PremiumReportsHistoryFragment().apply {
                 this.isTopLevel = isTopLevel
             }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. getBinding throws a
     * NullPointerException outside that window.
     */
    private var _binding: PremiumReportsHistoryBinding? = null
    /**
     * Replaced by a new, larger list on each non-empty page and then sorted. Row positions from
     * the adapter index into this list.
     */
    private var reports = ArrayList<PremiumReportResponse>()
    private lateinit var premiumReportsViewModel: EmailReportViewModel
    private var isTopLevel: Boolean = true

    /**
     * Registered for the local action "PREMIUM_REPORT_PUSH_RECEIVER". Any such broadcast empties
     * the shown list and fetches again.
     */
    private val reportPushReceiver: BroadcastReceiver =
       object : BroadcastReceiver() {
           override fun onReceive(context: Context, intent: Intent) {
             reloadHistory()
           }
       }

    private fun getHomeActivity() = activity as? HomeActivity

    private fun getBinding() = _binding!!

    /**
     * The callback is bound to viewLifecycleOwner, so it stops handling back presses once this
     * view is destroyed. It swaps this fragment for PremiumReportsFragment in content_frame and
     * carries isTopLevel across.
     */
    private fun registerBackCallback() {
        val baseActivity = requireBaseActivity()
       // Back press returns to the premium reports screen
       baseActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
       OnBackPressedCallback(true) {
          override fun handleOnBackPressed() {
            baseActivity.removeFragment(this@PremiumReportsHistoryFragment)
             baseActivity.replaceFragment(
               PremiumReportsFragment.newInstance(isTopLevel),
               R.id.content_frame, "PREMIUM_REPORT_FRAGMENT")
          }
       })
    }

    /**
     * The adapter is created and attached even when offline. In that case it stays empty and only
     * the no-network dialog appears.
     */
    private fun setupRecyclerView() {
        val baseActivity = requireBaseActivity()
        getBinding().rvPremiumReportsHistory.itemAnimator = DefaultItemAnimator()
        reportsAdapter = PremiumReportAdapter(baseActivity, reports, this)
        val isNetworkAvailable = NetworkUtils.isNetworkAvailable(baseActivity)
        if(!isNetworkAvailable) {
           baseActivity.showNoNetworkDialog()
        } else {
          baseActivity.showLoadingIndicator()
          // The first request uses whatever key the view model holds, and the view model lives as
          // long as this fragment.
          premiumReportsViewModel.fetchReportHistory(premiumReportsViewModel.getPaginationKey())
          observeHistory()
        }
       getBinding().rvPremiumReportsHistory.adapter = reportsAdapter
    }

    /**
     * Called by the scroll listener's loadMoreItems. It fetches only when a next key exists and
     * the network is up, and either condition failing leads to the no-network dialog.
     */
    private fun loadNextPage() {
       val baseActivity = requireBaseActivity()
       if(premiumReportsViewModel.getPaginationKey() != null && NetworkUtils.isNetworkAvailable(baseActivity)) {
           baseActivity.showLoadingIndicator()
           premiumReportsViewModel.fetchReportHistory(premiumReportsViewModel.getPaginationKey())
           observeHistory()
       } else {
           baseActivity.showNoNetworkDialog()
       }
    }

    /**
     * The adapter's list is cleared and redrawn before the fetch, so the screen is empty until the
     * response arrives. The response is then merged in by observeHistory.
     */
    private fun reloadHistory() {
       reportsAdapter.getReports().clear()
       reportsAdapter.notifyDataSetChanged()
       val baseActivity = requireBaseActivity()
       baseActivity.showLoadingIndicator()
       premiumReportsViewModel.fetchReportHistory(premiumReportsViewModel.getPaginationKey())
       observeHistory()
    }

    private fun registerPushReceiver() {
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(reportPushReceiver, IntentFilter("PREMIUM_REPORT_PUSH_RECEIVER"))
    }

    private fun addScrollListener() {
        // The RecyclerView's layout manager must be a LinearLayoutManager, or this cast throws.
        // Both isLastPage and isLoading report true exactly when the view model holds no next key.
        getBinding().rvPremiumReportsHistory.addOnScrollListener(object: EndlessScrollListener(getBinding().rvPremiumReportsHistory.layoutManager as LinearLayoutManager){
            override fun isLastPage(): Boolean {
                return premiumReportsViewModel.getPaginationKey() == null
            }

            override fun isLoading(): Boolean {
                return premiumReportsViewModel.getPaginationKey() == null
            }

            override fun loadMoreItems() {
                loadNextPage()
            }

        })
    }

    private fun setupToolbar() {
       val baseActivity = requireBaseActivity()
        // The toolbar button is hidden on this screen, and on HomeActivity back navigation is
        // turned on.
        baseActivity.setToolbarTitle(R.string.def_premium_reports)
       getHomeActivity()?.setBackNavigationEnabled(true)
       baseActivity.getToolbarButton()?.apply {
          visibility = View.GONE
       }
    }

    private lateinit var reportsAdapter: PremiumReportAdapter

    private var selectedPosition = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ViewModelProvider(this) scopes the view model to the fragment rather than its view, so
        // the pagination key outlives view recreation.
        premiumReportsViewModel = ViewModelProvider(this)[EmailReportViewModel::class.java]
           _binding = PremiumReportsHistoryBinding.inflate(inflater, container,false)
           return getBinding().root
    }

    /**
     * This pairs with registerPushReceiver in onViewCreated, so the receiver can keep calling
     * reloadHistory after the view is gone, until the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        reportPushReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reportPushReceiver)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Hides the bottom navigation again on every resume, not only when the view is first created.
     */
    override fun onResume() {
        super.onResume()
        getHomeActivity()?.setBottomNavigationVisible(false)
    }

    /**
     * setupRecyclerView must run before registerPushReceiver, because a broadcast triggers
     * reloadHistory, which reads the lateinit reportsAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
       super.onViewCreated(view, savedInstanceState)
       setupToolbar()
       setupRecyclerView()
       registerBackCallback()
       getHomeActivity()?.setBottomNavigationVisible(false)
       registerPushReceiver()
       addScrollListener()
    }

    /**
     * Builds the extras for ShowPremiumReportActivity from the tapped report. These are the URL, a
     * mail subject with both dates formatted "MMM dd yyyy", a file name from the
     * premium_report_pdf_file template with both dates as "MMMM dd yyyy" plus ".pdf", and a share
     * subject built the same way.
     */
    override fun onViewClicked(position: Int) {
        AnalyticsTracker.trackEvent(
          "REPORTS_HISTORY_SCREEN",
          "VIEW_HISTORY_REPORT_ACTION")
         val bundle = Bundle()
         bundle.putString(
           "EXTRA_PREMIUM_REPORT_URL",
           reports[position].getReportUrl())
         bundle.putString(
           "EXTRA_PREMIUM_REPORT_SUBJECT",
           getString(R.string.share_report_offline_mail_subject,
           DateUtils.formatDate("MMM dd yyyy", reports[position].getFromDate()),
           DateUtils.formatDate("MMM dd yyyy", reports[position].getToDate())))
            bundle.putString(
              "EXTRA_PREMIUM_REPORT_FILE_NAME",
              "${
                  String.format(
                    getString(R.string.premium_report_pdf_file),
                    DateUtils.formatDate(
                      "MMMM dd yyyy", reports[position].getFromDate()
                    ),
                    DateUtils.formatDate(
                      "MMMM dd yyyy", reports[position].getToDate()
                    )
                  )
              }.pdf")
            bundle.putString(
              "EXTRA_PREMIUM_REPORT_SHARE_SUBJECT",
              String.format(getString(R.string.premium_report_share_subject),
                DateUtils.formatDate(
                  "MMMM dd yyyy", reports[position].getFromDate()
                ),
                DateUtils.formatDate(
                  "MMMM dd yyyy", reports[position].getToDate()
                )))
            val baseActivity = requireBaseActivity()
            baseActivity.prepareActivityLaunch()
            // The extras travel as one nested Bundle under the "bundle" key, not as separate
            // intent extras.
            baseActivity.startActivity(Intent(
              baseActivity,
              ShowPremiumReportActivity::class.java)
               .apply { putExtra("bundle", bundle) }, null)
    }

    /**
     * Each emission hides the loading indicator, and a null result does nothing more. A failed
     * result shows the generic server error rather than the server's message. A successful page
     * that is empty or null shows the empty-state text.
     */
    private fun observeHistory() {
        premiumReportsViewModel.getReportHistoryResult()
            .observe(this) { result: Resource<PremiumReportHistoryResponse>? ->
            val baseActivity = requireBaseActivity()
               baseActivity.hideLoadingIndicator()
            if(result != null) {
               if (result.isSuccess()) {
                   val historyResponse = result.getData()
                   // The key is stored before the page is checked, so even an empty page can move
                   // or end pagination.
                   premiumReportsViewModel.setPaginationKey(historyResponse?.getNextpaginationKey())
                   historyResponse?.getPremiumReportHistory()?.let {
                       if(it.size > 0) {
                           // The concatenation creates a new list, so the field points to a new
                           // object that is then handed to the adapter through updateReports.
                           reports = (reports + it) as ArrayList<PremiumReportResponse>
                           ViewUtils2.makeVisible(getBinding().rvPremiumReportsHistory)
                           ViewUtils2.makeGone(getBinding().tvNoReportData)
                           // Newest reports first
                           if(reports.size > 1)
                             // The arguments are swapped to give descending order. For reports A
                             // and B with A created earlier, the comparator returns
                             // compareValues(B, A) > 0, so B is placed first.
                             reports.sortWith { report1: PremiumReportResponse, report2: PremiumReportResponse ->
                              compareValues(report2.getCreatedDate(), report1.getCreatedDate() )
                           }
                           reportsAdapter.updateReports(reports)
                       } else {
                           showNoReports()
                       }
                   } ?: showNoReports()
               } else {
                   val errorMsg = getString(R.string.def_server_error)
                   showMessage(errorMsg)
               }
            }
        }
    }

    /**
     * The position is captured when the row is tapped but read only when Send is pressed. The
     * request carries the report id, the user id, the current timestamp as a string, the entered
     * address and the notes.
     */
    override fun onEmailClicked(position: Int) {
       AnalyticsTracker.trackEvent(
          "REPORTS_HISTORY_SCREEN",
          "EMAIL_HISTORY_REPORT_ACTION")
       CustomEmailReportDialog.newInstance(object: CustomEmailReportDialog.EmailSendListener{
           override fun onSend(emailTo: String, notes: String) {
              val baseActivity = requireBaseActivity()
              if(!NetworkUtils.isNetworkAvailable(baseActivity)) {
                  baseActivity.showNoNetworkDialog()
              } else {
                baseActivity.showLoadingIndicator()
                premiumReportsViewModel.resendReport(reports[position].getReportId().toString(),
                           UserDataManager.getUserId(),
                           DateUtils.getCurrentTimestamp().toString(),
                           emailTo,
                           notes)
                  observeShareResult()
              }
           }
       })
       .show(childFragmentManager, tag)
    }

    /**
     * Observes the same resend-result LiveData as observeResendResult. It shows a success alert,
     * or the server's message on failure.
     */
    private fun observeShareResult() {
      premiumReportsViewModel.getResendReportResult().observe(this) { result ->
        val baseActivity = requireBaseActivity()
         baseActivity.hideLoadingIndicator()
         if(result != null) {
            if(result.isSuccess()) {
                showMessage(getString(R.string.pairing_report_shared_success_message))
            } else {
                showShareError(result)
            }
         }
      }
    }

    /**
     * The position is kept in selectedPosition because observeResendResult reads it later. Empty
     * address and notes mark this as a plain resend rather than an email.
     */
    override fun onResendClicked(position: Int) {
      selectedPosition = position
      val baseActivity = requireBaseActivity()
        if(!NetworkUtils.isNetworkAvailable(baseActivity)) {
          baseActivity.showNoNetworkDialog()
        } else {
          baseActivity.showLoadingIndicator()
          premiumReportsViewModel.resendReport(
            reports[position].getReportId().toString(),
            UserDataManager.getUserId(),
            DateUtils.getCurrentTimestamp().toString(), "", "")
          observeResendResult()
        }
    }

    /**
     * On success the row is updated locally to status "QUEUE" and only that item is redrawn, with
     * no refetch of the history.
     */
    private fun observeResendResult() {
        premiumReportsViewModel.getResendReportResult()
            .observe(this) { result ->
                val baseActivity = requireBaseActivity()
                baseActivity.hideLoadingIndicator()
                if(result != null){
                    if(result.isSuccess()) {
                       reports[selectedPosition].setStatus("QUEUE")
                       reportsAdapter.notifyItemChanged(selectedPosition)
                    } else {
                        showResendError(result)
                    }
                }
            }
    }

    /**
     * Every message in this screen goes through a single-button OK alert from the base activity.
     */
    private fun showMessage(msg: String) {
       requireBaseActivity().showAlertDialog(
          msg,
          button1 = getString(R.string.def_ok))
    }

    /**
     * Shows the text carried in the failed Resource rather than a fixed string.
     */
    private fun showResendError(result: Resource<ResendPremiumReportResponse>) {
      showMessage(result.getMessage())
    }

    private fun showShareError(result: Resource<ResendPremiumReportResponse>) {
        showMessage(result.getMessage())
    }


    /**
     * Toggles between the list and the empty-state text, the reverse of the visibility set in
     * observeHistory when a page has items.
     */
    private fun showNoReports() {
      ViewUtils2.makeGone(getBinding().rvPremiumReportsHistory)
      ViewUtils2.makeVisible(getBinding().tvNoReportData)
    }

}
