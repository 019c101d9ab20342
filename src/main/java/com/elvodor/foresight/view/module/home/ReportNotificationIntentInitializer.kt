/*
 * Marks an intent as opened from a report-generated notification with a true extra.
 */
package com.elvodor.foresight.view.module.home

import android.content.Intent

internal object ReportNotificationIntentInitializer: (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_IS_FROM_REPORT_GENERATED_NOTIFICATION", true)
    }
}
