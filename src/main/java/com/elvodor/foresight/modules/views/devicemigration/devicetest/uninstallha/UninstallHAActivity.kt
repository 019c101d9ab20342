/*
 * Holds the device-migration flow until the Heart Advisor package is removed or the user skips.
 * The confirm button checks whether the package is installed. If it is, a confirmation dialog
 * either skips ahead or starts an uninstall, and onResume repeats the check so that returning from
 * the uninstall prompt moves on once the package is gone. Moving on opens either the telehealth or
 * the device-test instruction screen, chosen by an intent flag, and finishes this screen. The
 * toolbar Skip button instead returns RESULT_OK to the caller.
 */
package com.elvodor.foresight.modules.views.devicemigration.devicetest.uninstallha

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.extensions.buildHelpLinkText
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.devicemigration.devicetest.OCDeviceTestInstructionActivity
import com.elvodor.foresight.modules.views.devicemigration.devicetest.TeleHealthMigrationInstructionActivity
import com.elvodor.omronconnect.R

class UninstallHAActivity : BaseActivity() {

    private lateinit var viewModel: UninstallHAViewModel

    override fun getTitleView(): TextView? = findViewById<TextView>(ViewIds.tv_toolbar_title)
    override fun getActionButton(): AppCompatButton? = findViewById<AppCompatButton>(ViewIds.toolbar_button)

    /**
     * This runs on every resume, including the first one, so when the package is already absent
     * the screen hands off at once without waiting for a tap.
     */
    private fun proceedIfUninstalled() {
        if (!viewModel.isHeartAdvisorInstalled()) {
            proceedToNextScreen()
        }
    }

    private fun launchDeviceTestInstructions() {
        val intent = Intent(this, OCDeviceTestInstructionActivity::class.java).apply {
            putExtra("EXTRA_DEVICE", getIntent().getStringExtra("EXTRA_DEVICE"))
            // FORWARD_RESULT makes the started screen deliver its result to whoever launched this
            // activity, because this one finishes right after.
            flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
        }

        startActivity(intent, null)
    }

    private fun launchTeleHealthInstructions(){

        val intent = Intent(this, TeleHealthMigrationInstructionActivity::class.java).apply {
            putExtra(
                "EXTRA_DEVICE_MIGRATION_FLOW",
                1
            )
            putExtra("EXTRA_DEVICE_LOCAL_NAME", getIntent().getStringExtra("EXTRA_DEVICE_LOCAL_NAME"))
            // The device is looked up from the local-name extra; with no local name the value put
            // here is null.
            putExtra("EXTRA_DEVICE", getIntent().getStringExtra("EXTRA_DEVICE_LOCAL_NAME")?.run { DeviceListManager.getTeleHealthDeviceFromLocalName(this) })
            flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
        }

        startActivity(intent, null)
    }

    private fun proceedToNextScreen() {
        if(intent.getBooleanExtra("EXTRA_IS_TELEHEALTH",false)){
            launchTeleHealthInstructions()
        }else{
            launchDeviceTestInstructions()
        }
        // Finishing here keeps this screen out of the back stack, so going back from the
        // instruction screen skips it.
        finish()
    }

    private fun setupMessageText(){
        findViewById<AppCompatTextView>(ViewIds.actv_uninstall_ha_title).apply {
            text = ForesightApplication.instance.getString(R.string.uninstall_ha_message).buildHelpLinkText(R.drawable.ic_error_outline_small_primary, R.string.placeholder_help_label, false){
                val message = getString(R.string.dialog_uninstall_ha_message)
                showMessageDialog(message = message, isCancelable = true)
            }
        }

        findViewById<AppCompatTextView>(ViewIds.actv_uninstall_ha_title).apply {
            // Without LinkMovementMethod the help link span would not react to taps; the
            // transparent highlight hides the tap highlight colour.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT

        }

    }

    private fun initToolbar(){
        setupToolbar(findViewById(ViewIds.toolbar), showBackButton = true)
        setTitleText(R.string.information_title)
        // Skip bypasses the instruction screens entirely and reports success straight to the
        // caller.
        setupActionButton(
            visible = true,
            text = getString(R.string.def_skip),
            false,
            listener = {
                setResult(RESULT_OK)
                finish()
            }
        )
    }

    private fun showConfirmUninstallDialog(){
        showMessageDialog(message = getString(R.string.dialog_confirm_uninstall_ha_message), negativeButtonText = getString(R.string.def_skip), positiveButtonText = getString(R.string.def_uninstall_label), isCancelable = true, listener = object : CustomDialogFragment.DialogListener {
            // In this dialog the left button is Skip, so it continues without uninstalling.
            override fun onLeftClick(data: String?) {
                super.onLeftClick(data)
                proceedToNextScreen()
            }

            override fun onRightClick(data: String?) {
                super.onRightClick(data)
                // requestUninstallIfInstalled returns true only when the package is already gone;
                // otherwise it starts the uninstall and returns false, and onResume does the
                // follow-up check.
                if(viewModel.requestUninstallIfInstalled()) proceedIfUninstalled()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uninstall_ha)
        viewModel = ViewModelProvider(this)[UninstallHAViewModel::class.java]

        initToolbar()

        setupMessageText()

        findViewById<AppCompatButton>(ViewIds.btn_confirm).apply {
            setOnClickListener {
                if(viewModel.isHeartAdvisorInstalled()){
                    showConfirmUninstallDialog()
                }else{
                    proceedToNextScreen()
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        proceedIfUninstalled()

    }
}
