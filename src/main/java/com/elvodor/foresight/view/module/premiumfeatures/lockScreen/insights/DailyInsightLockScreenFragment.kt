/*
 * Renders a locked daily insights preview. It shows a horizontal date slider that runs from today
 * to one year ahead, month and date labels for today, and a two-column grid of three fixed insight
 * cards. onViewCreated calls setupViews, which builds the slider first and then the grid. Both
 * steps read the binding, which exists only between onCreateView and onDestroyView. The label text
 * is formatted by the historical insights view model, which is scoped to this fragment.
 */
package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.insights

import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R
import java.util.Calendar
import com.elvodor.foresight.global.utils.DateUtils
import nb.DailyInsightLockScreenBinding
import com.elvodor.foresight.modules.views.insights.snapshot.SnapshotItem as InsightCard
import com.elvodor.foresight.modules.views.insights.adapters.SnapshotAdapter as InsightAdapter
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderBuilder
import com.elvodor.foresight.modules.views.insights.history.HistoricalInsightsViewModel as HistoricalInsightViewModel

class DailyInsightLockScreenFragment : BaseFragment() {

    private lateinit var historicalInsightViewModel: HistoricalInsightViewModel
    private val viewCache = mutableMapOf<Int, View>()

    private var binding: DailyInsightLockScreenBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model is needed here only to format the month and date labels.
        historicalInsightViewModel = ViewModelProvider(this).get(HistoricalInsightViewModel::class.java)
        binding = DailyInsightLockScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        setupDateSlider()
        setupInsightGrid()
    }

    private fun setupDateSlider() {
        val startDate = DateUtils.currentCalendar()

        val endDate = DateUtils.currentCalendar()
        // The year is moved forward by one while the month and day stay the same, so the range
        // spans one year from today.
        endDate.set(Calendar.YEAR, startDate[Calendar.YEAR] + 1)

        // This is the day before endDate. The month and date labels and the slider all use
        // startDate instead.
        val defaultDate = endDate.clone() as Calendar
        defaultDate.add(Calendar.DATE, -1)

        // If activity is null, the orientation check is false and 9 days are shown. In portrait 7
        // days are shown, and in landscape 9.
        DateSliderBuilder(requireContext(), binding!!.dateSliderView)
            .setDateRange(startDate, endDate)
            .setVisibleCount(
                if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) 7 else 9
            )
            .setSelectedDate(startDate.clone() as Calendar)
            .build()

        // Both labels use startDate, so they name the same day that is selected in the slider.
        binding!!.monthLabel.text = historicalInsightViewModel.formatDate("MMMM yyyy", startDate)
        // The date label is built from the application-wide locale, not the fragment's context,
        // with false passed as the second argument.
        binding!!.dateLabel.text =
            historicalInsightViewModel.getDateLabel(startDate, false, ForesightApplication.getLocale())

    }

    private fun setupInsightGrid() {
        // Two columns, and the adapter's span lookup decides how many of them each card fills.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        val adapter = InsightAdapter(requireContext(), createInsightItems())

        // The lookup comes from the adapter, so the widths of the cards are controlled by the
        // adapter and not by this fragment.
        layoutManager.spanSizeLookup = adapter.spanSizeLookup

        binding!!.insightsGrid.apply {
            this.layoutManager = layoutManager
            // Nested scrolling is turned off so the grid does not take part in nested scrolling
            // with its parent.
            isNestedScrollingEnabled = false
        }

        // The adapter is set after the layout manager, and the layout manager already carries the
        // adapter's span lookup.
        binding!!.insightsGrid.adapter = adapter

    }

    private fun createInsightItems(): ArrayList<InsightCard> {

        val insightCardItems = ArrayList<InsightCard>()

        // Each card is built from literal preview values wrapped in SpannableString, so nothing
        // here is read from stored data or from the view model.
        insightCardItems.add(
            InsightCard(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_average_bp),
                SpannableString("121/87"),
                getString(R.string.bp_average_label),
                R.color.insights_bp_accent
            )
        )
        insightCardItems.add(
            InsightCard(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_activity_white),
                SpannableString("33"),
                getString(R.string.historical_insights_snapshot_info_activity),
                R.color.insights_activity_accent
            )
        )
        insightCardItems.add(
            InsightCard(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_insight_average_resting_heart_rate),
                SpannableString("31%"),
                getString(R.string.historical_insights_snapshot_info_weight),
                R.color.insights_weight_accent
            )
        )

        // Returns the three cards in insertion order, which is the order the adapter shows them
        // in.
        return insightCardItems
    }



    companion object {
        fun newInstance() = DailyInsightLockScreenFragment()
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
