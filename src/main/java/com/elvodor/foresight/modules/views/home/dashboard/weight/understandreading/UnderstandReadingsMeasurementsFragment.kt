/*
 * Shows a vertical list of measurement items supplied by MeasurementsViewModel. onAttach keeps the
 * host as a WeightUnderstandReadingsActivity. onCreateView inflates the layout, gets a
 * fragment-scoped view model and fills the RecyclerView. The adapter and layout manager both
 * receive that activity, so attach must come before view creation.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight.understandreading

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.dashboard.weight.understandreading.adapter.UnderstandReadingAdapter
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.fragment_understand_readings_measurements.view.*

class UnderstandReadingsMeasurementsFragment : BaseFragment() {

    // Set in onAttach; the cast there throws ClassCastException if any other activity hosts this
    // fragment.
    private lateinit var activity: WeightUnderstandReadingsActivity
    private lateinit var weightUnderstandReadingsViewModel: MeasurementsViewModel

    companion object {
        fun newInstance(): UnderstandReadingsMeasurementsFragment {
            return UnderstandReadingsMeasurementsFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as WeightUnderstandReadingsActivity
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_understand_readings_measurements, container, false)

        // ViewModelProvider(this) scopes the view model to this fragment, so other fragments get
        // their own instances.
        weightUnderstandReadingsViewModel = ViewModelProvider(this).get(MeasurementsViewModel::class.java)

        // Has to run after the assignment above, because setupMeasurementsList reads the lateinit
        // view model.
        setupMeasurementsList(view)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupMeasurementsList(containerView: View) {
        // The items are read once per view creation; nothing shown here refreshes the list later.
        val items = weightUnderstandReadingsViewModel.getMeasurementsItems()
        val adapter = UnderstandReadingAdapter(activity, items)

        containerView.rv_measurements.apply {
            // Tells RecyclerView its own size does not change with adapter contents.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            this.adapter = adapter
        }
    }
}
