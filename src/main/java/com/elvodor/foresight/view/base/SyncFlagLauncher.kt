/*
 * Intent initializer that opens the target in a new, cleared task, passes the start-sync choice,
 * and flags a newly added daily report for HomeActivity.
 */
package com.elvodor.foresight.view.base

import android.content.Intent
import com.elvodor.foresight.view.module.home.HomeActivity

class SyncFlagLauncher(private val startSync: Boolean) : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
		intent.putExtra("EXTRA_START_SYNC", startSync)
		intent.putExtra(HomeActivity.EXTRA_DAILY_REPORT_ADDED, true)
	}
}
