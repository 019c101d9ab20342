/*
 * Intent initializer that sets the help screen's toolbar title from the activity's help FAQs
 * string resource.
 */
package com.elvodor.foresight.view.base

import android.content.Intent
import com.elvodor.omronconnect.R

class HelpFaqsLauncher(private val activity: BaseActivity) : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
		intent.putExtra(
			"EXTRA_HELP_TOOLBAR_TITLE",
			activity.getString(R.string.help_faqs_title)
		)
	}
}
