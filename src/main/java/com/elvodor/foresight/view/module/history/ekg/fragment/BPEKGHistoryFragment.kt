/*
 * History tab for EKG recordings with blood pressure, built on EKGHistoryFragment. onCreate sets
 * and tracks the tab name and installs a BPEKGViewModel before the superclass runs. After that,
 * when newInstance supplied a record time, it narrows loading to that record's day. The toolbar
 * title and help icon are set once the view exists, and refreshDataView restores custom dates
 * saved under this tab's keys.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.view.module.history.HistoryComponentBaseActivity
import com.elvodor.omronconnect.R
import jd.DateUtils
import app.analytics.AnalyticsTracker
import wg.BPEKGViewModel
import java.util.Date

class BPEKGHistoryFragment : EKGHistoryFragment() {

    companion object {
        /**
         * The time given here is later used as Date milliseconds to choose the single day to load.
         */
        fun newInstance(selectedRecordAt: Long): BPEKGHistoryFragment {
            val fragment = BPEKGHistoryFragment()
            fragment.setSelectedRecordedAt(selectedRecordAt)
            return fragment
        }
    }

    private fun setupToolbar() {
        setToolbar()
        val toolbarTitle = "${getString(R.string.menu_history_title)} - ${getString(
            R.string.ekg_history_with_bp_title
        )}"
        requireBaseActivity().setToolbarTitleText(toolbarTitle)
        // The size is applied in pixels because getDimension already returns the dimension
        // converted to pixels.
        requireBaseActivity().toolbarTitleView?.let {
            it.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                it.resources.getDimension(R.dimen.text_medium)
            )
        }
        (activity as HistoryComponentBaseActivity).setHelpIconVisible(true)
    }

        private fun trackAndLoad() {
            // Without a selected record, no range is loaded. The screen is tracked in onCreate.
            if (selectedRecordedAt != null) {
                isHomeTabHidden = true
                updateDateRange()
                viewModel.getSelectedRange().value = 4
            }
        }

        // Restricts the history to the day of the selected record
        private fun updateDateRange() {
            val date = Date()
            // A null time falls back to 0, but trackAndLoad only calls this once a time is set.
            date.time = selectedRecordedAt ?: 0L

            val dateStart = DateUtils.getStartOfDay(date)
            val dateEnd = DateUtils.getEndOfDay(date)

            // Both day bounds are formatted with "MMM dd yyyy", and the same pattern goes to the
            // view model with them; loading happens only when both format to non-null. A record at
            // 15:30 thus loads that whole calendar day.
            val startTxt = DateUtils.formatDate("MMM dd yyyy", dateStart?.time ?: 0L)
            if (startTxt != null) {
                val endTxt =
                    DateUtils.formatDate("MMM dd yyyy", dateEnd?.time ?: 0L)
                if (endTxt != null) {
                    viewModel.loadRecordsInRange(startTxt, endTxt, "MMM dd yyyy", false)
                }
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            tabName = "BP_EKG"
            tabName?.let {
                AnalyticsTracker(ForesightApplication.th.b())
                    .trackScreen(it)
            }
            // Assigned before super.onCreate, so the BP-specific view model is already in place
            // when the superclass's creation runs.
            ekgHistoryViewModel = ViewModelProvider(this)[BPEKGViewModel::class.java]

            super.onCreate(savedInstanceState)
            // Runs only after the superclass onCreate has finished.
            trackAndLoad()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            setupToolbar()
        }

        override fun refreshDataView() {
            // Uses this tab's own preference keys for the saved custom start and end dates.
            restoreCustomDates("PREF_BP_EKG_CUSTOM_START_DATE", "PREF_BP_EKG_CUSTOM_END_DATE")
        }

}
