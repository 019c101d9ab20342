/*
 * A no-argument callback that records the add-note analytics action and then hides the host
 * activity's loading indicator.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import app.analytics.AnalyticsTracker

internal class AddNoteAnalyticsAction(
    private val fragment: EKGHistoryFragment
) : Function0<Unit> {

    override fun invoke() {
        // The screen name depends on the tab: exactly "EKG" gives the EKG-only screen, and any
        // other tab name gives the combined one.
        AnalyticsTracker.trackAction(
            if (fragment.tabName == "EKG") {
                "HISTORY_EKG_SCREEN"
            } else {
                "HISTORY_BP+EKG_SCREEN"
            },
            "HISTORY_EKG_EDIT_ADD_NOTE_POP_UP_ACTION"
        )
        fragment.baseActivity.hideLoadingIndicator()
    }

}
