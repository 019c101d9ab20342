/*
 * Lists the RPM kit devices held in DeviceListManager and offers a next button that starts pairing
 * for the first device in the kit. onCreate obtains the view model and reads the profile flag
 * before setting up the toolbar and heading, because both of those read them. The click routes the
 * first id as follows: a non-primary Ixdadex device goes to legacy instructions, a primary one
 * needing setup to personal information, any other primary one to non-telehealth instructions, and
 * a telehealth device to telehealth instructions. Every child screen is started with request code
 * 0, and a result code of 100 from any of them closes this screen.
 */
package com.elvodor.foresight.modules.views.pairing.vitalsight

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother.instructions.LegacyOtherInstructionActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.NonTelehealthInstructionActivity
import com.elvodor.foresight.modules.views.pairing.telehealth.instructions.TelehealthInstructionActivity
import com.elvodor.foresight.modules.views.personalinformation.PersonalInformationActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_vital_sight_devices_list.*

class VitalSightDevicesListActivity : BaseActivity() {

    // The view model is used only for isSetupRequired checks. It is assigned in onCreate before
    // setupHeading and the click handler read it.
    private lateinit var vitalSightDevicesListViewModel: VitalSightPairingViewModel

    // This flag chooses the toolbar button's label and action, and it is forwarded as
    // EXTRA_IS_FROM_PROFILE to every next screen.
    private var isFromProfile = false

    private fun readFromProfileFlag() {
        // A missing extra gives false, which selects the skip label and the go-home action.
        isFromProfile = intent.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false)
    }

    private fun setupDeviceList() {
        rv_vital_sight_device_list.layoutManager = LinearLayoutManager(this)
        // The list gets one row for each id that DeviceListManager.rpmKitDevices holds at setup
        // time.
        rv_vital_sight_device_list.adapter =
            VitalSightDeviceAdapter(this, DeviceListManager.rpmKitDevices)
    }

    private fun setupHeading() {
        // The kit size fills the heading's format argument; for example, a two-device kit puts 2
        // into vital_sight_pairing_label.
        tv_vital_sight_pairing_heading.text = String.format(getString(R.string.vital_sight_pairing_label), DeviceListManager.rpmKitDevices.size)
        // This assumes at least one id; with an empty list this line throws
        // IndexOutOfBoundsException.
        val deviceId = DeviceListManager.rpmKitDevices[0]
        // Any size above one selects the two-device text, and exactly one selects the one-device
        // text.
        if (DeviceListManager.rpmKitDevices.size > 1) {
            tv_vital_sight_pairing_details.text = getString(R.string.vital_sight_pairing_details_with_two_device)
        } else {
            tv_vital_sight_pairing_details.text = getString(R.string.vital_sight_pairing_details_with_one_device)
        }
        // If the first id matches no Ixdadex device, the button falls back to the begin pairing
        // label.
        DeviceListManager.getDeviceFromIdentifier(deviceId)?.let { ixdadexDevice ->
            if (vitalSightDevicesListViewModel.isSetupRequired(ixdadexDevice.deviceGroupIncludedGroupIDKey)) {
                // If the first device's included group key needs setup, the button shows the
                // your-details label; otherwise it shows begin pairing.
                bt_vital_sight_pairing_next.text = getString(R.string.device_selection_next_your_details)
            } else {
                bt_vital_sight_pairing_next.text = getString(R.string.def_begin_pairing)
            }
        } ?: run {
            bt_vital_sight_pairing_next.text = getString(R.string.def_begin_pairing)
        }

        // The device list is filled at the end of heading setup, so both are built from the same
        // rpmKitDevices contents.
        setupDeviceList()
    }

    private fun goHome() {
        // Clearing the task and starting a new one makes home the only screen, so back cannot
        // return into pairing.
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent, null)
        finish()
    }

    /**
     * Opens the next pairing screen for the first device of the RPM kit
     */
    private fun openNextPairingScreen() {
        // Only the first kit id decides the next screen. The same non-empty requirement as in
        // setupHeading applies here.
        val deviceId = DeviceListManager.rpmKitDevices[0]
        val device =
            DeviceListManager.getDeviceFromIdentifier(deviceId)
        device?.let {
            // Non-primary devices go to legacy instructions whether or not they need setup. The
            // early return means the setup check below runs only for primary devices.
            if (!it.isPrimary) {
                val intent = Intent(this, LegacyOtherInstructionActivity::class.java)
                intent.putExtra("EXTRA_IS_FROM_LIST", true)
                intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
                intent.putExtra("EXTRA_IS_RPM_PAIR_FLOW", true)
                intent.putExtra("EXTRA_DEVICE", device)
                startActivityForResult(intent, 0)
                return
            }
            // A primary device needing setup goes to personal details first, with back enabled and
            // the raw id passed along as EXTRA_RPM_DEVICE_IDENTIFIER.
            if (vitalSightDevicesListViewModel.isSetupRequired(it.deviceGroupIncludedGroupIDKey)) {
                val intent = Intent(this, PersonalInformationActivity::class.java)
                intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
                intent.putExtra("EXTRA_IS_RPM_PAIR_FLOW", true)
                intent.putExtra("back_button_enable", true)
                intent.putExtra("update_view_for_device", true)
                intent.putExtra("EXTRA_DEVICE", device)
                intent.putExtra("EXTRA_RPM_DEVICE_IDENTIFIER", deviceId)
                startActivityForResult(intent, 0)
            } else {
                // A primary device that needs no setup goes straight to non-telehealth
                // instructions.
                val intent = Intent(this, NonTelehealthInstructionActivity::class.java)
                intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
                intent.putExtra("EXTRA_IS_RPM_PAIR_FLOW", true)
                intent.putExtra("EXTRA_DEVICE", device)
                startActivityForResult(intent, 0)
            }
        } ?: run {
            // Ids not found among Ixdadex devices are tried as telehealth devices. If neither lookup
            // matches, the click does nothing.
            val teleHealthDevice =
                DeviceListManager.getTeleHealthDeviceFromIdentifier(deviceId)
            teleHealthDevice?.let {
                openTelehealthInstructions(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All child screens use request code 0, so only the result code is checked. A result of
        // 100 closes this list, and any other result leaves it open.
        if (resultCode == 100) {
            finish()
        }
    }

    /**
     * Method registers the click listener or call back listener against buttons etc UI material
     */
    private fun setupNextButton() {
        bt_vital_sight_pairing_next.setOnClickListener {
            // Each click logs the next action before navigating.
            AnalyticsTracker.trackScreenAction("VITAL_SIGHT_DEVICES_LIST_SCREEN", "NEXT_ACTION")
            openNextPairingScreen()
        }
    }

    /*Sets up the toolbar, its title and the skip or cancel button.*/
    private fun initToolbar() {
        setupToolbar(toolbar, isFromProfile)
        setTitleText(R.string.vital_sight_pairing_title)
        // The button reads cancel when opened from the profile and skip otherwise; the same flag
        // chooses the action below.
        setupActionButton(true, if (isFromProfile) getString(
            R.string.def_cancel) else getString(R.string.def_skip)) {
            AnalyticsTracker.trackScreenAction("VITAL_SIGHT_DEVICES_LIST_SCREEN", "SKIP_ACTION")
            // From the profile, finishing returns to the caller; otherwise goHome replaces the
            // task with the home screen.
            if (isFromProfile) {
                finish()
            } else {
                goHome()
            }
        }
    }

    /**
     * Method called when activity is created
     * @param savedInstanceState - [Bundle]
     * @return Nothing
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vital_sight_devices_list)
        // This must be set before setupHeading, which calls isSetupRequired.
        vitalSightDevicesListViewModel = ViewModelProvider(this).get(VitalSightPairingViewModel::class.java)
        // This is read before initToolbar, which uses isFromProfile for the label and action.
        readFromProfileFlag()

        initToolbar()

        setupHeading()

        setupNextButton()
    }

    // These overrides give BaseActivity this layout's toolbar button and title view.
    override fun getActionButton(): AppCompatButton = toolbar_button

    override fun getTitleView(): TextView = tv_toolbar_title

    private fun openTelehealthInstructions(teleHealthDevice: TeleHealthDevice) {
        // Telehealth devices skip the setup check and open their instructions directly, with the
        // same profile and RPM-flow extras as the other routes.
        val intent = Intent(this, TelehealthInstructionActivity::class.java)
        intent.putExtra("EXTRA_DEVICE", teleHealthDevice)
        intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
        intent.putExtra("EXTRA_IS_RPM_PAIR_FLOW", true)
        startActivityForResult(intent, 0)
    }
}
