/*
 * Returns a callback that switches the history view model's overlay off.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

fun BloodPressureHistoryFragment.onResetObject3DOf(): () -> Unit = {
    getHistoryViewModel().setOverlayVisible(false)
}
