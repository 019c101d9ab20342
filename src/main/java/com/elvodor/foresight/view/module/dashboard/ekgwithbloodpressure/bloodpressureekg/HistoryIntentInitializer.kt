/*
 * Adds the extra that identifies the blood pressure EKG history fragment to an intent, before
 * onClick launches the history screen.
 */
package com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.bloodpressureekg

import android.content.Intent

internal object HistoryIntentInitializer : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra(
            "EXTRA_HISTORY_IDENTIFIER",
            "com.elvodor.foresight.view.module.history.ekg.fragment.BPEKGHistoryFragment"
        )
    }
}
