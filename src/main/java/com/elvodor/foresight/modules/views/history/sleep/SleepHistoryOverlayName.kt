/*
 * Lists sleep history overlay names; one constant marks the bar-chart-click tutorial.
 */
package com.elvodor.foresight.modules.views.history.sleep

internal enum class SleepHistoryOverlayName {
    TUTORIAL_OVERLAY_SLEEP_BAR_CHART_CLICK
}
