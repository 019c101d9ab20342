/*
 * Lets the user pick a telehealth device from a list and then moves on to the instruction screen.
 * onCreate builds the binding and view model, loads NavigationData from the intent into the view
 * model, sets up the toolbar and list, and wires the next button. The adapter reports each choice
 * through onDeviceSelected, which may log an analytics event and always stores the choice in the
 * view model. Pressing next checks the network and then the view model's already-paired state, and
 * either shows an error or copies the selected device into the navigation data and starts
 * TelehealthInstructionActivity with it.
 */
package com.elvodor.foresight.view.module.pairing.telehealth

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import gi.TelehealthDeviceAdapter
import gi.TelehealthSelectionViewModel
import jd.formatDeviceName
import jd.isTiramisuOrLater
import nb.ActivityTelehealthSelectionBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import od.getFormattedText
import pb.NavigationData
import s9.DeviceInfo
import app.analytics.AnalyticsTracker
import java.util.Locale

class TelehealthSelectionActivity : BaseActivity(),
    TelehealthDeviceAdapter.DeviceSelectionListener {

    private lateinit var telehealthSelectionViewModel: TelehealthSelectionViewModel
    private var binding: ActivityTelehealthSelectionBinding? = null
    /**
     * Throws if read before initBinding sets the binding or after onDestroy clears it.
     */
    private val getBinding get() = binding!!

    override fun getToolbarTitleView(): TextView {
        return getBinding.toolbar.tvToolbarTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initBinding must run first, because every later step reads getBinding or the view model
        // that it assigns.
        initBinding()
        initNavigationData()
        initToolbar()
        setupRecyclerView()
        setupNextButton()
    }

    private fun initBinding() {
        // Scoped to this activity, so the same view model instance survives configuration changes.
        telehealthSelectionViewModel = ViewModelProvider(this)[TelehealthSelectionViewModel::class.java]

        binding = DataBindingUtil.setContentView(this, R.layout.activity_telehealth_selection)
        // The lifecycle owner lets LiveData bound in the layout update the views.
        getBinding.lifecycleOwner = this
        getBinding.viewModel = telehealthSelectionViewModel
    }

    private fun initNavigationData() {
        getBinding.titleText.text = getFormattedText(resources, R.string.device_selection_title)

        val intent = intent
        // The typed getParcelableExtra overload is only used on newer API levels
        val navigationData = if (isTiramisuOrLater()) {
            intent.getParcelableExtra("EXTRA_NAVIGATION_DATA", NavigationData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        }
        // A missing or wrongly typed extra falls back to an empty NavigationData, so the view
        // model never receives null.
        val safeData = navigationData ?: NavigationData()
        telehealthSelectionViewModel.setNavigationData(safeData)
    }

    private fun initToolbar() {
        val toolbar = getBinding.toolbar.toolbar
        setupToolbar(toolbar, true)

        setToolbarTitle(R.string.device_selection_device_pairing)
    }

    private fun setupRecyclerView() {
        getBinding.devicesRecyclerView.adapter = TelehealthDeviceAdapter(this)
    }

    private fun setupNextButton() {
        getBinding.nextButton.setOnClickListener { onNextButtonClick(it) }
    }

    private fun onNextButtonClick(view: View?) {
        onContinueClicked()
    }

    private fun onContinueClicked() {
        // Without a connection, only the error message is shown and no other check runs.
        val isConnected = NetworkUtils.isConnected(this)
        if (!isConnected) {
            val errorMessage = this.getString(R.string.sign_in_no_network_error)
            showErrorMessage(errorMessage)
            return
        }
        // If the device is already paired but getErrorMessage returns null, nothing is shown and
        // no navigation happens.
        if (telehealthSelectionViewModel.isAlreadyPaired()) {
            val errorMessage = telehealthSelectionViewModel.getErrorMessage()
            if (errorMessage != null) {
                showAlreadyPairedError(errorMessage)
            }
        } else {
            navigateToInstruction()
        }
    }

    private fun showAlreadyPairedError(message: String) {
        AnalyticsTracker.trackEvent(
            "TELEHEALTH_DEVICE_SELECTION_SCREEN",
            "TELEHEALTH_DEVICE_USER_ERROR_ALREADY_DEVICE",
            AnalyticsTracker.buildDeviceProps(telehealthSelectionViewModel.getSelectedDevice())
        )
        showMessageDialog(message, positiveButtonText = getString(R.string.def_ok))
    }

    private fun navigateToInstruction() {
        AnalyticsTracker.trackEvent(
            "TELEHEALTH_DEVICE_SELECTION_SCREEN",
            "TELEHEALTH_DEVICE_NEXT_ACTION",
            AnalyticsTracker.buildNextProps()
        )

        val navigationData = telehealthSelectionViewModel.getNavigationData()
        val deviceInfo = telehealthSelectionViewModel.getSelectedDevice()
        // The selection is written into the view model's NavigationData before that same object is
        // put in the intent, so the next screen receives the chosen device.
        navigationData.setSelectedDevice(deviceInfo)

        getActivityResultLauncher()
        val context = this
        val instructionViewClass = TelehealthInstructionActivity::class.java
        val intent = Intent(context, instructionViewClass)

        intent.putExtra("EXTRA_NAVIGATION_DATA", telehealthSelectionViewModel.getNavigationData())
        startActivity(intent, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the binding here makes any later getBinding call throw.
        binding = null
    }

    override fun onDeviceSelected(selectedDevice: DeviceInfo, shouldAnalytics: Boolean) {
        if (shouldAnalytics) {
            // For example, if formatDeviceName returns "Blood Pressure", this becomes
            // "BLOOD_PRESSURE" and the event is "SELECTED_TELEHEALTH_BLOOD_PRESSURE". A null name
            // gives just "SELECTED_TELEHEALTH_". The uppercasing uses the device locale, so the
            // event name can vary by locale.
            val deviceNameForAnalytics = selectedDevice.deviceName
                .formatDeviceName()
                ?.replace(" ", "_")
                ?.uppercase(Locale.getDefault())
                .orEmpty()

            AnalyticsTracker.trackEvent(
                "TELEHEALTH_DEVICE_SELECTION_SCREEN",
                "SELECTED_TELEHEALTH_" + deviceNameForAnalytics,
                AnalyticsTracker.buildDeviceProps(selectedDevice)
            )
        }

        // The device is stored whether or not analytics ran, and the flag is passed on unchanged.
        telehealthSelectionViewModel.selectDevice(selectedDevice, shouldAnalytics)
    }

}
