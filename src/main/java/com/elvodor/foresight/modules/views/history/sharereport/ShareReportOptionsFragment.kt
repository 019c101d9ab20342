/*
 * Lets the user pick a standard or a premium report. The dates and option come in through
 * newInstance and are passed on to the host's showReport only for the standard choice. onAttach
 * keeps the host as ShareReportActivity and onResume resets its toolbar. Both buttons share this
 * fragment's onClick, which dispatches by view id.
 */
package com.elvodor.foresight.modules.views.history.sharereport

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R

class ShareReportOptionsFragment : BaseFragment(), View.OnClickListener {

    // region Private Properties
    private lateinit var shareReportViewModel: ShareReportViewModel
    /**
     * Set in onAttach. The cast throws ClassCastException if the fragment is attached to any other
     * activity.
     */
    private lateinit var activity: ShareReportActivity
    // endregion

    var startDate: Long? = null
    var endDate: Long? = null
    var selectedOption: String? = null

    companion object {
        fun newInstance(startDate: Long?, endDate: Long?, selectedOption: String?): ShareReportOptionsFragment {
            return ShareReportOptionsFragment().apply {
                this.startDate = startDate
                this.endDate = endDate
                this.selectedOption = selectedOption
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        shareReportViewModel = ViewModelProvider(this)[ShareReportViewModel::class.java]
        return inflater.inflate(R.layout.fragment_share_report_options, container, false)
    }

    private fun bindClickListeners() {
        // Called from onViewCreated, once requireView has a view to return.
        requireView().findViewById<AppCompatButton>(R.id.bt_standard_report).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.bt_premium_report).setOnClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as ShareReportActivity
    }

    override fun onResume() {
        super.onResume()
        // Redone on every resume, so the toolbar matches this screen again after coming back from
        // a report.
        activity.setupActionButton(false)
        activity.setTitleText(R.string.def_share_report)
    }


    private fun onPremiumReportClicked() {
        AnalyticsTracker.trackScreenAction("SHARE_REPORT_OPTION_SCREEN", "PREMIUM_REPORT_ACTION")
        val userProfile = shareReportViewModel.userProfile
        // An empty cvdDisease leads to the intro. A non-empty one, or a missing profile or
        // questionnaire, goes straight to the premium reports.
        userProfile?.userQuestionnaire?.let {
            if (it.cvdDisease.isEmpty()) {
                activity.showPremiumReportIntro(false)
            } else {
                activity.showPremiumReports(false)
            }
        } ?: activity.showPremiumReports(false)
    }

    private fun onStandardReportClicked() {
        AnalyticsTracker.trackScreenAction("SHARE_REPORT_OPTION_SCREEN", "STANDARD_REPORT_ACTION")
        // false adds the report over this fragment instead of replacing it.
        activity.showReport(startDate, endDate, selectedOption, false)
    }

    override fun onClick(v: View?) {
        // A null view or any other id does nothing.
        when(v?.id) {
            R.id.bt_standard_report -> onStandardReportClicked()
            R.id.bt_premium_report -> onPremiumReportClicked()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
