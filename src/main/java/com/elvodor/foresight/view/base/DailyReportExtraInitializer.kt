/*
 * Intent initializer that stores the given daily report, which may be null, under
 * EXTRA_DAILY_REPORT.
 */
package com.elvodor.foresight.view.base

import android.content.Intent
import ke.DailyReportData

class DailyReportExtraInitializer(private val dailyReport: DailyReportData?) :
	(Intent) -> Unit {
	override fun invoke(intent: Intent) {
		intent.putExtra("EXTRA_DAILY_REPORT", dailyReport)
	}
}
