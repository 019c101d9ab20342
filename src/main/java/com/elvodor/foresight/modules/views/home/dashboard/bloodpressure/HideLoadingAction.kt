/*
 * A callback that turns off manual entry in the fragment's view model, then shows the activity's
 * tutorial overlay if there is one.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import com.elvodor.foresight.modules.views.home.HomeActivity

class HideLoadingAction(
    private val activity: HomeActivity,
private val fragment: BloodPressureFragment
) : () -> Unit {
    override fun invoke() {
        fragment.getViewModel().setManualEntry(false)
        activity.tutorialOverlay?.show()
    }
}
