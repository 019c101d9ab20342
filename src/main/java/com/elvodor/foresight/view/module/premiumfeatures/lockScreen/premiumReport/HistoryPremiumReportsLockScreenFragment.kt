package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.premiumReport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.utils.DateUtils
import nb.HistoryPremiumReportsLockScreenBinding
import java.util.Calendar

/**
 * Shows three report rows. Each row's date range sits one DateUtils.getDaysOffset(31) step further
 * back than the row before.
 */
class HistoryPremiumReportsLockScreenFragment : BaseFragment() {

    private var _binding: HistoryPremiumReportsLockScreenBinding? = null
    private val binding get() = _binding!!

    companion object {
        fun newInstance() = HistoryPremiumReportsLockScreenFragment()
    }

    /**
     * Called to have the fragment instantiate its user interface view
     *
     * @param inflater creates a layout inflater
     * @param container the parent view group the fragment view is attached to
     * @param savedInstanceState reference a Bundle instance
     *
     * @return root view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = HistoryPremiumReportsLockScreenBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    /**
     * Called when the fragment's view is destroyed
     * Clears the binding reference
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * onViewCreated is called when the fragment view hierarchy instantiated
     * set the value to the dates
     * @param view The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDates()
    }

    /**
     * creates reports item dates report date, created date
     */
    private fun setupDates() {

        val startDateCalendar = DateUtils.currentCalendar()
        // The first range starts DateUtils.getDaysOffset(31) days before now and ends now.
        startDateCalendar.add(Calendar.DATE, -DateUtils.getDaysOffset(31))
        val endDateDateCalendar = Calendar.getInstance()

        // Captured once so that all three created labels use the same current instant.
        val now = DateUtils.currentTimeMillis()

        formatReportDate(startDateCalendar, endDateDateCalendar, binding.tvPremiumReportDate1)
        // The created label shows the range's start time, not its end.
        formatCreatedDate(startDateCalendar, now, binding.tvCreatedDate1)

        // Both calendars are changed in place. Each row must be formatted before shifting, or it
        // would show the next row's range.
        startDateCalendar.add(Calendar.DATE, -DateUtils.getDaysOffset(31))
        // The end moves by the same offset as the start, so every range keeps the same length as
        // the first one.
        endDateDateCalendar.add(Calendar.DATE, -DateUtils.getDaysOffset(31))
        formatReportDate(startDateCalendar, endDateDateCalendar, binding.tvPremiumReportDate2)
        formatCreatedDate(startDateCalendar, now, binding.tvCreatedDate2)

        startDateCalendar.add(Calendar.DATE, -DateUtils.getDaysOffset(31))
        endDateDateCalendar.add(Calendar.DATE, -DateUtils.getDaysOffset(31))
        formatReportDate(startDateCalendar, endDateDateCalendar, binding.tvPremiumReportDate3)
        formatCreatedDate(startDateCalendar, now, binding.tvCreatedDate3)
    }

    private fun formatReportDate(
        startDateCalendar: Calendar,
        endDateDateCalendar: Calendar,
        view: TextView
    ) {
        // The format string receives the start date, then the end date, both as "MMM dd yyyy".
        val reportDate = String.format(
            getString(R.string.premium_report_date_formatter),
            DateUtils.formatDate("MMM dd yyyy", startDateCalendar.timeInMillis),
            DateUtils.formatDate(
                "MMM dd yyyy",
                endDateDateCalendar.timeInMillis
            )
        )
        view.text = reportDate
    }

    private fun formatCreatedDate(
        startDateCalendar: Calendar,
        now: Long,
        view: TextView
    ) {
        // The pattern, the user's date format setting and now are all passed to DateUtils for the
        // final text.
        view.text = DateUtils.formatDateTime(
            "MMM dd yyyy, h:mm a",
            startDateCalendar.timeInMillis,
            now,
            UserDataManager.getDateFormatSetting()
        )
    }
}
