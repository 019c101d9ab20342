/*
 * Shows a static list of device series with a toolbar and a back button. The list comes once from
 * the view model's getSeries() and goes straight into a DeviceSeriesAdapter; nothing is observed,
 * so later changes in the view model are not shown. The back button simply finishes the activity.
 */
package com.elvodor.foresight.view.module.pairing.otherdevices.compatibledevices.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ci.DeviceSeriesAdapter
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import ei.DeviceSeriesViewModel
import nb.ActivityDeviceSeriesInstructionBinding

class DeviceSeriesInstructionActivity : BaseActivity() {

    private var _binding: ActivityDeviceSeriesInstructionBinding? = null
    /**
     * Throws if read after onDestroy has cleared the backing field.
     */
    private val binding get() = _binding!!
    /**
     * Created lazily on first access, which happens in setupAdapter during onCreate, and scoped to
     * this activity.
     */
    private val viewModel: DeviceSeriesViewModel by lazy {
        ViewModelProvider(this).get(DeviceSeriesViewModel::class.java)
    }


    // region === LIFECYCLE ===

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses view binding inflation rather than data binding, so there is no view model variable
        // in the layout.
        _binding = ActivityDeviceSeriesInstructionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupAdapter()
        setupClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    // endregion === LIFECYCLE ===

    // region === SETUP ===

    private fun setupToolbar() {
        val toolbarView = binding.toolbar.toolbar
        setupToolbar(toolbarView, showBackButton = true)
        setToolbarTitleText(getString(R.string.def_find_device_series))
    }

    override fun getToolbarTitleView(): TextView = binding.toolbar.title

    private fun setupAdapter() {
        // The series list is read only once, when the activity is created.
        binding.recyclerView.adapter = DeviceSeriesAdapter(viewModel.getSeries())
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener { onBackClick(it) }
    }

    // endregion === SETUP ===

    // region === ACTION ===

    private fun onBackClick(view: View) {
        // Closes this screen and returns to whichever activity launched it.
        finish()
    }

    // endregion === ACTION ===
}
