/*
 * Shows an information screen with an uninstall button that leads to one of two instruction
 * screens, picked by the EXTRA_IS_TELEHEALTH intent extra. The button opens a confirmation dialog
 * or goes straight on, depending on viewModel.isConfirmationRequired. onResume checks the same
 * flag, so the screen moves on by itself whenever confirmation is no longer required. Both
 * instruction screens are started with FLAG_ACTIVITY_FORWARD_RESULT and this activity then
 * finishes, so its caller gets the result from the next screen. Skip instead returns RESULT_OK
 * directly.
 */
package com.elvodor.foresight.view.module.ocmigration

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import bc.DeviceHelper
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.pairing.devicemigration.activity.OCDeviceTestInstructionActivity
import com.elvodor.foresight.view.module.pairing.devicemigration.activity.TeleHealthMigrationInstructionActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import nb.UninstallHABinding
import od.ResourceStrings
import qh.UninstallHAViewModel

class UninstallHAActivity : BaseActivity() {

    /**
     * Same nullable binding pattern as other screens: valid only between onCreate and onDestroy.
     */
    private var binding: UninstallHABinding? = null
    private lateinit var viewModel: UninstallHAViewModel


    private fun getBinding(): UninstallHABinding {
        return binding!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UninstallHABinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        viewModel = ViewModelProvider(this)[UninstallHAViewModel::class.java]

        setupToolbar()
        setupDescription()

        getBinding().uninstallButton.setOnClickListener {
            if (viewModel.isConfirmationRequired) {
                showConfirmUninstallDialog()
            } else {
                proceedToInstructions()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Also runs on the first resume right after onCreate, so if no confirmation is required at
        // that point the screen proceeds and finishes without any tap.
        checkPendingState()
    }

    override fun getToolbarButton(): AppCompatButton? {
        return getBinding().toolbarSmart.toolbarButton
    }

    override fun getToolbarTitleView(): TextView? {
        return getBinding().toolbarSmart.tvToolbarTitle
    }

    /**
     * Setup the toolbar
     */
    private fun setupToolbar() {
        setupToolbar(getBinding().toolbarSmart.toolbar, true)
        setToolbarTitle(R.string.information_title)
        // Skip returns RESULT_OK with an intent built from the "requestCode" extra, which defaults
        // to 1 when absent.
        setToolbarButton(true, getString(R.string.def_skip), false) {
            setResult(
                Activity.RESULT_OK,
                createRequestIntent(intent.getIntExtra("requestCode", 1))
            )
            finish()
        }
    }

    /**
     * Setup the description text with its help link
     */
    private fun setupDescription() {
        // The description gets a clickable info icon whose tap opens a dialog with further text.
        getBinding().descriptionTextView.text = ResourceStrings.addClickableIcon(
            ResourceStrings.getFormattedString(resources, R.string.uninstall_ha_message),
            R.drawable.ic_info_tooltip,
            R.string.placeholder_help_label,
            false
        ) {
            showCustomDialog(
                message = ResourceStrings.getFormattedString(resources, R.string.dialog_uninstall_ha_message),
                hasCustomBackground = true
            )
        }

        // Clickable spans only receive taps with LinkMovementMethod set; highlight color 0 makes
        // the tap highlight transparent.
        getBinding().descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
        getBinding().descriptionTextView.highlightColor = 0
    }

    /**
     * Show confirmation dialog
     */
    private fun showConfirmUninstallDialog() {
        showCustomDialog(
            message = ResourceStrings.getFormattedString(resources, R.string.dialog_confirm_uninstall_ha_message),
            primaryButtonTitle = getString(R.string.def_skip),
            secondaryButtonTitle = getString(R.string.def_uninstall_label),
            hasCustomBackground = true,
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onSecondaryClick(tag: String) {
                    super.onSecondaryClick(tag)
                    // The uninstall-labelled button goes straight on without checking the view
                    // model again.
                    proceedToInstructions()
                }

                override fun onBottomClicked(tag: String) {
                    super.onBottomClicked(tag)
                    // The flag is re-checked only when a pending state exists; otherwise the
                    // dialog just closes and the user stays here.
                    if (viewModel.hasPendingState) {
                        checkPendingState()
                    }
                }
            }
        )
    }

    /**
     * Proceed once no confirmation is required any more.
     */
    private fun checkPendingState() {
        if (!viewModel.isConfirmationRequired) {
            proceedToInstructions()
        }
    }

    /**
     * Proceed to the appropriate instruction screen
     */
    private fun proceedToInstructions() {
        // Without the extra the value defaults to false, so the device-test screen is the default.
        if (intent.getBooleanExtra("EXTRA_IS_TELEHEALTH", false)) {
            openTeleHealthInstructions()
        } else {
            openDeviceTestInstructions()
        }
        // Finishing here, after the launch, lets FORWARD_RESULT pass the next screen's result back
        // to this activity's caller.
        finish()
    }

    /**
     * Open instruction screen for tele health flow
     */
    private fun openTeleHealthInstructions() {
        launchActivity<TeleHealthMigrationInstructionActivity> {
            putExtra("EXTRA_DEVICE_MIGRATION_FLOW", 1)
            // The local name is passed on as is and also used to look up the device; if the extra
            // is missing, EXTRA_DEVICE is null.
            putExtra("EXTRA_DEVICE_LOCAL_NAME", this@UninstallHAActivity.intent.getStringExtra("EXTRA_DEVICE_LOCAL_NAME"))
            putExtra("EXTRA_DEVICE", this@UninstallHAActivity.intent.getStringExtra("EXTRA_DEVICE_LOCAL_NAME")?.let { DeviceHelper.findDeviceByLocalName(it) })
            // setFlags replaces any flags already on this intent rather than adding to them.
            setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        }
    }

    /**
     * Open instruction screen for device test flow
     */
    private fun openDeviceTestInstructions() {
        launchActivity<OCDeviceTestInstructionActivity> {
            // Unlike the telehealth path, EXTRA_DEVICE is forwarded as the raw string extra with
            // no device lookup.
            putExtra("EXTRA_DEVICE", this@UninstallHAActivity.intent.getStringExtra("EXTRA_DEVICE"))
            setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        }
    }
}
