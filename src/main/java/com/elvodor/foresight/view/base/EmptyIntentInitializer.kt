/*
 * Intent initializer that leaves the intent unchanged, adding no extras or flags.
 */
package com.elvodor.foresight.view.base

import android.content.Intent

object EmptyIntentInitializer : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
	}
}
