/*
 * Returns a callback that sets the history overlay to invisible.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

fun BloodPressureHistoryFragment.onStartOfflinePromptOf(): () -> Unit = {
    getHistoryViewModel().setOverlayVisible(false)
}
