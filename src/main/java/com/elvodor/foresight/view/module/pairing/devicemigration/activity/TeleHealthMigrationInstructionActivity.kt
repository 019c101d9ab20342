/*
 * Reuses the telehealth instruction screen for device migration, with behaviour keyed by
 * migrationFlow. That value comes from "EXTRA_DEVICE_MIGRATION_FLOW" and defaults to 2. In flow 1,
 * the resolve hooks swap the base title, texts and images for migration ones taken from the view
 * model's DeviceInfo, and the pairing step opens OCDeviceTestActivity. Other flows keep the base
 * values and pairing. initViews must run before any hook, because it sets both migrationFlow and
 * the view model.
 */
package com.elvodor.foresight.view.module.pairing.devicemigration.activity

import android.content.Intent
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.module.pairing.telehealth.TelehealthInstructionActivity
import com.elvodor.omronconnect.R
import jd.AppUtils
import od.ResourceStrings
import qh.TeleHealthMigrationViewModel
import s9.DeviceInfo

class TeleHealthMigrationInstructionActivity :
    TelehealthInstructionActivity() {

    private lateinit var viewModel: TeleHealthMigrationViewModel
    /**
     * Stays null until initViews runs. While null, every flow-1 check fails, so the hooks return
     * their base values.
     */
    private var migrationFlow: Int? = null
    override fun initViews() {
        super.initViews()
        viewModel = ViewModelProvider(this)[TeleHealthMigrationViewModel::class.java]
        migrationFlow = intent.getIntExtra("EXTRA_DEVICE_MIGRATION_FLOW", 2)
        viewModel.setDevice(
            if (AppUtils.isTiramisuOrAbove()) {
                intent.getParcelableExtra("EXTRA_DEVICE", DeviceInfo::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>("EXTRA_DEVICE") as? DeviceInfo
            }
        )
    }

    override fun isPairingMode(): Boolean {
        // For example, the default 2 gives true, while 3 or a null flow gives false.
        return migrationFlow == 1 || migrationFlow == 2
    }

    /**
     * RESULT_OK and 201 are forwarded with the caller's request code. Any other result code
     * restarts the instructions at step 0.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            0, 204 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        setResult(
                            RESULT_OK,
                            createRequestIntent(
                                intent.getIntExtra(
                                    "requestCode",
                                    1
                                )
                            )
                        )
                        finish()
                    }

                    201 -> {
                        setResult(
                            201,
                            createRequestIntent(intent.getIntExtra("requestCode", 1))
                        )
                        finish()
                    }
                    else -> {
                        setStepIndex(0)
                        updateStep()
                    }
                }
            }
        }
    }

    override fun launchPairingScreen() {
        // Flows other than 1 clear the view model's state before handing off to the base pairing
        // flow.
        if (migrationFlow != 1) {
            viewModel.reset()
            super.launchPairingScreen()
            return
        }

        // The test screen receives the local-name string as its "EXTRA_DEVICE", and its result
        // returns here under code 204.
        getActivityResultLauncher().launch(
            Intent(this, OCDeviceTestActivity::class.java)
                .putExtra(
                    "EXTRA_DEVICE",
                    intent.getStringExtra("EXTRA_DEVICE_LOCAL_NAME")
                ).putExtra("requestCode", 204)
        )

    }

    override fun resolveImageName(imageName: String): String {
        // In flow 1, the base image name is ignored. A missing device or image name yields an
        // empty string.
        if (migrationFlow == 1) {
            viewModel.device?.imageName?.let {
                return it
            }
            return ""
        }
        return imageName
    }

    override fun resolveTitle(title: String): String {
        if (migrationFlow == 1) {
            return ResourceStrings.getResourceString(resources, R.string.telehealth_migration_instruction)
        }
        return title
    }

    override fun resolveValue(value: String): String {
        if (migrationFlow == 1) {
            // In flow 1, the trimmed display name is used, or an empty string when the device or
            // name is absent.
            return AppUtils.trimOrNull(viewModel.device?.displayName) ?: ""
        }
        return value
    }

    override fun resolveBeginPairingText(resId: Int): Int {
        if (migrationFlow == 1) {
            return R.string.telehealth_migration_begin_transfer
        }
        return resId
    }

    override fun resolveGuideImage(imageName: String): String {
        // In flow 1, the guide image comes from the device, falling back to an empty string just
        // as resolveImageName does.
        if (migrationFlow == 1) {
            viewModel.device?.guideImage?.let {
                return it
            }
            return ""
        }
        return imageName
    }

    override fun resolveResString(resId: Int): Int {
        if (migrationFlow == 1) {
            return R.string.oc_device_test_status_title
        }
        return resId
    }
    override fun resolveNextText(resId: Int): Int {
        if (migrationFlow == 1) {
            return R.string.telehealth_migration_reading_taken
        }
        return resId
    }
    override fun isRetryFlow(): Boolean {
        // Also true for the default value, since a missing extra reads as 2.
        return migrationFlow == 2
    }

}
