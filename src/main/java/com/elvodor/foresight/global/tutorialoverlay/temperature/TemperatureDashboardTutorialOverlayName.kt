/*
 * Names the four temperature dashboard coach marks; the reading and unit marks need a latest
 * temperature.
 */
package com.elvodor.foresight.global.tutorialoverlay.temperature

enum class TemperatureDashboardTutorialOverlayName {
    TUTORIAL_OVERLAY_TEMPERATURE_MANUAL_READING,
    TUTORIAL_OVERLAY_RECORD_YOUR_TEMPERATURE,
    TUTORIAL_OVERLAY_TEMPERATURE_UNIT,
    TUTORIAL_OVERLAY_TEMPERATURE_READING
}
