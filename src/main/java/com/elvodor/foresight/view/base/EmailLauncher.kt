/*
 * Intent initializer that hands over the stored user email and opens the target in a new, cleared
 * task.
 */
package com.elvodor.foresight.view.base

import android.content.Intent
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

object EmailLauncher : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
		val userPreferences = UserPreferences(ForesightApplication.appContext)
		intent.putExtra("EMAIL", userPreferences.email)
		// The email is consumed only after being copied into the extra; a null email is skipped.
		userPreferences.email?.let {
			userPreferences.consumeEmail(it)
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
	}
}
