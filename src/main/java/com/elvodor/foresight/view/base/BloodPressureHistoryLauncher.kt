/*
 * Intent initializer that puts the blood pressure history fragment's class name into
 * EXTRA_HISTORY_IDENTIFIER.
 */
package com.elvodor.foresight.view.base

import android.content.Intent

object BloodPressureHistoryLauncher : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
		intent.putExtra(
			"EXTRA_HISTORY_IDENTIFIER",
			"com.elvodor.foresight.view.module.history.bloodpressure.BloodPressureHistoryFragment"
		)
	}
}
