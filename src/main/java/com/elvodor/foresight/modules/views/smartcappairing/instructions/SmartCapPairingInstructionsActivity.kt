/*
 * Runs Smart Cap pairing through SmartCapPairingViewModel and opens SmartCapPairingStatusActivity
 * with the outcome. onCreate ends with checkPairingPrerequisites, and pairing itself starts in
 * onReadyToPair. A pairing event carrying both a mac address and a cap state is stored and saved;
 * an event missing either one goes straight to a failed status. Whatever result the status screen
 * returns is passed on, and this screen finishes.
 */
package com.elvodor.foresight.modules.views.smartcappairing.instructions

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.SmartCapPairingBinding
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.modules.views.pairing.PairingBaseActivity
import com.elvodor.foresight.modules.views.smartcappairing.pairing.SmartCapPairingViewModel
import com.elvodor.foresight.modules.views.smartcappairing.pairingstatus.SmartCapPairingStatusActivity
import com.elvodor.omronconnect.R

/**
 * Pairs a Smart Cap for a medication (or reconnects it), then shows the pairing status. A pairing
 * that ends with the status screen's main button returns 100 with the cap's mac address.
 */
class SmartCapPairingInstructionsActivity : PairingBaseActivity() {

    private lateinit var viewModel: SmartCapPairingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityName = SmartCapPairingInstructionsActivity::class.java.name
        viewModel = ViewModelProvider(this).get(SmartCapPairingViewModel::class.java)
        viewModel.smartCap = DeviceListManager.smartCapDevice
        viewModel.medicationId = intent.getStringExtra("KEY_MEDICINE_ID")
        // Without the extra, the flow is a first pairing.
        viewModel.reconnecting = intent.getBooleanExtra("KEY_IS_RECONNECT_FLOW", false)
        selectedItem = viewModel.smartCap
        DataBindingUtil.setContentView<SmartCapPairingBinding>(this, R.layout.activity_smart_cap_pairing).apply {
            lifecycleOwner = this@SmartCapPairingInstructionsActivity
            setViewModel(viewModel)
        }
        viewModel.pairingEvent.observe(this) { status ->
            val macAddress = status.macAddress
            val smartCapState = status.smartCapState
            if (macAddress != null && smartCapState != null) {
                viewModel.smartCapMacAddress = macAddress
                viewModel.smartCapStateData = smartCapState
                viewModel.saveMedicationSmartCapId(macAddress)
                viewModel.savePairedDevice(this)
            } else {
                showStatus(false)
            }
        }
        // A null result counts as a failure, since success == true is false for it.
        viewModel.pairingResult.observe(this) { success -> showStatus(success == true) }
        checkPairingPrerequisites()
    }

    override fun onReadyToPair() {
        viewModel.startPairing()
    }

    private fun showStatus(success: Boolean) {
        // Listening stops before the status screen opens. The screen is started with request code
        // 0, which onActivityResult never checks.
        viewModel.stopListening()
        val intent = Intent(this, SmartCapPairingStatusActivity::class.java)
        intent.putExtra("KEY_IS_SUCCESS", success)
        intent.putExtra("KEY_IS_RECONNECT_FLOW", viewModel.reconnecting)
        intent.putExtra("EXTRA_DEVICE", viewModel.smartCap)
        startActivityForResult(intent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base class ends a 100 result without the address, so that one is answered here only.
        if (resultCode != 100) super.onActivityResult(requestCode, resultCode, data)
        val result = Intent()
        // For example, a 100 result after pairingResult true carries KEY_SMART_CAP_MAC_ADDRESS. A
        // 100 after a failed pairing, or any other code, returns an empty Intent with that code.
        if (resultCode == 100 && viewModel.pairingResult.value == true) {
            result.putExtra("KEY_SMART_CAP_MAC_ADDRESS", viewModel.smartCapMacAddress)
        }
        setResult(resultCode, result)
        // Every result from the status screen ends this activity as well.
        finish()
    }
}
