/*
 * Fills the labels of a weight-measurement tips screen from a map returned by
 * MeasurementsViewModel.getMeasurementTips. Each of five string keys, WakeUp, Breakfast, Lunch,
 * Dinner and BedTime, fills its own group of TextViews. Every text passes through
 * getLocalizedString. A key missing from the map leaves that group as the layout inflated it. The
 * view model is fetched in onCreateView before binding, and onAttach only checks the host type.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight.understandreading

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.fragment_measurements_weight.view.*

class UnderstandReadingsWeightMeasurementsFragment : BaseFragment() {

    private lateinit var weightUnderstandReadingsViewModel: MeasurementsViewModel

    companion object {
        fun newInstance(): UnderstandReadingsWeightMeasurementsFragment {
            return UnderstandReadingsWeightMeasurementsFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast result is never used; its only effect is a ClassCastException when the host is
        // not WeightUnderstandReadingsActivity.
        val activity = context as WeightUnderstandReadingsActivity
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_measurements_weight, container, false)

        // Scoped to this fragment, so it is a separate instance from the one in the measurements
        // list fragment.
        weightUnderstandReadingsViewModel = ViewModelProvider(this).get(MeasurementsViewModel::class.java)

        // Must follow the view model assignment, since bindTips reads the lateinit property.
        bindTips(view)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindTips(containerView: View) {
        // Keys are matched as exact, case-sensitive strings, so "Wakeup" would not match "WakeUp".
        val data = weightUnderstandReadingsViewModel.getMeasurementTips()

        // The wake-up group sets three fields and has no after-two-hours title.
        data["WakeUp"]?.let {
            containerView.tv_wake_up_title.text = getLocalizedString(it.title)
            containerView.tv_wake_up_tips.text = getLocalizedString(it.recommendedTimeTip)
            containerView.tv_recommended_time_wake_up.text = getLocalizedString(it.recommendedTimeTitle)
        }

        // Breakfast, and Lunch below, add after2HoursTitle on top of the three wake-up fields.
        data["Breakfast"]?.let {
            containerView.tv_breakfast_title.text = getLocalizedString(it.title)
            containerView.tv_breakfast_tips.text = getLocalizedString(it.recommendedTimeTip)
            containerView.tv_recommended_time_breakfast.text = getLocalizedString(it.recommendedTimeTitle)
            containerView.tv_breakfast_two_hours_title.text = getLocalizedString(it.after2HoursTitle)
        }

        data["Lunch"]?.let {
            containerView.tv_lunch_title.text = getLocalizedString(it.title)
            containerView.tv_lunch_tips.text = getLocalizedString(it.recommendedTimeTip)
            containerView.tv_recommended_time_lunch.text = getLocalizedString(it.recommendedTimeTitle)
            containerView.tv_lunch_two_hours_title.text = getLocalizedString(it.after2HoursTitle)
        }

        // Dinner is the only entry that also uses recommendedTimeAdditionalTip.
        data["Dinner"]?.let {
            containerView.tv_dinner_title.text = getLocalizedString(it.title)
            containerView.tv_dinner_tips.text = getLocalizedString(it.recommendedTimeTip)
            containerView.tv_recommended_time_dinner.text = getLocalizedString(it.recommendedTimeTitle)
            containerView.tv_dinner_two_hours_title.text = getLocalizedString(it.after2HoursTitle)
            containerView.tv_dinner_additional_tips.text = getLocalizedString(it.recommendedTimeAdditionalTip)
        }

        // Only the title of the BedTime entry is shown; its other fields are not used here.
        data["BedTime"]?.let {
            containerView.tv_bed_time_title.text = getLocalizedString(it.title)
        }
    }
}
