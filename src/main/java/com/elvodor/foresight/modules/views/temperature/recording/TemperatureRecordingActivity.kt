/*
 * Runs a temperature recording screen. onCreate inflates the layout, binds the ViewModel, wires
 * the toolbar and the link text, subscribes to the ViewModel's LiveData and only then starts
 * recording. Status codes from statusLiveData lead either to a successful result that finishes the
 * activity or to one of the failure dialogs. Temperature values are turned into a level from 1 to
 * 5 that colors five bars. The ViewModel's `recording` flag is shared between the dialogs: the
 * unable-to-transfer dialog sets it while open, and the failure and pairing dialogs finish the
 * activity only when it is false.
 */
package com.elvodor.foresight.modules.views.temperature.recording

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.utils.extensions.setColors
import kotlinx.android.synthetic.main.activity_temperature_recording.*
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import app.analytics.AnalyticsTracker

class TemperatureRecordingActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any helper that reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var temperatureRecordingViewModel: TemperatureRecordingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_temperature_recording)
        // Scoped to this activity, so the ViewModel and its recording flag survive
        // configuration changes.
        temperatureRecordingViewModel = ViewModelProvider(this).get(TemperatureRecordingViewModel::class.java)

        // The toolbar, listeners and observers are set up before startRecording runs, so the views
        // exist and the observers are attached when the first results arrive.
        setupToolbar()
        setupClickListeners()
        underlineLinkText()
        observeViewModel()

        // Kept last so that any status or temperature the ViewModel posts is received by the
        // observers attached just above.
        temperatureRecordingViewModel.startRecording()
    }

    private fun underlineLinkText() {
        // OR-ing keeps the text's existing paint flags and only adds the underline bit; assigning
        // the constant alone would clear the others.
        tv_link_text.paintFlags = tv_link_text.paintFlags or UNDERLINE_TEXT_FLAG
    }

    // Bars up to [level] get def_blue as second color, the remaining ones bp_chart_limit_zone
    private fun updateBarLevels(level: Int) {
        // Level n gives def_blue to bars 1 through n and leaves the rest in the limit color; for
        // example, level 3 fills bars 1–3 and leaves bars 4 and 5 unfilled. Any level outside 1..5
        // matches no branch, so the bars keep their previous colors.
        when (level) {
            1 -> {
                iv_bar_level_1.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                iv_bar_level_2.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
                iv_bar_level_3.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
                iv_bar_level_4.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
                iv_bar_level_5.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
            }

            2 -> {
                iv_bar_level_1.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                iv_bar_level_2.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                iv_bar_level_3.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
                iv_bar_level_4.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
                iv_bar_level_5.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
            }

            3 -> {
                iv_bar_level_1.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                iv_bar_level_2.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                iv_bar_level_3.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                iv_bar_level_4.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
                iv_bar_level_5.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
            }

            4 -> {
                iv_bar_level_1.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                iv_bar_level_2.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                iv_bar_level_3.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                iv_bar_level_4.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                iv_bar_level_5.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
            }

            5 -> {
                iv_bar_level_1.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                iv_bar_level_2.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                iv_bar_level_3.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                iv_bar_level_4.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                iv_bar_level_5.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
            }
        }
    }

    private fun observeViewModel() {
        // Maps each status code to an outcome: 2 means no readings were received, 1 means success,
        // AUDIO_PERMISSION_ERROR opens the permission dialog, and any other value is reported as
        // an audio error.
        temperatureRecordingViewModel.statusLiveData.observe(this) { viewState ->
            when (viewState) {
                2 -> {
                    val message = resources.getString(R.string.temperature_recording_transfer_failed_no_readings)
                    showTransferFailedDialog(message)
                }
                1 -> onTransferSucceeded()
                // The permission code gets its own dialog instead of falling through to the
                // generic audio failure message in the else branch.
                AUDIO_PERMISSION_ERROR -> showPermissionDeniedDialog()
                else -> {
                    val message = resources.getString(R.string.temperature_recording_transfer_failed_audio_error)
                    showTransferFailedDialog(message)
                }
            }
        }
        // Each emitted temperature is turned into a bar level by the ViewModel and then drawn, so
        // the bars follow the latest reading.
        temperatureRecordingViewModel.temperatureLiveData.observe(this) { viewColorLevel ->
            updateBarLevels(temperatureRecordingViewModel.getLevelForTemperature(viewColorLevel))
        }
    }

    /**
     * On success this logs the event, stops recording and the auto-sync service, returns RESULT_OK
     * with the transfer flag set to true, and then closes the screen.
     */
    private fun onTransferSucceeded() {
        AnalyticsTracker.trackEvent("TEMPERATURE_MONITOR_SCREEN", "TEMPERATURE_MONITORING_SUCCESS")
        temperatureRecordingViewModel.stopRecording()
        AutoSyncForegroundService.stopSync()
        val resultCode = RESULT_OK
        val bundle = Intent()
        bundle.putExtra("extra_thermometer_data_transfer_result", true)
        // Sends back the requestCode the caller passed in. If the launching intent has none, 1 is
        // used.
        bundle.putExtra("requestCode", intent.getIntExtra("requestCode", 1))
        setResult(resultCode, bundle)
        finish()
    }

    /**
     * Opened from the underlined link. While it is showing, the recording flag is true, and both
     * the cross and the right button clear it again.
     */
    private fun showUnableToTransferDialog() {
        val title = getString(R.string.temperature_recording_unable_to_transfer_title)
        val instructionMessage = getString(R.string.temperature_recording_unable_to_transfer_instruction_message)
        val closeAction = getString(R.string.def_close_button)
        val transferModeMessage = getString(R.string.temperature_recording_transfer_mode_message)

        this.showCustomDialog(
            title = title,
            message = instructionMessage,
            rightButtonText = closeAction,
            showCloseButton = true,
            iconResId = R.drawable.temperature_recording_dialog_image,
            secondaryMessage = transferModeMessage,
            centerIconRes = R.drawable.temperature_recording_info_icon,
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onCrossClick(buttonTitle: String?) {
                    // Clearing the flag lets a later failure or pairing dialog close the activity
                    // again.
                    temperatureRecordingViewModel.recording = false
                }

                override fun onRightClick(buttonTitle: String?) {
                    temperatureRecordingViewModel.recording = false
                }
            }
        )

        // Set after showCustomDialog returns. While it stays true, dismissing the failure or
        // pairing dialog leaves the activity open instead of finishing it.
        temperatureRecordingViewModel.recording = true
    }

    private fun showTransferFailedDialog(errorMessage: String?) {
        val title = getString(R.string.temperature_recording_transfer_failed)
        this.showCustomDialog(
            title = title,
            message = errorMessage,
            showCloseButton = true,
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onCrossClick(buttonTitle: String?) {
                    // Finishes only when the unable-to-transfer dialog has not set the recording
                    // flag; otherwise just this dialog closes and the screen stays.
                    if (!temperatureRecordingViewModel.recording) {
                        finish()
                    }
                }
            }
        )
    }

    /**
     * Has only an OK button. It calls the default handler first and then finishes the activity
     * under the same recording-flag rule as the failure dialog.
     */
    private fun showPairingNotFoundDialog() {
        val title = getString(R.string.pairing_device_not_found)
        val primaryAction = getString(R.string.def_ok)
        this.showCustomDialog(
            title = title,
            rightButtonText = primaryAction,
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onRightClick(buttonTitle: String?) {
                    super.onRightClick(buttonTitle)
                    if (!temperatureRecordingViewModel.recording) {
                        finish()
                    }
                }
            }
        )
    }

    private fun setupToolbar() {
        // The Cancel action logs an analytics event, returns RESULT_OK with an intent built by
        // createRequestIntent from the caller's requestCode (1 if absent), and finishes.
        setupToolbar(toolbar, true)
        val title = getString(R.string.def_start_transfer)
        setToolbarTitle(title)
        val closeAction = getString(R.string.def_cancel)
        setupActionButton(
            text = closeAction,
            listener = {
                AnalyticsTracker.trackEvent(
                    screenName = "TEMPERATURE_DEVICE_INTRO_SCREEN",
                    actionName = "TEMPERATURE_DEVICE_INTRO_CANCEL_ACTION"
                )
                setResult(RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
                finish()
            }
        )
    }

    /**
     * Hands BaseActivity this layout's toolbar button view.
     */
    override fun getToolbarButton(): AppCompatButton {
        return toolbar_button
    }

    /**
     * Hands BaseActivity this layout's toolbar title view.
     */
    override fun getToolbarTitleView(): TextView {
        return tv_toolbar_title
    }

    private fun setupClickListeners() {
        // The link text is the only way shown here to open the unable-to-transfer dialog.
        tv_link_text.setOnClickListener {
            showUnableToTransferDialog()
        }
    }

    companion object {
        // For underline text purpose
        private const val UNDERLINE_TEXT_FLAG = 8 // Paint.UNDERLINE_TEXT_FLAG
        // The library's audio permission error (ErrorMapper.errorFromAudioCode) as its int code
        private const val AUDIO_PERMISSION_ERROR = 4099
    }
}
