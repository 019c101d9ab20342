/*
 * Shows pulse oximeter pairing instructions before pairing continues. onCreate reads the launch
 * extras first, because the toolbar and the forwarded intent both depend on them. The next button
 * records an analytics action and then starts NonTelehealthInstructionActivity with the same flags
 * and device. The toolbar action button either returns a result code to the caller or restarts at
 * HomeActivity, and it always finishes this activity.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.NonTelehealthInstructionActivity
import com.elvodor.omronconnect.R

class PulseOximeterInstructionActivity : BaseNonTelehealthActivity()
{
    /**
     * Read from the launch intent and forwarded unchanged to the next screen.
     */
    private var migrationPairFlow: Boolean = false

    private fun readIntentExtras()
    {
        // Each missing boolean extra defaults to false.
        migrationPairFlow = intent.getBooleanExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false)

        setFromProfile(intent.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false))
        selectedItem = intent.getParcelableExtra("EXTRA_DEVICE")
        setFromOxygenDashboard(intent.getBooleanExtra("IS_FROM_OXYGEN_DASHBOARD", false))
    }

    private fun setupNextButton()
    {
        findViewById<AppCompatButton>(ViewIds.bt_next).setOnClickListener {
            // The action is tracked before moving on, so every tap is recorded.
            AnalyticsTracker.trackScreenAction(getAnalyticsScreenName(), "DEVICE_PAIRING_NEXT_ACTION", getAnalyticsProperties())
            onReadyToPair()
        }
    }

    override fun onReadyToPair()
    {
        val intent = Intent(this, NonTelehealthInstructionActivity::class.java).apply {
            putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile())
            putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", migrationPairFlow)
            // The cast fails if no IxdadexDevice was selected.
            putExtra("EXTRA_DEVICE", selectedItem as IxdadexDevice)
            putExtra("IS_FROM_OXYGEN_DASHBOARD", isFromOxygenDashboard())
        }

        // Request code 0 starts the next screen for a result.
        startActivityForResult(intent, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pulse_oximeter_instruction)
        // Must come before setupToolbar, which checks isFromProfile and isFromOxygenDashboard.
        readIntentExtras()
        setupToolbar()
        setupNextButton()
    }

    override fun setupToolbar()
    {
        super.setupToolbar()

        findViewById<Toolbar>(ViewIds.toolbar)?.let {
           // The second argument is false only when this screen was opened from the oxygen
           // dashboard.
           setupToolbar(it, !isFromOxygenDashboard())
        }

        setTitleText(R.string.device_selection_device_pairing)

        // Shows the cancel label when opened from the profile or the oxygen dashboard, and the
        // skip label otherwise.
        setupActionButton(text = when {
            isFromProfile() || isFromOxygenDashboard() -> getString(R.string.def_cancel)
            else -> getString(R.string.def_skip)
        })
        {
            when
            {
                // The profile check comes first, so result 100 wins when both flags are set.
                isFromProfile() -> setResult(100)
                isFromOxygenDashboard() -> setResult(150)

                else -> {
                    // With neither flag set, the task is cleared and HomeActivity becomes its new
                    // root.
                    val intent = Intent(this, HomeActivity::class.java)
                            .apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            }

                    startActivity(intent)
                }
            }

            // Runs after every branch, so the button always closes this screen.
            finish()
        }
    }
}
