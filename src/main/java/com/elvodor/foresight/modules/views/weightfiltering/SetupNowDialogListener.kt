package com.elvodor.foresight.modules.views.weightfiltering

import app.common.core.helpers.analytics.AnalyticsHelper
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment

/**
 * The right-button click only records an analytics event and does nothing else.
 */
class SetupNowDialogListener : CustomDialogFragment.DialogListener {
    override fun onRightClick(source: String?) {
        AnalyticsHelper.record(
            screen = "PROFILE_CONNECTED_DEVICES",
            event = "TELEHEALTH_DEVICE_USER_ERROR_POP_UP_ACTION",
            properties = AnalyticsHelper.telehealthProperties()
        )
    }
}
