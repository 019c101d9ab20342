/*
 * Shows how to take a thermometer reading, then opens TemperatureRecordingActivity once
 * RECORD_AUDIO permission is held. Request code 111 tracks the recording screen and 121 tracks the
 * permission request. An OK result from recording is passed back to this activity's caller
 * together with any data. Leaving through Back or Cancel also finishes with RESULT_OK, but with no
 * data.
 */
package com.elvodor.foresight.modules.views.home.dashboard.temperature

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.PermissionUtils
import com.elvodor.foresight.global.utils.extensions.getSpannedText
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.temperature.recording.TemperatureRecordingActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_thermometer_instruction.*

class ThermometerInstructionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thermometer_instruction)
        setToolbar()
        populateInstructions()
        setupStartTransferButton()
    }

    private fun setToolbar() {
        setToolbarTitle(getString(R.string.thermometer_instruction_how_to_take_reading_label))
        // Cancel goes through onBackPressed, so it also finishes with RESULT_OK.
        setupActionButton(text = getString(R.string.def_cancel), listener = {
            AnalyticsTracker.trackScreenAction("TEMPERATURE_DEVICE_INTRO_SCREEN", "TEMPERATURE_DEVICE_INTRO_CANCEL_ACTION")
            this.onBackPressed()
        })
    }

    override fun getTitleView(): TextView? {
        return tv_toolbar_title
    }

    override fun getActionButton(): AppCompatButton? {
        return toolbar_button
    }

    override fun onBackPressed() {
        // Reports RESULT_OK even when no recording took place, so callers can't use the result
        // code alone to tell whether a reading was taken.
        setResult(RESULT_OK)
        finish()
    }

    private fun populateInstructions() {
        // The step numbers come from integer resources and are shown as text.
        tv_thermometer_instruction_number_1.text = resources.getInteger(R.integer.grid_history_option_row_count).toString()
        tv_thermometer_instruction_number_2.text = resources.getInteger(R.integer.grid_history_option_column_count).toString()
        tv_thermometer_instruction_number_3.text = resources.getInteger(R.integer.other_history_date_filter_count).toString()
        tv_thermometer_instruction_data_transfer_message.text = resources.getSpannedText(R.string.thermometer_instruction_data_transfer_message)
    }

    private fun startRecording() {
        AnalyticsTracker.trackScreenAction("TEMPERATURE_DEVICE_INTRO_SCREEN", "START_TEMPERATURE_RECORDING_ACTION")
        val intent = Intent(this, TemperatureRecordingActivity::class.java)
        // The result comes back in onActivityResult under request code 111.
        startActivityForResult(intent, 111)
    }

    private fun setupStartTransferButton() {
        acb_start_transfer.setOnClickListener {
            // Recording starts when RECORD_AUDIO is granted; otherwise it is asked for with request 121.
            if (PermissionUtils.hasRecordAudioPermission(this)) {
                startRecording()
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    // When Android says a rationale should be shown, the dialog is shown instead
                    // of asking for the permission again.
                    showPermissionDeniedDialog()
                } else {
                    requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 121)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            111 -> {
                // Only an OK result is forwarded, with its data when there is any. Any other
                // result leaves this screen open.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        setResult(Activity.RESULT_OK, data)
                    } else {
                        setResult(Activity.RESULT_OK)
                    }
                    finish()
                }
            }
            else -> {
            }
        }
    }

    /*
       Receives the permission request result
        grantResults, the user permission granted result
    */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                         grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 121) {
             // Only one permission is requested, so only the first result is checked. An empty
             // array, which comes from an interrupted request, or a denial does nothing.
             if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording()
            }
        }
    }
}
