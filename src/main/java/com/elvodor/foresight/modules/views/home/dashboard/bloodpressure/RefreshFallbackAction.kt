package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import com.elvodor.foresight.modules.views.home.HomeActivity

class RefreshFallbackAction(
    private val activity: HomeActivity,
private val fragment: BloodPressureFragment
) : () -> Unit {
    override fun invoke() {
        // This leaves manual-entry mode first, as HideLoadingAction does, then brings the tutorial
        // overlay back.
        fragment.getViewModel().setManualEntry(false)
        // Falls back to the fragment when no overlay is available to show
        activity.tutorialOverlay?.show()
            ?: fragment.tryShowOverlay()
    }
}
