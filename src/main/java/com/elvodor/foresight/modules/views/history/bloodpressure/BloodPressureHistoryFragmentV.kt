/*
 * Returns a callback that hides the overlay through the history view model.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

fun BloodPressureHistoryFragment.onSetObject3DOf(): () -> Unit = {
    getHistoryViewModel().setOverlayVisible(false)
}
