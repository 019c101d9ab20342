package com.elvodor.foresight.view.module.dashboard.temperature.temperaturerecording

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import utils.setColors
import databinding.ActivityTemperatureRecordingBinding
import viewmodel.TemperatureRecordingViewModel
import viewmodel.TemperatureRecordingViewModel.ViewState
import sync.BluetoothSyncManager
import app.analytics.AnalyticsTracker

class TemperatureRecordingActivity : BaseActivity() {

    private lateinit var binding: ActivityTemperatureRecordingBinding
    private lateinit var temperatureRecordingViewModel: TemperatureRecordingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTemperatureRecordingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Scoped to this activity, so the ViewModel and its isTransferActive flag survive
        // configuration changes.
        temperatureRecordingViewModel = ViewModelProvider(this).get(TemperatureRecordingViewModel::class.java)

        setupToolbar()
        setupClickListeners()
        underlineLinkText()
        observeViewModel()

        // Runs after the observers and click listeners are registered. onCreate runs again when
        // the activity is recreated, so the transfer is started again against the same
        // activity-scoped ViewModel.
        temperatureRecordingViewModel.startTransfer(this)
    }

    private fun underlineLinkText() {
        // OR-ing the flag keeps the paint flags already set on the view and adds only underlining.
        binding.tvLinkText.paintFlags = binding.tvLinkText.paintFlags or UNDERLINE_TEXT_FLAG
    }

    // Bars up to [level] get def_blue as second color, the remaining ones bp_chart_limit_zone
    private fun updateBarLevels(level: Int) {
        // Values outside 1..5 match no branch and leave the bars as they were. For example, level
        // 3 paints bars 1–3 with def_blue and bars 4–5 with bp_chart_limit_zone as their second
        // color.
        when (level) {
            1 -> {
                binding.ivBarLevel1.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                binding.ivBarLevel2.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
                binding.ivBarLevel3.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
                binding.ivBarLevel4.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
                binding.ivBarLevel5.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
            }

            2 -> {
                binding.ivBarLevel1.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                binding.ivBarLevel2.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                binding.ivBarLevel3.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
                binding.ivBarLevel4.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
                binding.ivBarLevel5.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
            }

            3 -> {
                binding.ivBarLevel1.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                binding.ivBarLevel2.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                binding.ivBarLevel3.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                binding.ivBarLevel4.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
                binding.ivBarLevel5.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
            }

            4 -> {
                binding.ivBarLevel1.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                binding.ivBarLevel2.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                binding.ivBarLevel3.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                binding.ivBarLevel4.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                binding.ivBarLevel5.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone)
                )
            }

            5 -> {
                binding.ivBarLevel1.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                binding.ivBarLevel2.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                binding.ivBarLevel3.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                binding.ivBarLevel4.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
                binding.ivBarLevel5.setColors(
                    ContextCompat.getColor(this, R.color.bp_chart_limit_zone),
                    ContextCompat.getColor(this, R.color.def_blue)
                )
            }
        }
    }

    private fun observeViewModel() {
        temperatureRecordingViewModel.state.observe(this) { viewState ->
            when (viewState) {
                is ViewState.NoReadings -> {
                    val message = resources.getString(R.string.temperature_recording_transfer_failed_no_readings)
                    showTransferFailedDialog(message)
                }
                is ViewState.TransferSucceeded -> onTransferSucceeded()
                is ViewState.AudioPermission -> showAudioPermissionDialog()
                is ViewState.PairingNotFound -> showPairingNotFoundDialog()
                is ViewState.InterruptionError -> {
                    val interruptionError = resources.getString(R.string.temperature_recording_transfer_failed_interruption_error)
                    showTransferFailedDialog(interruptionError)
                }
                else -> {
                    val message = resources.getString(R.string.temperature_recording_transfer_failed_audio_error)
                    showTransferFailedDialog(message)
                }
            }
        }
        // The raw value is mapped through the ViewModel before painting, so updateBarLevels only
        // ever sees the result of toBarLevel.
        temperatureRecordingViewModel.barLevel.observe(this) { viewColorLevel ->
            updateBarLevels(temperatureRecordingViewModel.toBarLevel(viewColorLevel))
        }
    }

    private fun onTransferSucceeded() {
        // Marks the transfer complete and stops Bluetooth sync before the result is set and the
        // screen finishes.
        AnalyticsTracker.trackEvent("TEMPERATURE_MONITOR_SCREEN", "TEMPERATURE_MONITORING_SUCCESS")
        temperatureRecordingViewModel.completeTransfer()
        BluetoothSyncManager.stopSync()
        val resultCode = RESULT_OK
        val bundle = Intent()
        // The caller reads this flag as true only on this path; the toolbar Cancel path also
        // returns RESULT_OK but builds its Intent through createRequestIntent.
        bundle.putExtra("extra_thermometer_data_transfer_result", true)
        // The request code is echoed back to the caller. It defaults to 1 when the launching
        // Intent carries none.
        bundle.putExtra("requestCode", intent.getIntExtra("requestCode", 1))
        setResult(resultCode, bundle)
        finish()
    }

    private fun showUnableToTransferDialog() {
        val title = getString(R.string.temperature_recording_unable_to_transfer_title)
        val instructionMessage = getString(R.string.temperature_recording_unable_to_transfer_instruction_message)
        val closeAction = getString(R.string.def_close_button)
        val transferModeMessage = getString(R.string.temperature_recording_transfer_mode_message)

        this.showCustomDialog(
            title = title,
            shortInstruction = instructionMessage,
            primaryAction = closeAction,
            shortInstructionVisible = true,
            image = 2131231548,
            additionalInfoMessage = transferModeMessage,
            infoIcon = 2131231546,
            listener = object : CustomDialogFragment.CustomDialogListener {
                // Both exits clear the flag, so a later failure dialog can close the activity
                // again.
                override fun onPrimaryClicked(buttonTitle: String?) {
                    temperatureRecordingViewModel.isTransferActive = false
                }

                override fun onBottomClicked(buttonTitle: String?) {
                    temperatureRecordingViewModel.isTransferActive = false
                }
            }
        )

        // Set after the dialog is requested, and reset to false by either of its buttons, so it is
        // true only while that dialog is open.
        temperatureRecordingViewModel.isTransferActive = true
    }

    private fun showTransferFailedDialog(errorMessage: String?) {
        val title = getString(R.string.temperature_recording_transfer_failed)
        this.showCustomDialog(
            title = title,
            shortInstruction = errorMessage,
            shortInstructionVisible = true,
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onPrimaryClicked(buttonTitle: String?) {
                    // Finishes only when the unable-to-transfer dialog is not open, so confirming
                    // a failure while that dialog is showing keeps the user on this screen.
                    if (!temperatureRecordingViewModel.isTransferActive) {
                        finish()
                    }
                }
            }
        )
    }

    private fun showPairingNotFoundDialog() {
        val title = getString(R.string.pairing_device_not_found)
        val primaryAction = getString(R.string.def_ok)
        this.showCustomDialog(
            title = title,
            primaryAction = primaryAction,
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onBottomClicked(buttonTitle: String?) {
                    super.onBottomClicked(buttonTitle)
                    // Same guard as the failure dialog: the activity stays open while the
                    // unable-to-transfer dialog is showing. Only the bottom action is overridden
                    // here.
                    if (!temperatureRecordingViewModel.isTransferActive) {
                        finish()
                    }
                }
            }
        )
    }

    private fun setupToolbar() {
        val toolbarView = binding.toolbar.toolbar
        toolbar(toolbarView, true)
        val title = getString(R.string.def_start_transfer)
        setToolbarTitleText(title)
        val closeAction = getString(R.string.def_cancel)
        showToolbarButton(
            buttonText = closeAction,
            hasIcon = false,
            clickListener = {
                AnalyticsTracker.trackEvent(
                    screenName = "TEMPERATURE_DEVICE_INTRO_SCREEN",
                    actionName = "TEMPERATURE_DEVICE_INTRO_CANCEL_ACTION"
                )
                setResult(RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
                finish()
            }
        )
    }

    override fun getToolbarButton(): AppCompatButton {
        return binding.toolbar.toolbarButton
    }

    override fun getToolbarTitleView(): TextView {
        return binding.toolbar.tvToolbarTitle
    }

    private fun setupClickListeners() {
        binding.tvLinkText.setOnClickListener {
            showUnableToTransferDialog()
        }
    }

    companion object {
        // For underline text purpose
        private const val UNDERLINE_TEXT_FLAG = 8 // Paint.UNDERLINE_TEXT_FLAG
    }
}
