/*
 * Lets the user choose between a standard report and a premium report inside ShareReportActivity.
 * The dates and the selected option are set through newInstance before the fragment is shown. The
 * standard button hands them back to the activity, which opens the report without a back stack
 * entry. The premium button reads the user profile from the view model to choose between the intro
 * screen and the premium reports. Click listeners are bound in onViewCreated, and the toolbar is
 * reset on every resume.
 */
package com.elvodor.foresight.view.module.sharereport.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.sharereport.ShareReportActivity
import com.elvodor.omronconnect.R
import fk.ShareReportViewModel
import nb.FragmentShareReportOptionsBinding
import app.analytics.AnalyticsTracker

class ShareReportOptionsFragment : BaseFragment(), View.OnClickListener {
    private var startDate: Long? = null
    private var endDate: Long? = null
    private var selectedOption : String? = null
    /**
     * Set in onAttach by casting the host, so attaching to any other activity throws
     * ClassCastException.
     */
    private lateinit var activity: ShareReportActivity
    /**
     * Obtained with this fragment as its owner, so it is a separate instance from the activity's
     * view model.
     */
    private lateinit var shareReportViewModel: ShareReportViewModel
    private var binding: FragmentShareReportOptionsBinding? = null
    private val getBinding get() = binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as ShareReportActivity
    }

    override fun onClick(click: View?) {
        // A null view, or any id other than these two, does nothing.
        when (click?.id) {
            R.id.bt_standard_report -> {
                handleStandardReport()
            }

            R.id.bt_premium_report -> {
                handlePremiumReport()
            }
        }
    }

    private fun setupClickListeners() {
        getBinding.btStandardReport.setOnClickListener(this)
        getBinding.btPremiumReport.setOnClickListener(this)
    }

    private fun handlePremiumReport() {
        AnalyticsTracker.trackEvent("SHARE_REPORT_OPTION_SCREEN", "PREMIUM_REPORT_ACTION")
        val userProfile = shareReportViewModel.getUserProfile()
        // The intro appears only when the disease list exists and is empty. A null profile,
        // questionnaire or list, or a non-empty list, goes to the premium reports instead.
        if (userProfile?.userQuestionnaire?.cvdDisease?.isEmpty() == true) {
            activity.showPremiumReportIntro(false)
        } else {
            activity.navigateToPremiumReports(false,true)
        }
    }

    private fun handleStandardReport() {
        AnalyticsTracker.trackEvent("SHARE_REPORT_OPTION_SCREEN", "STANDARD_REPORT_ACTION")
        // Passing false adds the report without a back stack entry.
        activity.showReportFragment(startDate, endDate, selectedOption, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        shareReportViewModel = ViewModelProvider(this)[ShareReportViewModel::class.java]
        binding = FragmentShareReportOptionsBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen restores its toolbar state and
        // title.
        activity.configureToolbar(false)
        activity.setToolbarTitle(R.string.def_share_report)
    }

    companion object {
        /**
         * Values are stored in plain fields through the setters below, not in an arguments bundle.
         */
        fun newInstance(
            startDate: Long?, endDate: Long?, selectedOption: String?) = ShareReportOptionsFragment().apply {
            setStartDate(startDate)
            setEndDate(endDate)
            setSelectedOption(selectedOption)
        }
    }

    fun setStartDate(startDate: Long?) {
        this.startDate = startDate
    }

    fun setEndDate(endDate: Long?) {
        this.endDate = endDate
    }

    fun setSelectedOption(selectedOption: String?) {
        this.selectedOption = selectedOption
    }
}
