/*
 * Shows a non-cancelable, untitled dialog that lists TruRead blood pressure readings in a vertical
 * RecyclerView. newInstance stores the readings in a field. onAttach keeps the host activity for
 * the adapter, and onCreate sets the dialog style. onCreateView inflates the layout and wires the
 * close button, then onViewCreated builds the list: a zeroed reading plus the stored ones, sorted
 * by consecutiveMeasurement. Closing logs an analytics event before dismissing.
 */
package com.elvodor.foresight.view.module.dashboard.bloodpressure.fragment

import app.analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import bloodpressure.TruReadAdapter
import com.elvodor.foresight.entities.vitals.bloodpressure.TruReadBloodPressure
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import databinding.TruReadDialogBinding

class BPTruReadDialogFragment : DialogFragment() {


    private lateinit var binding: TruReadDialogBinding
    private lateinit var parentActivity: BaseActivity
    private var truReadDataList: ArrayList<TruReadBloodPressure> = arrayListOf()

    companion object {

        /**
         * Static builder-like method used to initialize this fragment
         */
        fun newInstance(truReadDataList: ArrayList<TruReadBloodPressure>): BPTruReadDialogFragment {
            return BPTruReadDialogFragment()
                .apply {
                    // The list is held only in a field, not in the arguments bundle, so retaining
                    // the instance is what keeps it across configuration changes.
                    retainInstance = true
                    this.truReadDataList = truReadDataList
                }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a BaseActivity; the adapter needs this
        // activity.
        parentActivity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TruReadDialogBinding.inflate(LayoutInflater.from(context))
        // Back presses and outside touches won't close the dialog, so the close button is the only
        // way out.
        isCancelable = false

        binding.btnClose.setOnClickListener {
            hidePopupOnClick()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {

        val tempList = arrayListOf<TruReadBloodPressure>()

        // Adds a reading with zeroed values before the actual readings
        tempList.add(TruReadBloodPressure().apply {
            diastolic = 0
            systolic = 0
            pulse = 0
        })
        tempList.addAll(truReadDataList)

        // sortedWith is stable, so readings with equal consecutiveMeasurement keep their order,
        // and the zeroed entry stays ahead of the stored readings it ties with.
        val sortedList = tempList.sortedWith(ConsecutiveMeasurementComparator())
        val adapter = TruReadAdapter(parentActivity, sortedList)
        binding.apply {
            recyclerView.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
            recyclerView.layoutManager = layoutManager
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.adapter = adapter
        }
    }

    private fun hidePopupOnClick() {
        // The event is logged before dismiss, on every close-button tap.
        AnalyticsTracker.logEvent("BP_DASHBOARD_LATEST_READING_SCREEN", "TRU_READ_HIDE_POPUP_ACTION")
        dismiss()
    }

    private class ConsecutiveMeasurementComparator : Comparator<TruReadBloodPressure> {

        /**
         * compareValues orders a null value before any non-null one.
         */
        override fun compare(
            o1: TruReadBloodPressure,
            o2: TruReadBloodPressure
        ): Int = compareValues(o1.consecutiveMeasurement, o2.consecutiveMeasurement)
    }
}
