/*
 * Walks the user through the devices held in the shared DeviceListHolder list one at a time,
 * always acting on its first entry. onCreate inflates the binding, sets up the toolbar, then
 * either goes home at once when the list is empty or shows the list with a Next button. Next
 * starts a follow-up screen chosen by device type, each tagged with a "requestCode" extra of 204
 * or 0, and onRequestResult reacts to the results. handleSkipAction then drops the first device
 * and refreshes the label and button, or, on the last device or a toolbar skip, clears the list,
 * marks the cross-migration devices as shown and goes home.
 */
package com.elvodor.foresight.view.module.pairing.devicemigration.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.view.module.ocmigration.UninstallHAActivity
import com.elvodor.foresight.view.module.profile.personalinformation.PersonalInformationActivity
import com.elvodor.omronconnect.R
import bc.DeviceHelper
import dc.DeviceListHolder
import mh.BaseDeviceActivity
import nb.DeviceListBinding
import ph.DeviceListAdapter
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import app.analytics.AnalyticsTracker

class OCDeviceListActivity : BaseDeviceActivity() {

    /**
     * Set in onCreate and cleared in onDestroy, so getBinding only works between those two calls.
     */
    private var binding: DeviceListBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeviceListBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        // Must run after setContentView, because it reads the toolbar views from the inflated
        // binding.
        setupToolbar()
        initContent()
        logScreenName(OCDeviceListActivity::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Routes results by request code: 204 comes from the pairing-flow screens and 0 from the
     * non-pairing telehealth instructions. An OK result on either moves on to the next device
     * through handleSkipAction.
     */
    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            204 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        handleSkipAction()
                    }
                    // Result 201 on request 204 stays on the current first device. A telehealth
                    // device gets the non-pairing instructions (request 0), and any other device
                    // becomes the selected device before a permission request starts. Nothing
                    // happens if the list is already empty.
                    201 -> {
                        if (DeviceListHolder.getDeviceListHolder().isNotEmpty()){
                            if (DeviceListHolder.getDeviceListHolder().first().isTelehealth) {
                                launchTeleHealthInstructions(DeviceListHolder.getDeviceListHolder().first().localName)
                            } else {
                                getViewModel().setCurrentSelectedDevice(DeviceHelper.getOCDevice(DeviceListHolder.getDeviceListHolder().first().localName))
                                startPermissionRequest(true)
                            }
                        }
                    }
                }
            }
            0 -> {
                if (resultCode == Activity.RESULT_OK) {
                    handleSkipAction()
                }
            }
        }
    }

    override fun getToolbar(): Toolbar = getBinding().toolbar.toolbar

    override fun getToolbarTitleView(): TextView = getBinding().toolbar.tvToolbarTitle

    override fun getToolbarButton(): AppCompatButton = getBinding().toolbar.toolbarButton

    /**
     * The !! throws if this is called before onCreate or after onDestroy.
     */
    private fun getBinding(): DeviceListBinding = binding!!

    private fun initContent() {
        DeviceListHolder.setDeviceListJammer()
        // An empty or null list goes straight home without setting the cross-migration flag,
        // unlike handleSkipAction.
        if (DeviceListHolder.getDeviceListHolder().isNullOrEmpty()) {
            //skip
            skipMigration()
        } else {
            showDeviceList()
            setNextClickListener()
        }
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = this.getBinding().toolbar.toolbar
        setupToolbar(toolbar, true)
        setToolbarTitle(R.string.connected_device_title)
        // The skip button starts hidden. When it is used, it passes true, so handleSkipAction ends
        // the whole migration however many devices remain.
        setToolbarSettings(true, skipText = getString(R.string.def_skip), isSkipVisible = false, skipAction = { handleSkipAction(true) })
    }

    private fun skipMigration() {
        navigateToHome(false)
        AnalyticsTracker.logEventClick("OC_MIGRATE_DEVICE_LIST_SCREEN", "OC_MIGRATED_DEVICE_LIST_SKIP_ACTION")
    }

    private fun setNextClickListener() {
        getBinding().nextButton.setOnClickListener { v -> onNextClicked(this, v) }
    }


    private fun showDeviceList() {
        // The label shows how many devices are left, for example 3 for a three-device list.
        getBinding().infoLabel.text = String.format(getString(R.string.oc_devices_info_label), DeviceListHolder.getDeviceListHolder().size)
        updateNextButtonText()
        getBinding().deviceList.layoutManager = LinearLayoutManager(this)
        getBinding().deviceList.adapter = DeviceListAdapter(this, DeviceListHolder.getDeviceListHolder())
    }

    private fun updateNextButtonText() {
        // Reads the first entry of the view model's connected device list, not the holder. BPM or
        // supported HA devices get the details text and all others get the test text. first()
        // throws if that list is empty.
        val buttonTxt = if (DeviceHelper.isBPMDevice(DeviceHelper.getOCDevice(getViewModel().getConnectedDeviceList().first().localName)?.getLocalName()) || (DeviceHelper.getOCDevice(getViewModel().getConnectedDeviceList().first().localName)?.let { DeviceHelper.isSupportedHADevice(it) } == true)) {
            getString(R.string.device_selection_next_your_details)
        } else {
            getString(R.string.oc_device_next_test_label)
        }
        getBinding().nextButton.text = buttonTxt
    }

    /**
     * With isIgnoreMigration false, only the last device ends the flow. For example, with 3
     * devices an OK result leaves 2 and the label shows 2; with 1 left, the list is cleared and
     * the user goes home.
     */
    private fun handleSkipAction(isIgnoreMigration: Boolean = false) {
        // last device is removed also
        if (isIgnoreMigration || DeviceListHolder.getDeviceListHolder().size <= 1) {
            DeviceListHolder.getDeviceListHolder().clear()
            getBinding().deviceList.adapter?.notifyDataSetChanged()
            //skip
            val userInfo = UserPreferences(this)
            // Records the same flag that onNextClicked sets, before leaving for home.
            userInfo.setCrossMigrationDevicesShown(true)
            navigateToHome(false)
            AnalyticsTracker.logEventClick("OC_MIGRATE_DEVICE_LIST_SCREEN", "OC_MIGRATED_DEVICE_LIST_SKIP_ACTION")
        } else {
            // Drops the finished head device, so the next one becomes first() for onNextClicked
            // and onRequestResult.
            DeviceListHolder.getDeviceListHolder().removeAt(0)
            binding!!.deviceList.adapter?.notifyDataSetChanged()
            binding!!.infoLabel.text = String.format(getString(R.string.oc_devices_info_label), DeviceListHolder.getDeviceListHolder().size)
            updateNextButtonText()
        }
    }

    /**
     * Used for telehealth devices on Next. A positive low-version check sends the user to the HA
     * uninstall screen; otherwise the pairing-flow instructions open. Both use request 204.
     */
    private fun launchNextFlow(localName: String) {
        if (getViewModel().checkLowVersion()) {
            launchUninstallHa(localName)
        } else {
            launchTeleHealthInstructions(localName, true)
        }
    }

    private fun launchTeleHealthInstructions(localName: String, isPairingFlow: Boolean = false) {

        // The pairing flow uses request 204 and flow value 1. Otherwise the request is 0 and the
        // flow value is 2, and onRequestResult treats an OK result on request 0 as a skip.
        val reqCode: Int = if(isPairingFlow){
             204
        } else 0

        val launcher = getActivityResultLauncher()
        val intent = Intent(this, TeleHealthMigrationInstructionActivity::class.java)
        intent.putExtra("requestCode", reqCode)
        intent.apply {
            putExtra("EXTRA_DEVICE", DeviceHelper.getOCDeviceInfo(localName))
            putExtra("EXTRA_DEVICE_LOCAL_NAME", localName)
            putExtra("EXTRA_DEVICE_MIGRATION_FLOW", if (isPairingFlow) 1 else 2)
        }
        launcher.launch(intent)
    }

    private fun launchUninstallHa(localName: String) {
        val launcher = getActivityResultLauncher()
        val intent = Intent(this, UninstallHAActivity::class.java)
        intent.putExtra("requestCode", 204)
        intent.apply {
            putExtra("EXTRA_IS_TELEHEALTH", true)
            putExtra("EXTRA_DEVICE_LOCAL_NAME", localName)
        }
        launcher.launch(intent)
    }

    /**
     * Tagged with request 204, so its OK result advances the list. It reads the first device's
     * local name, so the list must not be empty when this is called.
     */
    private fun launchPersonalInformation(isOcUsPairFlow: Boolean) {
        val launcher = getActivityResultLauncher()
        val intent = Intent(this, PersonalInformationActivity::class.java)
        intent.putExtra("requestCode", 204)
        intent.apply {
            putExtra("EXTRA_IS_FROM_PROFILE", true)
            putExtra("update_view_for_device", true)
            putExtra("back_button_enable", true)
            putExtra("EXTRA_DEVICE", DeviceListHolder.getDeviceListHolder().first().localName)
            putExtra("EXTRA_IS_DEVICE_FROM_HA_APP", getViewModel().isDeviceFromHaApp())
            putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", isOcUsPairFlow)
        }
        launcher.launch(intent)
        AnalyticsTracker.logEventClick("OC_MIGRATE_DEVICE_LIST_SCREEN", "OC_MIGRATED_DEVICE_LIST_PERSONAL_DETAILS_ACTION",
            eventParams = AnalyticsTracker.getDeviceTypeParam(DeviceListHolder.getDeviceListHolder().first()))
    }

    /**
     * The shown flag is set before the list is checked, so it is recorded even when nothing gets
     * launched.
     */
    private fun onNextClicked(activity: OCDeviceListActivity, v: View) {
        UserPreferences(activity).setCrossMigrationDevicesShown(true)
        if(DeviceListHolder.getDeviceListHolder().isNotEmpty()) {
            // BPM or supported HA US devices go to personal information first, telehealth devices
            // go to launchNextFlow, and all others go to the device test instructions. Every
            // branch uses request 204.
            if (DeviceHelper.isBPMDevice(DeviceHelper.getOCDevice(DeviceListHolder.getDeviceListHolder().first().localName)?.getLocalName()) || DeviceHelper.isSupportedHAUSDevice(DeviceHelper.getOCDevice(DeviceListHolder.getDeviceListHolder().first().localName))) {
                activity.launchPersonalInformation(true)
            } else {
                if (DeviceListHolder.getDeviceListHolder().first().isTelehealth) {
                    activity.launchNextFlow(DeviceListHolder.getDeviceListHolder().first().localName)
                } else {
                    // Launch the OC device test instructions
                    val launcher = activity.getActivityResultLauncher()
                    val intent = Intent(activity, OCDeviceTestInstructionActivity::class.java)
                    intent.putExtra("requestCode", 204)
                    intent.apply {
                        putExtra("EXTRA_DEVICE", DeviceListHolder.getDeviceListHolder().first().localName)
                    }
                    launcher.launch(intent)
                }
            }
            // Logged only when the list is not empty, after the launch call, with the first
            // device's type as a parameter.
            AnalyticsTracker.logEventClick("OC_MIGRATE_DEVICE_LIST_SCREEN", "OC_MIGRATED_DEVICE_LIST_NEXT_ACTION",
                eventParams = AnalyticsTracker.getDeviceTypeParam(DeviceListHolder.getDeviceListHolder().first()))
        }
    }
}
