/*
 * Guides the user through the checks needed before a weight filtering measurement can start.
 * onCreate creates the view model, copies the connected-device flag from the launch intent into
 * it, then sets up the toolbar, the underlined skip link and the click handlers. The setup button
 * runs network, permission, location and Bluetooth checks in that order. Each failing step ends in
 * a dialog or a system settings screen, and only a switched-on adapter with network opens
 * WeightFilterMeasurementActivity. The skip link instead tells the view model to connect back and
 * mark data changed, then navigates by that same flag; back presses are ignored.
 */
package com.elvodor.foresight.modules.views.weightfiltering

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.connectivity.DeviceTransferManager
import app.location.LocationUtils
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.PermissionUtils
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.weightfiltering.viewmodel.ConnectionViewModel
import com.elvodor.omronconnect.R

class WeightFilterSetupActivity : WeightFilteringBaseActivity() {
    /**
     * Lateinit, assigned in initViewModel, which onCreate calls before any step that reads it; an
     * earlier read throws UninitializedPropertyAccessException.
     */
    private lateinit var weightFilterSetupViewModel: ConnectionViewModel

    override fun getTitleView(): TextView = findViewById(ViewIds.tv_toolbar_title)

    override fun onBackPressed() {
        // intentionally empty
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_weight_filter_setup)

        initViewModel()

        // Must run after initViewModel because it writes isBusy into the view model.
        readConnectedDeviceExtra()

        configureToolbar()

        setupSkipLink()

        setupClickListeners()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Goes on only when request code 99 returns with its first result granted and fine
        // location is held now; any other outcome leaves the screen as it is.
        if (requestCode == 99 && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        )
            // With location services off, the system location settings open in place of the
            // Bluetooth check.
            if (LocationUtils.isLocationEnabled(this))
                checkBluetoothState()
            else {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 100)
            }

    }

    private fun checkPrerequisites() {
        // A missing network stops at an error dialog before permissions are looked at.
        if (isNetworkAvailable(this)) {
            if (PermissionUtils.hasRequiredPermissions() && LocationUtils.hasLocationPermission(this))
                checkBluetoothState()
            else
                setLocationAdditionalInformation(
                    source = getActivityTag()
                )
        } else {
            val error = getString(R.string.sign_in_no_network_error)
            showErrorDialog(error)
        }
    }

    private fun checkBluetoothState() {
        // 0: not supported, 1: switched off, 2: switched on
        when (DeviceTransferManager.getBluetoothState()) {
            // Any state other than 0, 1 or 2 matches no branch, and nothing is shown.
            0 ->
                showCustomDialog(
                    message = getString(R.string.bluetooth_not_supported),
                    showCloseButton = true
                )
            1 -> {
                val message = getString(R.string.bluetooth_is_off_label)
                val settingsButtonText = getString(R.string.dashboard_go_to_settings)
                val cancelButtonText = getString(R.string.def_cancel)
                val tag = "DIALOG_INSTRUCTION"
                showCustomDialog(
                    message = message, leftButtonText = cancelButtonText,
                    rightButtonText = settingsButtonText, dialogTag = tag,
                    listener = object : CustomDialogFragment.DialogListener {
                        // Only the right button gets an action here; the cancel button has no
                        // custom handling.
                        override fun onRightClick(source: String?) {
                            // Open bluetooth system setting screen
                            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                            startActivity(intent)
                        }
                    }
                )
            }
            2 -> {
                // Network is checked again because this method is also reached from
                // onRequestPermissionsResult, which does not check it.
                if (!isNetworkAvailable(this)) {
                    val error = getString(R.string.sign_in_no_network_error)
                    showErrorDialog(error)
                } else {
                    launchMeasurement()
                }
            }
        }
    }

    private fun readConnectedDeviceExtra() {
        // Store the extra data provided for connected devices
        val isFromConnectedDevice = intent.extras?.get(
            "is_from_connected_device"
        ) as Boolean? ?: false

        // Kept in the view model so that launchMeasurement and the skip link read the same flag;
        // ViewModelProvider keeps the instance across configuration changes.
        weightFilterSetupViewModel.isBusy = isFromConnectedDevice
    }

    /**
     * Class.toString adds a "class " prefix, giving "class
     * com.elvodor.foresight.modules.views.weightfiltering.WeightFilterSetupActivity".
     */
    private fun getActivityTag() = WeightFilterSetupActivity::class.java.toString()

    private fun initViewModel() {
        weightFilterSetupViewModel = ViewModelProvider(this).get(ConnectionViewModel::class.java)
    }

    private fun setupSkipLink() {
        val skip = findViewById<AppCompatTextView>(ViewIds.tv_set_up_filter_skip)
        skip.paintFlags = Paint.UNDERLINE_TEXT_FLAG
    }

    private fun launchMeasurement() {
        // Forwards the connected-device flag plus the restart-pairing flag and device taken from
        // this activity's own intent; for example, without those extras the measurement screen
        // gets false and a null device.
        val init: Intent.() -> Unit = {
            putExtra("is_from_connected_device", weightFilterSetupViewModel.isBusy)
            putExtra(
                "EXTRA_IS_RESTART_PAIRING",
                intent.getBooleanExtra("EXTRA_IS_RESTART_PAIRING", false)
            )
            putExtra("EXTRA_DEVICE", intent.getParcelableExtra<IxdadexDevice>("EXTRA_DEVICE"))
        }
        val measurementIntent = Intent(this, WeightFilterMeasurementActivity::class.java)
        measurementIntent.init()
        startActivity(measurementIntent, null)
    }

    private fun setupClickListeners() {
        findViewById<AppCompatTextView>(ViewIds.btn_set_up_filtering).setOnClickListener {
            checkPrerequisites()
        }

        findViewById<AppCompatTextView>(ViewIds.tv_set_up_filter_skip).setOnClickListener {
            // Skipping still calls connectBack and markDataChanged before leaving. The flag then
            // picks the target: when launched through SetupNowLaunchInitializer it is true and the
            // user goes to connected devices, otherwise home.
            weightFilterSetupViewModel.connectBack()
            weightFilterSetupViewModel.markDataChanged()
            if (weightFilterSetupViewModel.isBusy)
                navigateToConnectedDevices()
            else
                navigateToHome()
        }
    }

    private fun configureToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, false)
        setupActionButton(true)
        setDisallowRecreate(false)
        setTitleText(R.string.def_weight_filtering)
    }
}
