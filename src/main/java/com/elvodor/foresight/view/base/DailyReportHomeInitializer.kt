/*
 * Intent initializer that only sets HomeActivity's daily-report-added flag to true and adds no
 * task flags.
 */
package com.elvodor.foresight.view.base

import android.content.Intent
import com.elvodor.foresight.view.module.home.HomeActivity

object DailyReportHomeInitializer : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
		intent.putExtra(HomeActivity.EXTRA_DAILY_REPORT_ADDED, true)
	}
}
