/*
 * Records an analytics action tagged with the session id when a transfer-wait dialog's bottom
 * button is pressed; other callbacks keep the interface's defaults.
 */
package com.elvodor.foresight.view.module.profile.connecteddevices

import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import app.analytics.AnalyticsTracker

class TelehealthErrorDialogListener : CustomDialogFragment.CustomDialogListener {
    override fun onBottomClicked(callBackData: String) {
        AnalyticsTracker.trackAction(
            "PROFILE_CONNECTED_DEVICES",
            "TELEHEALTH_DEVICE_USER_ERROR_POP_UP_ACTION",
            AnalyticsTracker.getSessionId()
        )
    }
}
