/*
 * Shows the discarded weight readings held by DiscardedReadingsViewModel in a list and lets the
 * user select some or all of them, then transfer or delete the selection. onCreate sets up data
 * binding first because every later step looks up views in the layout it inflates. Item checks and
 * the select-all box both write into the view model, which holds all selection state. The activity
 * then redraws the adapter and syncs the select-all box from isAllSelected. After a transfer or
 * delete, the controls are hidden and the screen closes once no readings remain.
 */
package com.elvodor.foresight.modules.views.weightfiltering

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WeightFilteringBinding
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.weightfiltering.adapters.DiscardedReadingsAdapter
import com.elvodor.foresight.modules.views.weightfiltering.viewmodel.DiscardedReadingsViewModel
import com.elvodor.omronconnect.R

class DiscardedWeightReadingsActivity : BaseActivity() {

    private lateinit var binding: WeightFilteringBinding
    /**
     * Built on first use; ViewModelProvider scopes it to this activity, so it survives
     * configuration changes.
     */
    private val discardedReadingsViewModel by lazy {
        ViewModelProvider(this).get(DiscardedReadingsViewModel::class.java)
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(
            toolbar = toolbar,
            showBackButton = true
        )
        setTitleText(R.string.def_discarded_readings)
        setupActionButton(
            visible = false
        )
    }

    private fun setupDataBinding() {
        // Inflates the layout and sets it as content; it must run before any findViewById call in
        // this class.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_discarded_weight_readings)
        binding.run {
            setFilterState(discardedReadingsViewModel)
            // The adapter is kept on the binding as filterModel, which is how later refreshes
            // reach it.
            filterModel = initAdapter()
            lifecycleOwner = this@DiscardedWeightReadingsActivity
            executePendingBindings()
        }
    }

    private fun initAdapter() = DiscardedReadingsAdapter(
        context = this,
        weightUnit = discardedReadingsViewModel.weightUnit,
        discardedReadingsList = discardedReadingsViewModel.items,
        listener = createItemCheckedListener()
    )

    private fun createItemCheckedListener() = object : DiscardedReadingsAdapter.OnItemCheckedListener {
        override fun onItemChecked(isChecked: Boolean, position: Int) {
            discardedReadingsViewModel.toggleSelection(isChecked, position)
            updateSelectAllState()
        }
    }

    private fun updateSelectAllState() {
        // Mirrors the view model, so unchecking any single item can untick the select-all box.
        binding.filterCheckBox.isChecked = discardedReadingsViewModel.isAllSelected
    }

    private fun setupClickListeners() {
        // Select all
        findViewById<AppCompatCheckBox>(R.id.cb_select_all).setOnClickListener {
            // The click has already toggled the box, so isChecked is the new state; every row is
            // then redrawn so each item's checkbox follows it.
            discardedReadingsViewModel.selectAll((it as CheckBox).isChecked)
            binding.filterModel?.notifyDataSetChanged()
        }

        // Transfer button
        findViewById<AppCompatTextView>(R.id.btn_transfer_readings).setOnClickListener {
            // The transfer button calls discardSelected on the view model, and the list is
            // refreshed afterwards.
            discardedReadingsViewModel.discardSelected()
            refreshReadings()
        }

        // Delete button
        findViewById<AppCompatTextView>(R.id.btn_delete_readings).setOnClickListener {
            discardedReadingsViewModel.deleteSelected()
            refreshReadings()
        }
    }

    private fun refreshReadings() {
        // Redraws and resyncs select-all before the empty checks; closing comes last so the view
        // is updated before the screen is left.
        binding.filterModel?.notifyDataSetChanged()
        updateSelectAllState()
        hideControlsIfEmpty()
        closeIfEmpty()
    }

    // With no discarded readings left there is nothing to select, transfer or delete
    private fun hideControlsIfEmpty() {
        // A null list is treated the same as an empty one.
        if (discardedReadingsViewModel.items.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_discarded_readings_subtitle).visibility = View.GONE
            findViewById<TextView>(R.id.tv_discarded_readings_info).visibility = View.GONE
            findViewById<CheckBox>(R.id.cb_select_all).visibility = View.GONE
            findViewById<TextView>(R.id.btn_transfer_readings).visibility = View.GONE
            findViewById<TextView>(R.id.btn_delete_readings).visibility = View.GONE
        }
    }

    private fun setupRecyclerView() {
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_discarded_readings)
            .addItemDecoration(divider)
        // Also checked at startup, so an empty list opens with its controls hidden; onCreate does
        // not close the screen for an empty list.
        hideControlsIfEmpty()
    }

    private fun closeIfEmpty() {
        if (discardedReadingsViewModel.items.isNullOrEmpty())
            // Leaves through the activity's normal back handling.
            onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupDataBinding()
        initToolbar()
        setupRecyclerView()
        setupClickListeners()
    }

    /**
     * Points BaseActivity at this layout's toolbar title view.
     */
    override fun getTitleView(): TextView = findViewById(R.id.tv_toolbar_title)

    override fun getActionButton(): AppCompatButton = findViewById(R.id.toolbar_button)
}
