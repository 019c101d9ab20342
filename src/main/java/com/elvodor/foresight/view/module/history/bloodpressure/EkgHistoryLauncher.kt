/*
 * Fills a launch intent with a history identifier naming the BP EKG history fragment class and the
 * reading date given at construction.
 */
package com.elvodor.foresight.view.module.history.bloodpressure

import android.content.Intent

private class EkgHistoryLauncher(private val readingDate: Long) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra(
            "EXTRA_HISTORY_IDENTIFIER",
            "com.elvodor.foresight.view.module.history.ekg.fragment.BPEKGHistoryFragment"
        )
        intent.putExtra("EXTRA_BP_READING_DATE", readingDate)
    }
}
