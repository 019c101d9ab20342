/*
 * Shows a static list of instructions for finding a device series, with a back-enabled toolbar and
 * a button that closes the screen. An activity-scoped view model supplies the instructions to an
 * InstructionAdapter, and pressing the got-it button simply finishes the activity.
 */
package com.elvodor.foresight.modules.views.pairing

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

class DeviceSeriesInstructionActivity : BaseActivity() {

    override fun getTitleView(): TextView? {
        return findViewById(ViewIds.tv_toolbar_title);
    }

    /**
     * The view model is created lazily on first access in setupInstructionList, and
     * ViewModelProvider keeps it across configuration changes.
     */
    private val deviceSeriesInstructionViewModel: DeviceSeriesInstructionViewModel by lazy {
        ViewModelProvider(this).get(DeviceSeriesInstructionViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_series_instructions)
        initToolbar()
        setupInstructionList()
        setupGotItButton()
    }

    private fun setupGotItButton() {
        findViewById<AppCompatButton>(ViewIds.btn_got_it).setOnClickListener {
            finish()
        }
    }

    private fun setupInstructionList() {
        // No layout manager is set here, so the list relies on one declared in the layout.
        findViewById<RecyclerView>(ViewIds.rv_instructions).apply {
            adapter = InstructionAdapter(deviceSeriesInstructionViewModel.instructions)
        }

    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(ViewIds.toolbar);
        setupToolbar(toolbar, true)
        setToolbarTitle(getString(R.string.def_find_device_series))
    }

}
