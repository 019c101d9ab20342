package com.elvodor.foresight.modules.views.history.weight

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

class DateRangeObserver <T>(private val viewModel: WeightHistoryViewModel2, private val fragment: WeightHistoryFragment) : Observer<Int> {

    override fun onChanged(selectedOption: Int?) {
        viewModel.getTabLiveData().observe(fragment.viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(selectedTab: Int?) {
                // Tab 0 selects the weight tab. Any other value, including null, selects
                // composition.
                if (selectedTab == 0) {
                    fragment.selectWeightTab()
                } else {
                    fragment.selectCompositionTab()
                }
            }
        })

        // Each date label is set only when its millis value exists.
        viewModel.getStartMillisLiveData().value?.let {
            (fragment.findCachedViewById(R.id.tv_start_date) as AppCompatTextView).text = ForesightDateUtils.formatDate("MMM dd yyyy", it)
        }


        viewModel.getEndMillisLiveData().value?.let {
            (fragment.findCachedViewById(R.id.tv_end_date) as AppCompatTextView).text = ForesightDateUtils.formatDate("MMM dd yyyy", it)
        }

        if (fragment.supportsYearlyTab()) {
            (fragment.findCachedViewById(R.id.actv_date_range) as AppCompatTextView?)?.let {
                it.show()
            }
        } else {
            // Without the yearly tab, the list is cleared and the chart emptied. The displayed
            // weights below then get an empty list, and no reload is scheduled.
            viewModel.loadCustomStartDate().clear()
            fragment.clearChartData()
        }

            fragment.viewModel.getCompressedChartHelper()?.setSavedScrollX(null)
            fragment.viewModel.setDisplayedWeights(viewModel.loadCustomStartDate().toList())

            if(!viewModel.loadCustomStartDate().isNullOrEmpty()) {
                // Any active reload is cancelled before a new one is scheduled, so only one runs.
                fragment.reloadTask?.let { if (it.isActive()) it.cancel() }
                fragment.reloadTask?.let { if (it.isActive()) it.cancel() }
                fragment.scheduleReload()
            }
    }
}
