/*
 * Non-cancellable dialog that shows TruRead blood pressure measurements as a table under a header
 * row. newInstance stores the list. onAttach casts the host to BaseActivity, which throws for any
 * other host. onViewCreated then builds the adapter, so the list and the activity must both be set
 * before the view exists. The close button logs an analytics action and then dismisses the dialog.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.truread

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.entities.vitals.bloodpressure.TruReadBloodPressure
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.fragment_bp_truread_dialog.view.*

class BPTruReadDialogFragment : DialogFragment() {

    private var truReadList = arrayListOf<TruReadBloodPressure>()
    private lateinit var parentActivity: BaseActivity


    companion object {
        fun newInstance(truReadDataList: ArrayList<TruReadBloodPressure>) = BPTruReadDialogFragment().apply {
            // The list is held only in a field and not in arguments, so retaining the instance is
            // what keeps it across configuration changes.
            retainInstance = true
            truReadList = truReadDataList
        }
    }

    // Orders readings ascending by consecutiveMeasurement.
    class ConsecutiveMeasurementComparator : Comparator<TruReadBloodPressure> {
        override fun compare(o1: TruReadBloodPressure, o2: TruReadBloodPressure): Int {
            return compareValues(o1.consecutiveMeasurement, o2.consecutiveMeasurement)
        }
    }

    private fun setupRecyclerView() {

        val list = arrayListOf<TruReadBloodPressure>()

        // Header row: all-zero values make the adapter show the column titles
        TruReadBloodPressure().apply {
            this.diastolic = 0
            this.systolic = 0
            this.pulse = 0
            list.add(this)
        }

        list.addAll(truReadList)
        // The header is added before sorting, so it stays first only if its default
        // consecutiveMeasurement sorts at or below every real reading. sortedWith is stable, so on
        // a tie the header remains ahead.
        val truReadAdapter = TruReadAdapter(parentActivity, list.sortedWith(ConsecutiveMeasurementComparator()))
        requireView().rv_truread.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@BPTruReadDialogFragment.context, LinearLayoutManager.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            adapter = truReadAdapter
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentActivity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_bp_truread_dialog, null)
        // Back presses and outside touches cannot close the dialog; only the close button can.
        this.isCancelable = false
        view.ibtn_cross.setOnClickListener {
            AnalyticsTracker.trackScreenAction("BP_DASHBOARD_LATEST_READING_SCREEN", "TRU_READ_HIDE_POPUP_ACTION")
            dismiss()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
