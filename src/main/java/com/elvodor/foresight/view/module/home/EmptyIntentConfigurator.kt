/*
 * A reusable intent configurator that leaves every intent it receives unchanged.
 */
package com.elvodor.foresight.view.module.home

import android.content.Intent

internal val EmptyIntentConfigurator = object : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // do nothing
    }
}
