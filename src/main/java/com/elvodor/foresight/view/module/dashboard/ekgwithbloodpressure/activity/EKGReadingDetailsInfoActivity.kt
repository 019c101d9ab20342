/*
 * Shows a list of EKG analysis findings. onCreate inflates the view binding, sets it as content
 * and obtains the view model, then sets up the toolbar and the list, in that order. The list is
 * filled once from the view model's analysis list through an adapter. The toolbar title view is
 * the same text view whose size setupToolbar overrides.
 */
package com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity

import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.utility.parser.models.EKGAnalysis
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import adapter.OmronDevice
import viewmodel.ConnectedDeviceInfo
import databinding.ActivityEkgReadingDetailsInfoBinding

class EKGReadingDetailsInfoActivity : BaseActivity() {

    private lateinit var binding: ActivityEkgReadingDetailsInfoBinding
    private lateinit var ekgReadingDetailsViewModel: ConnectedDeviceInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEkgReadingDetailsInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ViewModelProvider gives the instance scoped to this activity, so it survives
        // configuration changes; it must be assigned before setupRecyclerView reads from it.
        ekgReadingDetailsViewModel = ViewModelProvider(this)[ConnectedDeviceInfo::class.java]

        setupToolbar()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // The list is read once when the screen is created, so later changes to it in the view
        // model are not reloaded here.
        val analysisList: ArrayList<EKGAnalysis> = ekgReadingDetailsViewModel.getAnalysisList()
        val recyclerView: RecyclerView = binding.id
        val adapter: OmronDevice = OmronDevice(this, analysisList)
        recyclerView.adapter = adapter
    }

    private fun setupToolbar() {
        setupToolbar(binding.tutorialOverlay.limitSwitchButtons, true)
        setToolbarTitleText(getString(R.string.instant_analysis_algorithm_findings_title))
        // The size is given in pixels because getDimension already converts the dimension resource
        // to pixels; passing that value with SP units would scale it a second time.
        binding.tutorialOverlay.llcDateHistory.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_medium)
        )
    }

    /**
     * Returns the same text view that setupToolbar resizes, for use as the toolbar title view.
     */
    override fun getToolbarTitleView(): TextView {
        return binding.tutorialOverlay.llcDateHistory
    }
}
