/*
 * Intent initializer that flags a newly added daily report for HomeActivity and starts the target
 * in a new, cleared task.
 */
package com.elvodor.foresight.view.base

import android.content.Intent
import com.elvodor.foresight.view.module.home.HomeActivity

object HomeActivityLauncher : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
		intent.putExtra(HomeActivity.EXTRA_DAILY_REPORT_ADDED, true)
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
	}
}
