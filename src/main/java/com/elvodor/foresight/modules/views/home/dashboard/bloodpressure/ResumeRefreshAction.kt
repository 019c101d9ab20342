/*
 * A callback that shows the activity's tutorial overlay only while the fragment is resumed and the
 * view model reports the tutorial not dismissed.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import com.elvodor.foresight.modules.views.home.HomeActivity

class ResumeRefreshAction(
    private val activity: HomeActivity,
private val fragment: BloodPressureFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.isResumed && !fragment.getViewModel().isTutorialDismissed()) {
            activity.tutorialOverlay?.show()
        }
    }
}
