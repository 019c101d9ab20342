/*
 * Shows the get-ready screen for weight filtering, titled with the view model's scale name when it
 * has one. The set-up button either warns that a readings transfer is still running, or stops the
 * auto-sync service and opens WeightFilterSetupActivity marked as coming from a connected device.
 * The warning path logs an analytics action before showing its dialog, and SetupNowDialogListener
 * logs another when that dialog's right button is pressed.
 */
package com.elvodor.foresight.modules.views.weightfiltering

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import com.elvodor.foresight.modules.views.weightfiltering.viewmodel.ScaleInfoViewModel
import com.elvodor.omronconnect.R

class WeightFilterSetupNowActivity : BaseActivity() {
    /**
     * Created on first access, which happens in initToolbar during onCreate.
     */
    private val weightFilterSetupNowViewModel: ScaleInfoViewModel by lazy {
        ViewModelProvider(this).get(ScaleInfoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weight_filter_setup_now)

        initToolbar()
    }

    override fun getActionButton(): AppCompatButton =
        findViewById(ViewIds.toolbar_button)

    override fun getTitleView(): TextView = findViewById(ViewIds.tv_toolbar_title)

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, true)

        // With a null scale name no title is set here.
        weightFilterSetupNowViewModel.scaleName?.let { setToolbarTitle(it) }
    }

    fun onSetUpButtonClicked(view: View) {
        if (weightFilterSetupNowViewModel.isSyncBusy)
            showTransferWaitDialog()
        else {
            // Auto sync is stopped only on this path, when no transfer is busy, so the setup flow
            // starts without it running.
            AutoSyncForegroundService.stopSyncService()
            val intent = Intent(this, WeightFilterSetupActivity::class.java)
            SetupNowLaunchInitializer(intent)
            startActivity(intent, null)
        }
    }

    private fun showTransferWaitDialog() {
        AnalyticsTracker.trackScreenAction(
            screenName = "TELEHEALTH_GET_READY_TO_PAIR_SCREEN",
            actionName = "TELEHEALTH_DEVICE_USER_ERROR_READING_TRANSFER_WAIT",
            dataMap = AnalyticsTracker.telehealthProperties()
        )

        showCustomDialog(
            message = getString(R.string.def_readings_transfer_wait),
            rightButtonText = getString(R.string.def_ok),
            listener = SetupNowDialogListener()
        )
    }
}
