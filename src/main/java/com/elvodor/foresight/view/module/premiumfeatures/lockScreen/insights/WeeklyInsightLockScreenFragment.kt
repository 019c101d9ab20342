/*
 * Renders a locked weekly insights preview. It shows a date slider in view type 1 covering one
 * year from today, with the day before the range end selected, above a message made of a blood
 * pressure sentence and a medication sentence. onViewCreated calls bindMessages, which builds the
 * slider and then sets the text. Both steps use the binding, which exists only between
 * onCreateView and onDestroyView.
 */
package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.insights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R
import java.util.Calendar
import com.elvodor.foresight.global.utils.DateUtils
import nb.WeeklyInsightLockScreenBinding
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderBuilder
import com.elvodor.foresight.modules.views.insights.history.HistoricalInsightsViewModel as HistoricalInsightViewModel

class WeeklyInsightLockScreenFragment : BaseFragment() {

    private lateinit var historicalInsightViewModel: HistoricalInsightViewModel

    private val viewCache = mutableMapOf<Int, View>()

    private var binding: WeeklyInsightLockScreenBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        historicalInsightViewModel =
            ViewModelProvider(this).get(HistoricalInsightViewModel::class.java)
        binding = WeeklyInsightLockScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindMessages()
    }

    private fun bindMessages() {
        setupDateSlider()
        // The fixed reading 121/87 is put into the string resource's format argument.
        val bpMessage = getString(R.string.past_week_BP_message, "121/87")
        val medicationMessage = getString(R.string.past_week_medication_message)
        // The two sentences are joined by a newline so each one appears on its own line.
        binding!!.messageText.text = "$bpMessage\n$medicationMessage"
    }

    private fun setupDateSlider() {
        val startDate = DateUtils.currentCalendar()

        val endDate = DateUtils.currentCalendar()
        // The end of the range is the same month and day, one year after today.
        endDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) + 1)

        // The day before endDate, so the slider opens near the far end of the range rather than on
        // today.
        val defaultDate = endDate.clone() as Calendar
        defaultDate.add(Calendar.DATE, -1)

        // If the fragment is not attached to an activity, the slider is not built, but the message
        // text is still set afterwards.
        activity?.let {
            DateSliderBuilder(it, binding!!.dateSliderView)
                .setDateRange(startDate, endDate)
                .setSelectedDate(defaultDate.clone() as Calendar)
                .setViewType(1)
                .setDateFormat("MMM dd yyyy")
                .setMonthFormat("MMMM")
                .build()
        }

    }

    companion object {
        fun newInstance() = WeeklyInsightLockScreenFragment()
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
