/*
 * Marks an intent as launched from home by setting EXTRA_IS_FROM_HOME.
 */
package com.elvodor.foresight.modules.views.home

import android.content.Intent

internal object HomeExtra : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_IS_FROM_HOME", true)
    }
}
