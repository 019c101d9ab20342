/*
 * Handles the in-app messaging dialog's close and action callbacks: both clear AppState's
 * in-app-message-shown flag and log analytics events, and the action path alerts when the
 * message's action is unsupported.
 */
package com.elvodor.foresight.view.base

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.notification.NotificationResponse
import com.elvodor.foresight.view.module.inappmessagingnotification.InAppMessagingNotificationDialogFragment
import com.elvodor.omronconnect.R
import jd.AppUtils
import kc.AppState
import app.analytics.AnalyticsTracker

class InAppMessageDialogListener(
	private val messageId: String,
	private val response: NotificationResponse,
	private val activity: BaseActivity
) : InAppMessagingNotificationDialogFragment.Callback {
	/**
	 * The close label uses AppState's current message id, not the constructor's messageId.
	 */
	override fun onDismissed(key: String?) {
		AnalyticsTracker.trackEvent(
			"IN_APP_POP_UP_SCREEN",
			"IN_APP_CLOSE_POP_UP_ACTION",
			AnalyticsTracker.formatLabel(AppState.getCurrentInAppMessageId())
		)
		AppState.setInAppMessageShown(false)
	}

	override fun onActionTriggered(key: String?) {
		AppState.setInAppMessageShown(false)
		AnalyticsTracker.trackEvent(
			"IN_APP_POP_UP_SCREEN",
			"IN_APP_DONE_ACTION",
			AnalyticsTracker.formatLabel(messageId)
		)
		// Null or empty actions skip the support check; an unsupported action only shows an alert,
		// and the link-open event below is still logged.
		response.action?.takeUnless { it.isEmpty() }?.let { action ->
			if (!AppUtils.isActionSupported(activity, response.action)) {
				activity.showAlertDialog(
					activity.getString(R.string.dialog_title_no_supported_app),
					positiveButtonString = activity.getString(R.string.def_ok)
				)
			}
		}
		AnalyticsTracker.trackEvent(
			"IN_APP_POP_UP_SCREEN",
			"IN_APP_CONTENT_LINK_OPEN_ACTION",
			AnalyticsTracker.formatLabel(messageId)
		)
	}
}
