/*
 * Shows a screen of EKG finger-placement instructions. onCreate inflates the view binding, gets
 * the view model, sets up the toolbar and title, fills the recycler view from the view model's
 * instruction list, and records a screen view. The two toolbar overrides hand the base activity
 * the included toolbar's button and title views.
 */
package com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider

import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R

import com.elvodor.foresight.modules.views.pairing.ekg.kardia.instruction.KardiaInstructionAdapter as EKGInstructionAdapter


import nb.ActivityEkgInstructionBinding

import app.analytics.AnalyticsTracker

class EKGInstructionActivity : BaseActivity() {

    private lateinit var binding: ActivityEkgInstructionBinding
    private lateinit var ekgReadingDetailsViewModel: EKGInstructionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEkgInstructionBinding.inflate(layoutInflater).also { setContentView(it.root) }
        // Lets data-bound layout expressions observe LiveData along this activity's lifecycle.
        binding.lifecycleOwner = this
        // Scoped to this activity, so it survives configuration changes.
        ekgReadingDetailsViewModel = ViewModelProvider(this).get(EKGInstructionViewModel::class.java)

        initToolbar()
        // Must run after the view model is assigned, since the adapter reads its instructions.
        setupRecyclerView()

        AnalyticsTracker.trackScreen("EKG_INSTRUCTION_SCREEN")
    }

    private fun initToolbar() {
        val toolBar = binding.toolbar.toolbar
        setupToolbar(toolBar, true)
        setToolbarTitle(R.string.def_correct_finger_placement)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = EKGInstructionAdapter(ekgReadingDetailsViewModel.getInstructions())
    }

    override fun getToolbarButton(): AppCompatButton {
        return binding.toolbar.toolbarButton
    }

    override fun getToolbarTitleView(): TextView {
        return binding.toolbar.tvToolbarTitle
    }
}
