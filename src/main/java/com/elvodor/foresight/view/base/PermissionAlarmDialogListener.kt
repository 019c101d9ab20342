/*
 * Alarm-and-reminder permission dialog listener; both overrides run the default handling first.
 */
package com.elvodor.foresight.view.base

import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import jd.AppUtils
import rc.AlarmPermissionState
import app.analytics.AnalyticsTracker

class PermissionAlarmDialogListener(private val screenName: String) :
	CustomDialogFragment.ActionListener {
	override fun onSecondaryClick(key: String?) {
		super.onSecondaryClick(key)
		// The secondary button sets AlarmPermissionState's asked flag.
		AlarmPermissionState.setAsked(true)
	}

	override fun onBottomClicked(key: String?) {
		super.onBottomClicked(key)
		// The bottom button resets the alarm reminder state and logs a cancel event under the
		// given screen name.
		AppUtils.resetAlarmReminderState()
		AnalyticsTracker.trackEvent(screenName, "PERMISSION_ALARM_AND_REMINDER_POP_UP_CANCEL")
	}

}
