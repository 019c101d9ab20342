/*
 * Lets the user pick one telehealth device from a list and go on to its pairing instructions. The
 * layout is bound to a TelehealthSelectionViewModel whose device list feeds the RecyclerView's
 * adapter. The adapter calls back onDeviceSelected, which logs analytics and records the choice in
 * the view model. Pressing next checks the network, then asks the view model for a conflicting
 * connected device. Only when neither check fails does it start TelehealthInstructionActivity with
 * the selected device and the profile flag read from the launching intent.
 */
package com.elvodor.foresight.modules.views.pairing.telehealth.deviceselection

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.databinding.DeviceSelectionBaseBinding
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.utils.extensions.getSpannedString
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.pairing.telehealth.instructions.TelehealthInstructionActivity
import com.elvodor.omronconnect.R
import java.util.Locale

class TelehealthSelectionActivity : BaseActivity(), TelehealthSelectionAdapter.DeviceSelectionListener {

    /**
     * Read from the launching intent and passed on unchanged to the instruction screen.
     */
    private var isFromProfile: Boolean = false
    override fun getTitleView(): TextView? = findViewById(R.id.tv_toolbar_title)


    private lateinit var telehealthSelectionViewModel: TelehealthSelectionViewModel

    /**
     * setupBinding must run first. It sets the content view and creates the view model, and
     * every later findViewById call and the lateinit view model depend on both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding()
        setupTitleAndReadIntent()
        initToolbar()
        setupRecyclerView()
        setupNextButton()
    }

    private fun setupBinding() {
        telehealthSelectionViewModel = ViewModelProvider(this).get(TelehealthSelectionViewModel::class.java)
        val binding: DeviceSelectionBaseBinding = DataBindingUtil.setContentView(this, R.layout.activity_telehealth_selection)
        binding.lifecycleOwner = this
        // Hands the view model to the layout; lifecycleOwner lets the binding observe the view
        // model's LiveData so layout values follow it.
        binding.setDeviceSelection(telehealthSelectionViewModel)
    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_devices)
        // The adapter starts with no devices until setDevices is called on it.
        recyclerView.adapter = TelehealthSelectionAdapter(this)
    }

    private fun setupTitleAndReadIntent() {
        val titleView = findViewById<AppCompatTextView>(R.id.tv_title)
        titleView.text = getSpannedString(resources, R.string.device_selection_title)
        intent?.let {
            isFromProfile = it.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false)
        }
    }

    private fun setupNextButton() {
        findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener {
            onNextClicked()
        }
    }

    private fun launchTelehealthInstruction() {
        AnalyticsTracker.trackAction("TELEHEALTH_DEVICE_SELECTION_SCREEN", "TELEHEALTH_DEVICE_NEXT_ACTION", AnalyticsTracker.getTelehealthProperties())
        startActivity(
            Intent(this, TelehealthInstructionActivity::class.java).apply {
                // selectedDevice is the last device passed to selectDevice, even when that call
                // was a deselection.
                putExtra("EXTRA_DEVICE", telehealthSelectionViewModel.selectedDevice)
                putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
            },
            null
        )
    }

    private fun onNextClicked() {
        if (!isNetworkAvailable(this)) {
            showFullScreenDialog(getString(R.string.sign_in_no_network_error))
        } else {
            // hasConflictingDevice also sets errorMessage, so it must run before the message is
            // read; if it returns true with no message, nothing is shown and the screen stays.
            if (telehealthSelectionViewModel.hasConflictingDevice()) {
                telehealthSelectionViewModel.errorMessage?.let { showAlreadyPairedError(it) }
            } else {
                launchTelehealthInstruction()
            }
        }
    }

    private fun showAlreadyPairedError(string: String) {
        AnalyticsTracker.trackAction("TELEHEALTH_DEVICE_SELECTION_SCREEN", "TELEHEALTH_DEVICE_USER_ERROR_ALREADY_DEVICE", AnalyticsTracker.getTeleHealthDeviceProperties(telehealthSelectionViewModel.selectedDevice))
        showSyncResultDialog(string, positiveButtonText = getString(R.string.def_ok))
    }

    private fun initToolbar() {
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        setTitleText(R.string.device_selection_device_pairing)
    }

    override fun onDeviceSelected(selectedDevice: TeleHealthDevice, isSelected: Boolean) {
        if(isSelected) {
            AnalyticsTracker.trackAction(
                "TELEHEALTH_DEVICE_SELECTION_SCREEN",
                "SELECTED_TELEHEALTH_${getLocalizedString(selectedDevice.displayName)?.replace(" ", "_")?.uppercase(Locale.getDefault()) ?: ""}",
                AnalyticsTracker.getTeleHealthDeviceProperties(selectedDevice)
            )
        }
        // Runs for deselection too, so selectedResult becomes false while selectedDevice still
        // points at the deselected device.
        telehealthSelectionViewModel.selectDevice(selectedDevice, isSelected)
    }
}
