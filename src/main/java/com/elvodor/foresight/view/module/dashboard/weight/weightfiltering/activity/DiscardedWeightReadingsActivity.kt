/*
 * Lists discarded weight readings with a checkbox on each row, and lets the user select all,
 * delete all or delete only the selected ones. onCreate runs binding, toolbar, list and listener
 * setup in that order, and the binding comes first because every later step reads it. The view
 * model holds the readings, the per-row selection states and the checkAll flag. The adapter is
 * built from these, and row taps come back through the selection listener. After either delete
 * completes, refreshList redraws the rows, syncs the check-all box, shows the empty state and
 * leaves the screen when nothing remains.
 */
package com.elvodor.foresight.view.module.dashboard.weight.weightfiltering.activity

import adapters.DiscardedReadingsAdapter
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import databinding.ActivityDiscardedWeightReadingsBinding
import viewmodel.DiscardedReadingsViewModel

class DiscardedWeightReadingsActivity : BaseActivity() {
    /**
     * Assigned in initBinding, which onCreate runs first; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityDiscardedWeightReadingsBinding
    /**
     * Lazy, so the provider lookup happens on first use, after the activity exists;
     * ViewModelProvider returns the same instance across configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[DiscardedReadingsViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding()
        setupToolbar()
        setupRecyclerView()
        setupListeners()
    }

    private fun initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_discarded_weight_readings)
        binding.apply {
            viewModel = this@DiscardedWeightReadingsActivity.viewModel
            // Stored as a binding variable; the later notifyDataSetChanged calls go through
            // binding.adapter, so they do nothing while it is null.
            adapter = createAdapter()
            // The lifecycle owner lets LiveData expressions in the layout update the views, and
            // executePendingBindings applies the bindings now rather than on the next frame.
            lifecycleOwner = this@DiscardedWeightReadingsActivity
            executePendingBindings()
        }
    }

    private fun setupToolbar() {
        setupToolbar(binding.toolbar.toolbar, showBackButton = true)
        setToolbarTitle(R.string.def_discarded_readings)
        setToolbarButton(false)
    }

    private fun setupRecyclerView() {
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        binding.recyclerView.addItemDecoration(decoration)
        // Runs once at startup, so an empty list opens straight into the empty state; unlike
        // refreshList, this path does not finish the activity.
        updateEmptyViews()
    }

    private fun setupListeners() {
        binding.apply {
            checkAll.setOnClickListener(::onCheckAllChanged)
            deleteAll.setOnClickListener(::onDeleteAllClick)
            deleteSelected.setOnClickListener(::onDeleteSelectedClick)
        }
    }

    private fun updateEmptyViews() {
        // Once there are no readings left, show the empty state and hide the controls
        viewModel.readings.takeUnless { it.isNullOrEmpty() }?.let { return }
        binding.apply {
            emptyImage.visibility = View.VISIBLE
            emptyText.visibility = View.VISIBLE
            checkAll.visibility = View.GONE
            deleteAll.visibility = View.GONE
            deleteSelected.visibility = View.GONE
        }
    }

    private fun onCheckAllChanged(view: View) {
        // Only the flag changes here; the full data set refresh then rebinds every visible row.
        viewModel.checkAll = (view as CheckBox).isChecked
        binding.adapter?.notifyDataSetChanged()
    }

    private fun onDeleteAllClick(view: View) {
        // The refresh runs in the completion callback, so the rows and empty state change only
        // after the view model reports the deletion.
        viewModel.deleteAll { refreshList() }
    }

    private fun onDeleteSelectedClick(view: View) {
        viewModel.deleteSelected { refreshList() }
    }

    /**
     * finishIfEmpty runs last, so the views already reflect the emptied list when the screen
     * closes.
     */
    private fun refreshList() {
        binding.adapter?.notifyDataSetChanged()
        updateCheckAllState()
        updateEmptyViews()
        finishIfEmpty()
    }

    private fun updateCheckAllState() {
        binding.checkAll.isChecked = viewModel.checkAll
    }

    private fun finishIfEmpty() {
        // Leave the screen once there are no readings left
        viewModel.readings?.takeUnless { it.isNullOrEmpty() }?.let { return }
        // A null or empty list takes the back path instead of leaving the user on an empty screen.
        onBackPressed()
    }

    private fun createAdapter() = DiscardedReadingsAdapter(
        this,
        viewModel.selectionStates,
        viewModel.readings,
        createSelectionListener()
    )

    private fun createSelectionListener() = object : DiscardedReadingsAdapter.SelectionListener {
        override fun onItemCheckChanged(isChecked: Boolean, position: Int) {
            viewModel.updateItemChecked(isChecked, position)
            // Re-reads checkAll from the view model after each row toggle so the header box
            // follows it.
            updateCheckAllState()
        }
    }

    override fun getToolbarButton(): AppCompatButton {
        return binding.toolbar.toolbarButton
    }

    override fun getToolbarTitleView(): TextView {
        return binding.toolbar.tvToolbarTitle
    }
}
