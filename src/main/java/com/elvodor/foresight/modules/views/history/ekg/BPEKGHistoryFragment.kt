package com.elvodor.foresight.modules.views.history.ekg

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.history.analytics.HistoryPreferences
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.omronconnect.R
import java.util.Date

/**
 * History fragment for BP EKG readings.
 */
class BPEKGHistoryFragment : EKGHistoryFragment() {

    /**
     * Switches to the custom date segment around the target date, if one was given.
     */
    private fun setupOptionalSegment() {
        // Runs only when targetDate is non-null. Without a target date, the default
        // segment stays.
        targetDate?.apply {
            HistoryPreferences(ForesightApplication.instance).apply {
                // Replaces the vital stored from historyType in onCreate.
                currentHistoryVital = "BP_EKG"
            }

            updateCustomSegmentViews(true)
            enterCustomDateMode()
            getHistoryViewModel().selectedTab.value = 3
        }
    }

    /**
     * Sets the custom date range to the day of the target date.
     */
    private fun enterCustomDateMode() {
        val currentDate = Date()
        // Repeats the lookup. A null result falls back to 0L, the epoch start.
        currentDate.time = targetDate ?: 0L
        val startDate = ForesightDateUtils.getStartOfDay(currentDate)
        val endDate = ForesightDateUtils.getEndOfDay(currentDate)
        // The start and end labels use the same pattern that is passed along, so the view model
        // can parse them back. If either formatting returns null, no range is set.
        ForesightDateUtils.formatWithLocale(
            "MMM dd yyyy", startDate?.time ?: 0L
        )?.let { startLabel ->
            ForesightDateUtils.formatWithLocale(
                "MMM dd yyyy", endDate?.time ?: 0L
            )?.let { endLabel ->
                getHistoryViewModel().setSelectedStartAndEndDate(startLabel, endLabel, "MMM dd yyyy", false)
            }
        }
    }

    /**
     * Sets up the toolbar title and the help icon.
     */
    private fun handleBackPressed() {
        // The title is the history title and the BP EKG title joined by " - ".
        val actionBarTitle = getString(R.string.menu_history_title) +  " - " + getString(R.string.ekg_history_with_bp_title)
        setToolbar()
        requireBaseActivity().setToolbarTitle(
            actionBarTitle
        )
        requireBaseActivity().getTitleView()?.run {
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.text_medium)
            )
        }
        (activity as HistoryComponentBaseActivity).setHelpIconVisible(true)
    }

    /**
     * These keys are specific to BP EKG, so its custom range is stored apart from the other
     * history screens.
     */
    override fun refreshChartData() {
        restoreCustomDates(
            "PREF_BP_EKG_CUSTOM_START_DATE",
            "PREF_BP_EKG_CUSTOM_END_DATE"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        initHistoryType("BP_EKG")

        historyType?.let { type ->
            HistoryPreferences(ForesightApplication.instance).apply {
                currentHistoryVital = type
            }
        }

        // init view model
        val viewModel = ViewModelProvider(this).get(
            EkgHistoryViewModel::class.java
        )

        // set view model in base class before calling super
        this.setViewModel(viewModel)

        // setupOptionalSegment stays after this call so the base-class setup is done before the
        // segment and range are changed.
        super.onCreate(savedInstanceState)

        // setup BP optional data
        setupOptionalSegment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleBackPressed()
    }

    /**
     * Creates a new fragment for the given date.
     */
    companion object Factory {
        fun newInstance(mSelectedTime: Long): BPEKGHistoryFragment {
            return BPEKGHistoryFragment().apply {
                targetDate = mSelectedTime
            }
        }
    }
}
