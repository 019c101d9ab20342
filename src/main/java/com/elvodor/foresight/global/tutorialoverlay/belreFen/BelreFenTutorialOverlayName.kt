/*
 * Overlay names matched by BelreFenTutorialOverlay, passed as their name strings.
 */
package com.elvodor.foresight.global.tutorialoverlay.belreFen

enum class BelreFenTutorialOverlayName {
    TUTORIAL_OVERLAY_RECENT_READINGS_DATE
}
