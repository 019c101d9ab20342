/*
 * Reacts to a change of the selected date-range option. It re-binds the tab observer, writes the
 * selected start and end dates into the fragment's labels, and then either shows the range label
 * or clears the filtered list and the chart. After that it resets the chart scroll, copies the
 * filtered list into displayedWeights and, when that list has entries, schedules a new reload.
 */
package com.elvodor.foresight.modules.views.history.weight

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

class DateRangeObserver <T>(private val viewModel: WeightHistoryViewModel, private val fragment: WeightHistoryFragment) : Observer<Int> {

    /**
     * Tab 0 selects the weight segment, and any other value, null included, selects the
     * composition segment.
     */
    private val tabObserver = object : Observer<Int> {
            override fun onChanged(selectedTab: Int?) {
                if (selectedTab == 0) {
                    fragment.selectWeightSegment()
                } else {
                    fragment.selectCompositionSegment()
                }
            }
        }

    override fun onChanged(selectedOption: Int?) {
        // The observer is removed before it is observed again, because it is re-added on every
        // option change and would otherwise be registered repeatedly.
        viewModel.optionalTab.removeObserver(tabObserver)
        viewModel.optionalTab.observe(fragment.viewLifecycleOwner, tabObserver)

        // A missing value in the view model, or a null fragment view, leaves the label untouched.
        viewModel.getSelectedStartMillis().value?.let {
            fragment.view?.findViewById<AppCompatTextView>(R.id.tv_start_date)?.text = ForesightDateUtils.formatDate("MMM dd yyyy", it)
        }


        viewModel.getSelectedEndMillis().value?.let {
            fragment.view?.findViewById<AppCompatTextView>(R.id.tv_end_date)?.text = ForesightDateUtils.formatDate("MMM dd yyyy", it)
        }

        if (fragment.supportsYearlyTab()) {
            fragment.view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.let {
                it.show()
            }
        } else {
            // Without the yearly tab the filtered list is emptied, so the copy below is empty and
            // no reload is scheduled.
            viewModel.getFilteredWeightList().clear()
            fragment.clearChart()
        }

            viewModel.getCompressedChartHelper()?.setSavedScrollX(null)
            // The new list is a separate copy, so clearing the filtered list later does not empty
            // displayedWeights.
            viewModel.displayedWeights = ArrayList(viewModel.getFilteredWeightList().toList())

            // Any active reload task is cancelled before the new reload is scheduled.
            if(!viewModel.getFilteredWeightList().isNullOrEmpty()) {
                fragment.reloadTask?.let { if (it.isActive()) it.cancel() }
                fragment.reloadTask?.let { if (it.isActive()) it.cancel() }
                fragment.scheduleReload()
            }
    }
}
