/*
 * An intent step that stores the report as an extra under the key EXTRA_DAILY_REPORT.
 */
package com.elvodor.foresight.global.view.base

import android.content.Intent
import app.report.model.DailyReport

class DailyReportIntentSetter(private val report: DailyReport) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_DAILY_REPORT", report)
    }
}
