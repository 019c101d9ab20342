/*
 * Names overlays for sleep history; only a bar-chart-click tutorial overlay is defined.
 */
package com.elvodor.foresight.view.module.history.sleep

enum class SleepHistoryOverlayName {
    TUTORIAL_OVERLAY_SLEEP_BAR_CHART_CLICK
}
