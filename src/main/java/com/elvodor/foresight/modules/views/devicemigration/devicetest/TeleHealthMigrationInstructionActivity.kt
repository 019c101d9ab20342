/*
 * Reuses the telehealth instruction screen for device migration, driven by the flow number and the
 * parcelable device read in readIntentExtras. In flow 1, titles, button texts, and the step 1 and
 * step 3 content are swapped for migration versions, and ready-to-pair starts
 * OCDeviceTestActivity. Every other flow deletes the stored device by UUID and then continues the
 * base pairing. A test result of OK or 201 ends this screen with that same result.
 */
package com.elvodor.foresight.modules.views.devicemigration.devicetest

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.utils.extensions.getStringFromResources
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.views.pairing.telehealth.instructions.TelehealthInstructionActivity
import com.elvodor.omronconnect.R

class TeleHealthMigrationInstructionActivity : TelehealthInstructionActivity() {

    private lateinit var viewModel: DeviceTestViewModel

    // Flow 1 runs the device test directly; flow 2 is the default when the intent has none
    private var migrationFlow: Int? = null

    /**
     * Until this runs, migrationFlow is null, so both flow checks below return false.
     */
    override fun readIntentExtras() {
        super.readIntentExtras()
        viewModel = ViewModelProvider(this).get(DeviceTestViewModel::class.java)
        // A value other than 1 or 2 makes isMigrationFlow false, yet onReadyToPair still takes its
        // non-1 branch.
        migrationFlow = intent.getIntExtra("EXTRA_DEVICE_MIGRATION_FLOW", 2)
        viewModel.device = intent.getParcelableExtra<TeleHealthDevice>("EXTRA_DEVICE")
    }

    /**
     * Flow 1 counts as a migration flow but not as a pair flow.
     */
    override fun isMigrationPairFlow(): Boolean =
        migrationFlow == 2

    override fun isMigrationFlow(): Boolean =
        migrationFlow == 1 || migrationFlow == 2

    override fun onReadyToPair() {
        when (migrationFlow) {
            1 -> {
                val intent = Intent(this, OCDeviceTestActivity::class.java).apply {
                    // This reads the local name from "EXTRA_DEVICE_LOCAL_NAME" because
                    // "EXTRA_DEVICE" here holds the parcelable TeleHealthDevice, while the test
                    // screen expects a name string under "EXTRA_DEVICE".
                    putExtra("EXTRA_DEVICE", getIntent().getStringExtra("EXTRA_DEVICE_LOCAL_NAME"))
                }
                startActivityForResult(intent, 204)
            }
            else -> {
                // This uses the device set on the view model in readIntentExtras, and it runs
                // before the base pairing starts.
                viewModel.deleteDeviceByUuid()
                super.onReadyToPair()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Results for both the test request (204) and request code 0 are handled. Any result
            // other than OK or 201 restarts the steps at 0 and renders the step
            // again.
            204, 0 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        setResult(RESULT_OK)
                        finish()
                    }
                    201 -> {
                        setResult(201)
                        finish()
                    }
                    else -> {
                        stepIndex = 0
                        renderStep()
                    }
                }
            }
        }
    }

    override fun getTitleText(defaultTitle: Int): Int {
        return if (migrationFlow == 1) R.string.oc_device_test_status_title else defaultTitle
    }

    override fun getBeginPairingButtonText(defaultText: Int): Int {
        return if (migrationFlow == 1) R.string.telehealth_migration_begin_transfer else defaultText
    }

    override fun getNextButtonText(defaultText: Int): Int {
        return if (migrationFlow == 1) R.string.telehealth_migration_reading_taken else defaultText
    }

    /**
     * In flow 1, a missing localized migration message becomes an empty string instead of the
     * default value.
     */
    override fun resolveStep1Message(value: String): String {
        return if (migrationFlow == 1) {
            getLocalizedString(viewModel.device?.migrationInstructionMessage) ?: ""
        } else value
    }

    /**
     * In flow 1, step 3 shows the device's introduction image, or an empty name when the device is
     * null.
     */
    override fun resolveStep3Image(imageName: String): String {
        return if (migrationFlow == 1) {
            viewModel.device?.introductionImage ?: ""
        } else imageName
    }

    override fun resolveBeginPairingTitle(title: String): String {
        return if (migrationFlow == 1) {
            getStringFromResources(resources, R.string.telehealth_migration_instruction)
        } else title
    }

    /**
     * In flow 1, step 1 shows migrationInstructionImage, while other flows keep the image the base
     * class passes in.
     */
    override fun resolveStep1Image(imageName: String): String {
        return if (migrationFlow == 1) {
            viewModel.device?.migrationInstructionImage ?: ""
        } else imageName
    }
}
