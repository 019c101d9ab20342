/*
 * Lets the user choose which weight filter items apply, either all at once through a yes/no switch
 * or row by row, and then moves on to the finish-setup step. onCreate inflates the binding before
 * anything else and creates the view model next. It then sets up the toolbar, views, LiveData
 * observers and click listeners, since each of these reads binding or viewModel. State lives in
 * the view model: allCheckedLiveData drives the switch and list refresh, and statusLiveData
 * enables or disables the toolbar button. That button runs the view model's cancel action behind a
 * loading indicator and then goes back.
 */
package com.elvodor.foresight.view.module.dashboard.weight.weightfiltering.activity

import adapters.WeightFilterAdapter
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import databinding.ActivityEditWeightFilterBinding
import viewmodel.EditWeightFilterViewModel

class EditWeightFilterActivity : BaseActivity() {
    private lateinit var binding: ActivityEditWeightFilterBinding
    /**
     * Assigned in initViewModel, which must run before setupToolbar because the toolbar reads its
     * title.
     */
    private lateinit var viewModel: EditWeightFilterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditWeightFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViewModel()
        setupToolbar()
        setupViews()
        observeViewModel()
        setupClickListeners()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[EditWeightFilterViewModel::class.java]
    }

    private fun setupToolbar() {
        setupToolbar(binding.toolbar.toolbar, showBackButton = true)
        // A null title leaves the toolbar title as it was.
        viewModel.title?.let { setToolbarTitleText(it) }
        // The button starts enabled; onStatusChanged later enables or disables it from
        // statusLiveData, and a click runs onCancel.
        setToolbarButton(enabled = true, text = getString(R.string.def_save)) {
            onCancel()
        }
    }

    private fun setupViews() {
        binding.apply {
            nextButton.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            yesNoSwitch.setLabels(getString(R.string.def_yes), getString(R.string.def_no))

            // Writes the view model's current allChecked back through setAllChecked, the same path
            // the yes and no buttons use.
            setAllChecked(viewModel.allChecked)
            setupRecyclerView()
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            // Both observers are bound to this activity's lifecycle, so their callbacks stop once
            // it is destroyed.
            allCheckedLiveData.observe(this@EditWeightFilterActivity, ::onAllCheckedChanged)
            statusLiveData.observe(this@EditWeightFilterActivity, ::onStatusChanged)
        }
    }

    private fun setupClickListeners() {
        binding.apply {
            yesNoSwitch.binding.yesButton.setOnClickListener(::onSelectAll)
            yesNoSwitch.binding.noButton.setOnClickListener(::onDeselectAll)
            nextButton.setOnClickListener(::onNextClicked)
        }
    }

    private fun onAllCheckedChanged(allChecked: Boolean) {
        // The switch shows the inverse of allChecked: true leaves it unchecked and false leaves it
        // checked.
        binding.yesNoSwitch.isChecked = !allChecked
        viewModel.updateAllChecked(allChecked)
        // Posting defers the refresh to the view's message queue, so the adapter is not notified
        // while the RecyclerView may still be laying out or binding.
        binding.recyclerView.post { notifyAdapterChanged() }
    }

    private fun onStatusChanged(status: Boolean) {
        setToolbarButtonEnabled(status)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            addItemDecoration(DividerItemDecoration(this@EditWeightFilterActivity, DividerItemDecoration.VERTICAL))
            // The adapter reads viewModel.items, and each row toggle goes back through
            // createItemListener to updateItemChecked.
            adapter = WeightFilterAdapter(this@EditWeightFilterActivity, viewModel.items, createItemListener())
        }
    }

    private fun createItemListener() = object : WeightFilterAdapter.SelectionListener {
        override fun onItemCheckChanged(isChecked: Boolean, position: Int) {
            viewModel.updateItemChecked(isChecked, position)
            binding.recyclerView.post { notifyAdapterChanged() }
        }
    }

    private fun setAllChecked(allChecked: Boolean) {
        viewModel.allChecked = allChecked
    }

    private fun notifyAdapterChanged() {
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun onSelectAll(view: View) {
        setAllChecked(true)
    }

    private fun onDeselectAll(view: View) {
        setAllChecked(false)
    }

    private fun onNextClicked(view: View) {
        navigateToFinishSetup()
    }

    private fun navigateToFinishSetup() {
        // apply modifies the view model's own navigationData object in place, so it carries step 6
        // and the current bounds when it is sent.
        val navigationData = viewModel.navigationData.apply {
            step = 6
            lowerBound = viewModel.lowerBound
            upperBound = viewModel.upperBound
        }

        prepareActivityLaunch()
        val intent = Intent(this, WeightFilteringFinishSetupActivity::class.java).apply {
            // The extra is stored under a literal key string, and the same string must be used to
            // read it back.
            putExtra("EXTRA_NAVIGATION_DATA", navigationData)
        }
        // A null options bundle launches with the default transition.
        startActivity(intent, null)
    }

    private fun onCancel() {
        // The indicator is hidden in the completion callback just before going back, so it stays
        // visible for the whole cancel action.
        showLoadingIndicator()
        viewModel.cancelAction {
            hideLoadingIndicator()
            onBackPressed()
        }
    }

    override fun getToolbarButton(): AppCompatButton {
        return binding.toolbar.toolbarButton
    }

    override fun getToolbarTitleView(): TextView {
        return binding.toolbar.tvToolbarTitle
    }
}
