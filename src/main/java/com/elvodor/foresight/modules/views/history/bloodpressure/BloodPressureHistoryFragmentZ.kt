package com.elvodor.foresight.modules.views.history.bloodpressure

import android.content.Intent

/**
 * Extras for showing the BP EKG history at [date]
 */
fun onAverageClickOf(date: Long): (Intent.() -> Unit) = {
    putExtra(
        "EXTRA_HISTORY_IDENTIFIER",
        "com.elvodor.foresight.modules.views.history.ekg.BPEKGHistoryFragment"
    )
    // set date for BPEKGHistoryFragment
    putExtra("EXTRA_BP_READING_DATE", date)
}
