/*
 * An intent configurator that stores its constructor flag in the intent under the IS_PAIRING_FLOW
 * extra key.
 */
package com.elvodor.foresight.view.module.home

import android.content.Intent

internal class PairingFlowExtraSetter(private val isPairingFlow: Boolean) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("IS_PAIRING_FLOW", isPairingFlow)
    }
}
