/*
 * Intent initializer with the same effect as BloodPressureHistoryLauncher: it stores the history
 * fragment class name as EXTRA_HISTORY_IDENTIFIER.
 */
package com.elvodor.foresight.view.base

import android.content.Intent

object BloodPressureHistoryLauncherAlt : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
		intent.putExtra(
			"EXTRA_HISTORY_IDENTIFIER",
			"com.elvodor.foresight.view.module.history.bloodpressure.BloodPressureHistoryFragment"
		)
	}
}
