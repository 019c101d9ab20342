/*
 * Edits one scale's weight filter: a Yes/No toggle for whether filtering is on, and a checkable
 * list of weight ranges, both held in FilterRangeViewModel (imported as
 * EditWeightFilterViewModel). The Yes/No buttons only call setFilteringEnabled on the view model.
 * The toggle's look, the state of all ranges and the list refresh come back through the
 * filteringEnabled observer. The toolbar save button follows applyEnabled; saving calls saveFilter
 * and leaves the screen. onCreate creates the view model before the toolbar and views, since both
 * read from it.
 */
package com.elvodor.foresight.modules.views.weightfiltering

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.utils.uicomponents.button.ToggleButton
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.weightfiltering.adapters.WeightRangeAdapter
import com.elvodor.foresight.modules.views.weightfiltering.viewmodel.FilterRangeViewModel as EditWeightFilterViewModel
import com.elvodor.omronconnect.R

class EditWeightFilterActivity : BaseActivity() {

    /**
     * Assigned in setupViewModel, which onCreate runs before anything reads it.
     */
    private lateinit var editWeightFilterViewModel: EditWeightFilterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_weight_filter)
        setupViewModel()
        initToolbar()
        setupViews()
        observeViewModel()
        setupClickListeners()
    }

    private fun setupViewModel() {
        editWeightFilterViewModel = ViewModelProvider(this).get(EditWeightFilterViewModel::class.java)
    }

    private fun initToolbar() {
        // Setup toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)
        // The title is left unset when the view model has no scale name.
        editWeightFilterViewModel.scaleName?.let { setToolbarTitle(it) }
        setupActionButton(
            visible = true,
            text = getString(R.string.def_save),
            listener = { saveAndExit() }
        )
    }

    private fun setupViews() {
        // Setup clickable help link
        findViewById<AppCompatTextView>(R.id.tv_help_link).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<ToggleButton>(R.id.tb_enable_filtering).setButtonLabels(
            getString(R.string.def_yes),
            getString(R.string.def_no)
        )
        // Starts from isFilteringActive through the same view model call the Yes and No buttons
        // use.
        setFilteringEnabled(editWeightFilterViewModel.isFilteringActive)

        // Setup range list
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_filter_range)
            .addItemDecoration(divider)
        findViewById<RecyclerView>(R.id.rv_filter_range).apply {
            // Each range check is routed to the view model through createRangeCheckedListener.
            adapter = WeightRangeAdapter(
                context = this@EditWeightFilterActivity,
                weightRangeItems = editWeightFilterViewModel.filterRanges,
                listener = createRangeCheckedListener()
            )
        }
    }

    private fun createRangeCheckedListener() = object : WeightRangeAdapter.OnRangeCheckedListener {
        override fun onRangeChecked(isChecked: Boolean, position: Int) {
            // All rows are redrawn rather than one, so any other ranges that selectRange changes
            // are shown as well.
            editWeightFilterViewModel.selectRange(isChecked, position)

            // Refresh the list once the current layout pass is done
            findViewById<RecyclerView>(R.id.rv_filter_range).post {
                findViewById<RecyclerView>(R.id.rv_filter_range).adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun setupClickListeners() {
        // The left and right buttons are the Yes and No halves of the toggle labelled in
        // setupViews.
        findViewById<AppCompatButton>(R.id.btn_left).setOnClickListener {
            setFilteringEnabled(true)
        }
        findViewById<AppCompatButton>(R.id.btn_right).setOnClickListener {
            setFilteringEnabled(false)
        }
        findViewById<AppCompatTextView>(R.id.tv_help_link).setOnClickListener {
            openFinishSetup()
        }
    }

    private fun saveAndExit() {
        // The filter is saved before the screen closes.
        editWeightFilterViewModel.saveFilter()
        onBackPressed()
    }

    private fun openFinishSetup() {
        // The flag tells the finish-setup screen it was opened from here, and the current weight
        // text and range travel with it; no launch options are passed.
        startActivity(Intent(this, WeightFilteringFinishSetupActivity::class.java).apply {
            putExtra("is_from_edit_filter", true)
            putExtra("users_current_weight_with_unit", editWeightFilterViewModel.currentWeightText)
            putExtra("users_current_weight_range", editWeightFilterViewModel.weightRange)
        }, null)
    }

    private fun observeViewModel() {
        editWeightFilterViewModel.filteringEnabled.observe(this) {
            findViewById<ToggleButton>(R.id.tb_enable_filtering).setLeftSelected(it)
            // Applies the new enabled state to every range through setAllRanges, then redraws the
            // list after the current layout pass.
            editWeightFilterViewModel.setAllRanges(it)
            findViewById<RecyclerView>(R.id.rv_filter_range).post {
                findViewById<RecyclerView>(R.id.rv_filter_range).adapter?.notifyDataSetChanged()
            }
        }
        editWeightFilterViewModel.applyEnabled.observe(this) {
            // Save in the toolbar is enabled only while applyEnabled is true.
            setActionButtonEnabled(it)
        }
    }

    private fun setFilteringEnabled(enabled: Boolean) {
        editWeightFilterViewModel.setFilteringEnabled(enabled)
    }

    /**
     * Points BaseActivity at this layout's toolbar title view.
     */
    override fun getTitleView(): TextView = findViewById(R.id.tv_toolbar_title)

    override fun getActionButton(): AppCompatButton = findViewById(R.id.toolbar_button)
}
