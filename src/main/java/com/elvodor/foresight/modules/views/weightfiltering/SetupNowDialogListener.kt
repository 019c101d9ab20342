/*
 * Records an analytics screen action for the connected-devices profile screen, with telehealth
 * properties, when the right button of the dialog it is attached to is clicked.
 */
package com.elvodor.foresight.modules.views.weightfiltering

import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment

class SetupNowDialogListener : CustomDialogFragment.DialogListener {
    override fun onRightClick(source: String?) {
        AnalyticsTracker.trackScreenAction(
            screenName = "PROFILE_CONNECTED_DEVICES",
            actionName = "TELEHEALTH_DEVICE_USER_ERROR_POP_UP_ACTION",
            dataMap = AnalyticsTracker.telehealthProperties()
        )
    }
}
