/*
 * Writes the given pairing-flow flag into an intent under IS_PAIRING_FLOW, as an
 * intent-configuring function.
 */
package com.elvodor.foresight.modules.views.home

import android.content.Intent

internal class PairingFlowExtra(private val isPairingFlow: Boolean) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("IS_PAIRING_FLOW", isPairingFlow)
    }
}
