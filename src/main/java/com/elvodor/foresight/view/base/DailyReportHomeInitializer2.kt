package com.elvodor.foresight.view.base

import android.content.Intent
import com.elvodor.foresight.view.module.home.HomeActivity

object DailyReportHomeInitializer2 : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
		// Same as DailyReportHomeInitializer: it only sets the daily-report-added flag.
		intent.putExtra(HomeActivity.EXTRA_DAILY_REPORT_ADDED, true)
	}
}
