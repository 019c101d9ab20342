/*
 * Works as a no-argument callback that posts a local, in-process broadcast carrying only the
 * AFIB_SETTINGS_ACTION action.
 */
package com.elvodor.foresight.view.base

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvodor.foresight.global.app.ForesightApplication

object AfibSettingsBroadcaster : () -> Unit {
	override fun invoke() {
		sendAfibSettingsBroadcast()
	}

	private fun sendAfibSettingsBroadcast() {
		val intent = Intent("AFIB_SETTINGS_ACTION")
		// Uses the application context, so sending needs no activity.
		LocalBroadcastManager.getInstance(ForesightApplication.appContext)
			.sendBroadcast(intent)
	}
}
