/*
 * Hosts the telehealth pairing flow. On create it finds the configured device whose included group
 * id matches the intent extra, sets up the toolbar and shows the scanning fragment in the pairing
 * container. A later call to showPairingResult logs an analytics screen and, when a device was
 * found, swaps in the status fragment, passing it the flow flags read from the intent.
 */
package com.elvodor.foresight.modules.views.pairing.telehealth.pairing

import android.os.Bundle

import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.pairing.telehealth.TelehealthPairingStatusFragment
import com.elvodor.omronconnect.R

import app.analytics.AnalyticsTracker

class TeleHealthPairingActivity : BaseActivity() {
    /**
     * The configured telehealth device whose included group id the instruction screen passed.
     */
    var device: TeleHealthDevice? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_pairing)
        // Loaded before the toolbar and scanning fragment are set up, so the scanning fragment
        // finds the device from then on.
        loadDevice()

        setupHeader()
        showScanningFragment()
    }

    /**
     * Back presses are taken without calling super, so this screen stays open while pairing runs.
     */
    override fun onBackPressed() {
        // Do Nothing
    }

    private fun loadDevice() {
        val groupId = intent.getStringExtra("EXTRA_INCLUDED_GROUP_ID")
        // Picks the first device whose key equals the extra. With no match, device stays null, and
        // later results show no status fragment.
        device = DeviceListManager.telehealthDevices.firstOrNull { it.deviceGroupIncludedGroupIDKey == groupId }
    }

    private fun setupHeader() {
        setupToolbar(toolbar, true)
        setToolbarTitle(R.string.device_selection_device_pairing)
    }

    fun showPairingResult(isSuccess: Boolean, isDataAvailable: Boolean) {
        // track pairing result screen
        if (isSuccess) {
            AnalyticsTracker.trackScreen("TELEHEALTH_PAIRING_COMPLETE_SCREEN")
        } else {
            AnalyticsTracker.trackScreen("TELEHEALTH_PAIRING_UNSUCCESSFUL_SCREEN")
        }
        // With a null device only the analytics screen above is logged and the scanning fragment
        // stays on screen. Each flow flag that is missing from the intent is read as false.
        device?.let {
            replaceFragment(
                TelehealthPairingStatusFragment.newInstance(
                    it, isSuccess,
                    intent.getBooleanExtra("EXTRA_IS_RPM_PAIR_FLOW", false),
                    intent.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false),
                    isDataAvailable,
                    intent.getBooleanExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false)
                ),
                R.id.fl_device_pairing_container
            )
        }
    }

    /**
     * Display scanning screen.
     */
    private fun showScanningFragment() {
        replaceFragment(
            TeleHealthScanningFragment(),
            R.id.fl_device_pairing_container
        )
    }
}
