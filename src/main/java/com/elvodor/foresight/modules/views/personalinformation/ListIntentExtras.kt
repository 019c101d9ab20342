/*
 * Fills a launch Intent with five extras: a from-list flag set to true, the chosen device, and the
 * activity's profile, pairing and migration flow flags.
 */
package com.elvodor.foresight.modules.views.personalinformation

import android.content.Intent
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice

/**
 * Implemented as a function type, so it can be passed anywhere an (Intent) -> Unit setup block is
 * expected. The activity flags are read when invoke runs, not when the object is built.
 */
internal class ListIntentExtras(
    private val device: IxdadexDevice,
    private val activity: PersonalInformationActivity
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_IS_FROM_LIST", true)
        intent.putExtra("EXTRA_DEVICE", device)
        intent.putExtra("EXTRA_IS_FROM_PROFILE", activity.isFromProfile)
        intent.putExtra("EXTRA_IS_RPM_PAIR_FLOW", activity.isPairingFlow)
        intent.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", activity.isOcUsMigrationPairFlow)
    }
}
