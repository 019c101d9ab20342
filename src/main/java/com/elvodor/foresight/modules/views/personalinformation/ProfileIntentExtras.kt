/*
 * Fills a launch Intent with the activity's profile, pairing and migration flow flags and the
 * chosen device. These are the same extras ListIntentExtras sets, without the from-list flag.
 */
package com.elvodor.foresight.modules.views.personalinformation

import android.content.Intent
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice

internal class ProfileIntentExtras(
    private val device: IxdadexDevice,
    private val activity: PersonalInformationActivity
) : (Intent) -> Unit {
    /**
     * The three flags are read from the activity at the moment invoke runs.
     */
    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_IS_FROM_PROFILE", activity.isFromProfile)
        intent.putExtra("EXTRA_IS_RPM_PAIR_FLOW", activity.isPairingFlow)
        intent.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", activity.isOcUsMigrationPairFlow)
        intent.putExtra("EXTRA_DEVICE", device)
    }
}
