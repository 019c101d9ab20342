/*
 * Lists the devices held in ConnectedDeviceCache during a migration and steps through them one at
 * a time, always acting on the first cached device. On create it registers a local broadcast
 * receiver. It then either loads the cache, when DeviceTransferManager reports its flag enabled,
 * or starts the transfer client listening and waits for status broadcasts. The test button picks a
 * next screen from the kind of device. Results for request codes 204 and 0 return to
 * onActivityResult, which removes the handled device, or ends the migration when it was the last
 * one or the user tapped skip.
 */
package com.elvodor.foresight.modules.views.devicemigration.devicetest

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.connectivity.DeviceTransferManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.modules.views.devicemigration.devicetest.uninstallha.UninstallHAActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.NonTelehealthPairingActivity
import com.elvodor.foresight.modules.views.personalinformation.PersonalInformationActivity
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.subscription.SubscriptionBenefitsActivity
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.omronconnect.R

/**
 * Builds on the pairing activity, whose deviceSelectionViewModel, proceedToNextScreen and
 * checkAndLaunchPairingFlow it reuses.
 */
class OCDeviceListActivity : NonTelehealthPairingActivity() {
    // Reacts to the configuration status broadcast by the IXDADEX library
    private var configReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The default of 0 matches no branch, so intents without the extra are ignored. 7000
            // re-runs initContent, which checks isEnabledFlag again, while 7001 and 7002 both go
            // to retryListening.
            when (intent.getIntExtra("IXDADEXConfigurationStatusKey", 0)) {
                7000 -> initContent()
                7001 -> retryListening()
                7002 -> retryListening()
            }
        }
    }

    private fun initContent() {
        // When the flag is not set, nothing is shown yet: the client is started and this method
        // runs again only when a 7000 status arrives through configReceiver.
        if (DeviceTransferManager.isEnabledFlag()) {
            ConnectedDeviceCache.loadDevices()
            // An empty or null cache skips the screen through proceedToNextScreen. Otherwise the
            // list and the test button are set up.
            if (ConnectedDeviceCache.cachedDevices.isNullOrEmpty()) {
                skipMigration()
            } else {
                showDeviceList()
                setTestButtonClickListener()
            }
        } else {
            DeviceTransferManager.initClient(ForesightApplication.getInstance())
            DeviceTransferManager.startListening()
        }
    }

    private fun showDeviceList() {
        // The label is formatted with the cache size, so three cached devices put 3 into
        // oc_devices_info_label.
        findViewById<TextView>(R.id.tv_device_list_info)
            .text = String.format(
                getString(R.string.oc_devices_info_label),
                ConnectedDeviceCache.cachedDevices.size
            )

        // Runs only after initContent's non-empty check, because updateTestButton reads the first
        // cached device.
        updateTestButton()

        findViewById<RecyclerView>(R.id.rv_devices).layoutManager =
            LinearLayoutManager(this)
        // launchPulseOximeterInstruction later changes the cache and calls notifyDataSetChanged on
        // this adapter instead of building a new one.
        findViewById<RecyclerView>(R.id.rv_devices).adapter = DeviceAdapter(
            this,
            ConnectedDeviceCache.cachedDevices
        )
    }

    private fun initToolbar() {
        setupToolbar(findViewById(R.id.toolbar), true)
        setTitleText(R.string.connected_device_title)
        // Skip passes true, so every remaining device is cleared at once instead of moving to the
        // next one.
        setupActionButton(
            visible = true,
            text = getString(R.string.def_skip),
            isMedium = false
        ) {
            launchPulseOximeterInstruction(true)
        }
    }

    private fun registerConfigReceiver() {
        configReceiver?.let {
            LocalBroadcastManager.getInstance(ForesightApplication.getInstance())
                .registerReceiver(
                    it,
                    IntentFilter("OMRONBLEConfigDeviceAvailabilityNotification")
                )
        }
    }

    private fun retryListening() {
        // Listening restarts until DeviceTransferManager reports its retries used up. After that
        // only an error dialog is shown, and the list never loads.
        if (!DeviceTransferManager.isRetryExhausted()) {
            DeviceTransferManager.startListening()
        } else {
            showSyncResultDialog(
                message = getString(R.string.library_config_extraction_error_message),
                positiveButtonText = getString(R.string.def_ok)
            )
        }
    }

    private fun setTestButtonClickListener() {
        findViewById<AppCompatButton>(R.id.btn_test_device).setOnClickListener {
            // The migration is marked complete on the tap itself, before any next screen returns.
            UserPreferences(this).ocUsMigrationComplete = true
            if (ConnectedDeviceCache.cachedDevices.isNotEmpty()) {
                val deviceModel = DeviceListManager.getDeviceFromLocalName(
                    ConnectedDeviceCache.cachedDevices.first().localName
                )
                // This is the same test updateTestButton uses, so the button label matches where
                // the tap leads. A heart-guide group or a body-composition name opens personal
                // details.
                if (DeviceListManager.isHeartGuide(deviceModel?.deviceGroupIncludedGroupIDKey) ||
                    DeviceListManager.isBodyComposition(ConnectedDeviceCache.cachedDevices.first().localName)
                ) {
                    launchNonTelehealthInstruction(isOcUsMigrationPairFlow = true)
                } else {
                    // Telehealth devices go through openMigrationFlow. Other devices open the test
                    // instruction screen under request 204, whose result onActivityResult handles.
                    if (ConnectedDeviceCache.cachedDevices.first().isTelehealth) {
                        openMigrationFlow(ConnectedDeviceCache.cachedDevices.first().localName)
                    } else {
                        startActivityForResult(
                            Intent(
                                this@OCDeviceListActivity,
                                OCDeviceTestInstructionActivity::class.java
                            ).apply {
                                putExtra("EXTRA_DEVICE", ConnectedDeviceCache.cachedDevices.first().localName)
                            },
                            204
                        )
                    }
                }

                // Logged after every branch, with the properties of the first cached device.
                AnalyticsTracker.trackScreenAction(
                    "OC_MIGRATE_DEVICE_LIST_SCREEN",
                    "OC_MIGRATED_DEVICE_LIST_NEXT_ACTION",
                    AnalyticsTracker.connectedDeviceProperties(
                        ConnectedDeviceCache.cachedDevices.first()
                    )
                )
            }
        }
    }

    private fun skipMigration() {
        // Reached only when the cache is empty after loading.
        proceedToNextScreen(isFreeUser = false)
        AnalyticsTracker.trackScreenAction(
            "OC_MIGRATE_DEVICE_LIST_SCREEN",
            "OC_MIGRATED_DEVICE_LIST_SKIP_ACTION"
        )
    }

    private fun unregisterConfigReceiver() {
        configReceiver?.let {
            LocalBroadcastManager.getInstance(ForesightApplication.getInstance())
                .unregisterReceiver(it)
        }
        // Cleared after unregistering so that a repeated call does nothing.
        configReceiver = null
    }

    private fun updateTestButton() {
        val deviceModel = DeviceListManager.getDeviceFromLocalName(
            ConnectedDeviceCache.cachedDevices.first().localName
        )
        findViewById<Button>(R.id.btn_test_device).apply {
            // For example, a body-composition device gets the "your details" label, and any other
            // device gets the test label.
            text = if (DeviceListManager.isHeartGuide(deviceModel?.deviceGroupIncludedGroupIDKey) ||
                DeviceListManager.isBodyComposition(ConnectedDeviceCache.cachedDevices.first().localName)) {
                getString(R.string.device_selection_next_your_details)
            } else {
                getString(R.string.oc_device_next_test_label)
            }
        }
    }

    private fun openMigrationFlow(localName: String) {
        // When canUseHeartAdvisor is true, the uninstall screen comes first. Otherwise the
        // telehealth instruction opens as the first flow, so its result returns under 204.
        if (deviceSelectionViewModel.canUseHeartAdvisor()) {
            openUninstallFlow(localName)
        } else {
            openTeleHealthMigration(localName, isMigrationFirstFlow = true)
        }
    }

    private fun openUninstallFlow(localName: String) {
        startActivityForResult(
            Intent(this, UninstallHAActivity::class.java).apply {
                putExtra("EXTRA_IS_TELEHEALTH", true)
                putExtra("EXTRA_DEVICE_LOCAL_NAME", localName)
            },
            204
        )
    }

    /**
     * The default false, passed from onActivityResult, moves on by removing the head of the cache.
     * For example, with 3 devices a RESULT_OK leaves 2, updates the label to 2 and relabels the
     * button for the new first device. With one device left, or with status true, the cache is
     * cleared and the migration ends.
     */
    private fun launchPulseOximeterInstruction(status: Boolean = false) {
        if (!status && ConnectedDeviceCache.cachedDevices.size > 1) {
            ConnectedDeviceCache.cachedDevices.removeAt(0)
            findViewById<RecyclerView>(R.id.rv_devices).adapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_device_list_info)
                .text = String.format(
                    getString(R.string.oc_devices_info_label),
                    ConnectedDeviceCache.cachedDevices.size
                )
            updateTestButton()
        } else {
            ConnectedDeviceCache.cachedDevices.clear()
            findViewById<RecyclerView>(R.id.rv_devices).adapter?.notifyDataSetChanged()

            UserPreferences(this).ocUsMigrationComplete = true

            // Premium users and North America go straight on. Everyone else is sent to
            // subscription benefits in a fresh task that replaces the current one, and this
            // activity finishes.
            if (SubscriptionPrefs(this).isPremiumFeatures || RegionConfigManager.isNorthAmerica()) {
                proceedToNextScreen(isFreeUser = false)
            } else {
                startActivity(
                    Intent(this, SubscriptionBenefitsActivity::class.java).apply {
                        putExtra("subscription_benefit_sign_in_flow", true)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    },
                    null
                )
                finish()
            }
            // The skip action is logged in both ending branches, including when the last device
            // finished normally.
            AnalyticsTracker.trackScreenAction(
                "OC_MIGRATE_DEVICE_LIST_SCREEN",
                "OC_MIGRATED_DEVICE_LIST_SKIP_ACTION"
            )
        }
    }

    private fun launchNonTelehealthInstruction(isOcUsMigrationPairFlow: Boolean) {
        startActivityForResult(
            Intent(this, PersonalInformationActivity::class.java).apply {
                putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile())
                putExtra("update_view_for_device", true)
                putExtra("back_button_enable", true)
                putExtra("EXTRA_DEVICE", ConnectedDeviceCache.cachedDevices.first().localName)
                // Carries whether the selection view model reports the HA app and marks this as
                // the migration pair flow, so the personal details screen can tell it apart from
                // profile edits.
                putExtra("EXTRA_IS_DEVICE_FROM_HA_APP", deviceSelectionViewModel.isHaApp())
                putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", isOcUsMigrationPairFlow)
            },
            204
        )
        AnalyticsTracker.trackScreenAction(
            "OC_MIGRATE_DEVICE_LIST_SCREEN",
            "OC_MIGRATED_DEVICE_LIST_PERSONAL_DETAILS_ACTION",
            AnalyticsTracker.connectedDeviceProperties(
                ConnectedDeviceCache.cachedDevices.first()
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 204 covers the test instruction, uninstall, personal details and first-flow
        // telehealth screens. Request 0 covers only the telehealth instruction opened outside the
        // first flow.
        when (requestCode) {
            204 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> launchPulseOximeterInstruction()
                    // Result 201 sends the first device down another path. Telehealth devices
                    // reopen migration in the later flow under request 0. Other devices become the
                    // selectedDevice and start pairing through checkAndLaunchPairingFlow.
                    201 -> {
                        if (ConnectedDeviceCache.cachedDevices.first().isTelehealth) {
                            openTeleHealthMigration(ConnectedDeviceCache.cachedDevices.first().localName)
                        } else {
                            deviceSelectionViewModel.selectedDevice =
                                DeviceListManager.getDeviceFromLocalName(
                                    ConnectedDeviceCache.cachedDevices.first().localName
                                )
                            checkAndLaunchPairingFlow(true)
                        }
                    }
                }
            }
            // Only RESULT_OK is acted on here, and any other code leaves the list unchanged.
            0 -> when (resultCode) {
                Activity.RESULT_OK -> launchPulseOximeterInstruction()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oc_device_list)
        // The receiver is registered before initContent may start listening, so status
        // broadcasts sent after that are received.
        registerConfigReceiver()
        initToolbar()
        initContent()
        setScreenName(OCDeviceListActivity::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops status broadcasts from reaching this activity once it is gone.
        unregisterConfigReceiver()
    }

    override fun getRootContainer(): Toolbar {
        return findViewById(R.id.toolbar)
    }

    override fun getToolbarTitleView(): TextView {
        return findViewById(R.id.tv_toolbar_title)
    }

    override fun getToolbarButton(): AppCompatButton {
        return findViewById(R.id.toolbar_button)
    }

    /**
     * The flow extra is 1 for the first flow and 2 otherwise. The request code follows the same
     * split, 204 or 0, so onActivityResult applies the matching branch.
     */
    private fun openTeleHealthMigration(localName: String, isMigrationFirstFlow: Boolean = false) {
        startActivityForResult(
            Intent(this, TeleHealthMigrationInstructionActivity::class.java).apply {
                putExtra("EXTRA_DEVICE", DeviceListManager.getTeleHealthDeviceFromLocalName(localName))
                putExtra("EXTRA_DEVICE_LOCAL_NAME", localName)
                putExtra(
                    "EXTRA_DEVICE_MIGRATION_FLOW",
                    if (isMigrationFirstFlow) 1 else 2
                )
            },
            if (isMigrationFirstFlow) 204
            else 0
        )
    }
}
