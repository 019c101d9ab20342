/*
 * Gives weight-filtering screens two exits, each starting another activity and finishing this one.
 * One returns to the connected-devices screen; the other opens home in a fresh task with pairing
 * flags, passing on the restart-pairing flag and device from this activity's own intent.
 */
package com.elvodor.foresight.modules.views.weightfiltering

import android.content.Intent
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity

abstract class WeightFilteringBaseActivity : BaseActivity() {
    fun navigateToConnectedDevices() {
        val intent = Intent(this, ConnectedDevicesActivity::class.java).apply {
            // If a ConnectedDevicesActivity is already in the stack, the activities above it are
            // removed.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
        finish()
    }

    fun navigateToHome() {
        val intent = Intent(this, HomeActivity::class.java).apply {
            putExtra("IS_PAIR_FLOW", true)
            putExtra("IS_THERMOMETER_DEVICE_PAIRED", true)
            putExtra(
                "EXTRA_IS_RESTART_PAIRING",
                this@WeightFilteringBaseActivity.intent.getBooleanExtra(
                    "EXTRA_IS_RESTART_PAIRING",
                    false
                )
            )
            putExtra("EXTRA_DEVICE", this@WeightFilteringBaseActivity.intent.getParcelableExtra<IxdadexDevice>("EXTRA_DEVICE"))
            // Used with NEW_TASK, this empties the current task, so back cannot return to the
            // filtering screens.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        finish()
    }
}
