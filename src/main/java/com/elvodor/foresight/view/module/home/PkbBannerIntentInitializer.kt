/*
 * Sets the PKB banner view status extra to true on an intent.
 */
package com.elvodor.foresight.view.module.home

import android.content.Intent

internal object PkbBannerIntentInitializer: (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_IS_PKB_BANNER_VIEW_STATUS", true)
    }
}
