/*
 * Leaves the intent unchanged, for launches that need no extras.
 */
package com.elvodor.foresight.view.module.home

import android.content.Intent

internal object NoExtrasLaunchIntentInitializer: (Intent) -> Unit {
    override fun invoke(intent: Intent) {
    }
}
