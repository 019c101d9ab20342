/*
 * Shows how to take a thermometer reading and starts the registration flow that leads to
 * recording. onCreate inflates the binding, gets the registration view model, fills the toolbar
 * and instruction texts, wires the start button and observes registrationEvents. The start button
 * asks the view model to begin registration, and the events it emits drive the screen:
 * ReadyToRecord launches TemperatureRecordingActivity for a result, a location permission request
 * goes to the system, and a retry event shows the audio permission dialog. A successful recording
 * result is passed back to the caller with RESULT_OK, and this screen then finishes.
 */
package com.elvodor.foresight.view.module.pairing.thermometer

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.modules.views.temperature.recording.TemperatureRecordingActivity
import com.elvodor.omronconnect.R
import hi.ThermometerRegistrationViewModel
import jh.RegistrationEvent
import nb.ActivityThermometerInstructionBinding
import od.getFormattedText
import app.analytics.AnalyticsTracker

class ThermometerInstructionActivity : BaseActivity() {

    /**
     * Throws if read before onCreate assigns the binding or after onDestroy clears it.
     */
    private val getBinding get() = binding!!
    private var binding: ActivityThermometerInstructionBinding? = null
    private lateinit var thermometerRegistrationViewModel: ThermometerRegistrationViewModel

    override fun getToolbarButton(): AppCompatButton {
        return getBinding.toolbar.toolbarButton
    }

    override fun getToolbarTitleView(): TextView {
        return getBinding.toolbar.tvToolbarTitle
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityThermometerInstructionBinding.inflate(layoutInflater)
        setContentView(getBinding.root)

        thermometerRegistrationViewModel =
            ViewModelProvider(this)[ThermometerRegistrationViewModel::class.java]

        initToolbar()
        setupHistoryOptionTexts()
        setupClickListeners()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun initToolbar() {
        val titleText = getString(R.string.thermometer_instruction_how_to_take_reading_label)
        setToolbarTitleText(titleText)
        // Cancel logs an analytics event and then goes through the overridden onBackPressed, so it
        // also returns RESULT_OK.
        showCancelDialog(buttonText = getString(R.string.def_cancel)) {
            AnalyticsTracker.trackEvent(
                "TEMPERATURE_DEVICE_INTRO_SCREEN",
                "TEMPERATURE_DEVICE_INTRO_CANCEL_ACTION"
            )
            onBackPressed()
        }
    }

    private fun observeViewModel() {
        // With this activity as owner, events arrive only while it is started, and observation
        // ends on destroy.
        thermometerRegistrationViewModel.registrationEvents.observe(this) { event ->
            handleRegistrationEvent(event)
        }
    }

    private fun setupHistoryOptionTexts() {
        // The integers are turned into strings because TextView.setText with an Int would treat
        // the value as a string resource id.
        val rowCount = resources.getInteger(R.integer.grid_history_option_row_count).toString()
        val columnCount =
            resources.getInteger(R.integer.grid_history_option_column_count).toString()
        val dateFilterCount =
            resources.getInteger(R.integer.other_history_date_filter_count).toString()

        getBinding.rowCountText.text = rowCount
        getBinding.columnCountText.text = columnCount
        getBinding.dateFilterCountText.text = dateFilterCount

        val dataTransferMessage = getFormattedText(
            resources,
            R.string.thermometer_instruction_data_transfer_message
        )
        getBinding.dataTransferText.text = dataTransferMessage
    }

    private fun setupClickListeners() {
        getBinding.id.setOnClickListener { onStartButtonClick(it) }
    }

    private fun onStartButtonClick(view: View?) {
        thermometerRegistrationViewModel.startRegistration(
            this,
            0
        )
    }

    private fun handleRegistrationEvent(event: RegistrationEvent?) {
        // Any other event type, and null, is ignored.
        if (event is RegistrationEvent.ReadyToRecord) {
            startRecording()
        } else if (event is RegistrationEvent.RequestLocationPermissionEvent) {
            // The outcome comes back through onRequestPermissionsResult, which acts only on
            // request code 121.
            requestPermissions(event.permissions, event.requestCode)
        } else if (event is RegistrationEvent.ConnectionRetryEvent) {
            showAudioPermissionDialog()
        }
    }

    private fun startRecording() {
        AnalyticsTracker.trackEvent(
            "TEMPERATURE_DEVICE_INTRO_SCREEN",
            "START_TEMPERATURE_RECORDING_ACTION"
        )

        val launcher = getActivityResultLauncher()
        val targetClass: Class<out Activity> = TemperatureRecordingActivity::class.java
        val intent = Intent(this, targetClass)
        // The extra carries 111, the same code that onRequestResult checks before it forwards the
        // result.
        intent.putExtra("requestCode", 111)

        launcher.launch(intent)
    }

    override fun onBackPressed() {
        // Back always reports RESULT_OK without data and closes the screen.
        setResult(RESULT_OK)
        finish()
    }

    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 111 is the request code used when launching the recording screen
        if (requestCode == 111 && resultCode == RESULT_OK) {
            // Overwrites any requestCode in the returned data with the one this screen was started
            // with, or 1 if none was given. For example, if the screen was started with
            // requestCode 5, the caller receives 5.
            if (data != null) {
                data.putExtra(
                    "requestCode",
                    intent.getIntExtra("requestCode", 1)
                )
                setResult(RESULT_OK, data)
            } else {
                setResult(RESULT_OK)
            }
            // Only a RESULT_OK for code 111 finishes the screen. Any other result leaves it open.
            finish()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 121) {
            // Only the first grant entry is checked. An empty array, as happens when the request
            // is cancelled, or a denial does nothing.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording()
            }
        }
    }
}
