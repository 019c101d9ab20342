/*
 * Intent configurer that sets EXTRA_IS_PKB_BANNER_VIEW_STATUS to true.
 */
package com.elvodor.foresight.modules.views.home

import android.content.Intent

internal object PkbBannerExtra : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_IS_PKB_BANNER_VIEW_STATUS", true)
    }
}
