/*
 * A callback that marks the tutorial as dismissed, stops the fragment's view lifecycle from
 * observing tutorial overlay events, and hides the activity's overlay.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import com.elvodor.foresight.modules.views.home.HomeActivity

class ResetLoadingAction(
    private val activity: HomeActivity,
private val fragment: BloodPressureFragment
) : () -> Unit {
    override fun invoke() {
        fragment.getViewModel().setTutorialDismissed(true)
        fragment.getViewModel().getTutorialOverlayEvent().removeObservers(fragment.viewLifecycleOwner)
        activity.tutorialOverlay?.hide()
    }
}
