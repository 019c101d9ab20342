/*
 * A callback that turns on manual entry in the view model and hides the activity's tutorial
 * overlay, the reverse of HideLoadingAction.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import com.elvodor.foresight.modules.views.home.HomeActivity

class ShowLoadingAction(
    private val activity: HomeActivity,
private val fragment: BloodPressureFragment
) : () -> Unit {
    override fun invoke() {
        fragment.getViewModel().setManualEntry(true)
        activity.tutorialOverlay?.hide()
    }
}
