/*
 * Four overlay keys for the temperature dashboard, covering manual entry, recording, unit choice
 * and the reading.
 */
package com.elvodor.foresight.modulemanager.tutorialoverlaymanager.dashboard.temperature

enum class TemperatureDashboardTutorialOverlayName {
    TUTORIAL_OVERLAY_TEMPERATURE_MANUAL_READING,
    TUTORIAL_OVERLAY_RECORD_YOUR_TEMPERATURE,
    TUTORIAL_OVERLAY_TEMPERATURE_UNIT,
    TUTORIAL_OVERLAY_TEMPERATURE_READING
}
