/*
 * Holds one shared function that adds the clear-top flag to an intent, applied in place through
 * apply.
 */
package com.elvodor.foresight.view.module.pairing.thermometer

import android.content.Intent

/**
 * Adds [Intent.FLAG_ACTIVITY_CLEAR_TOP] to an [Intent].
 */
internal object ClearTopIntentConfigurer : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
    }
}
