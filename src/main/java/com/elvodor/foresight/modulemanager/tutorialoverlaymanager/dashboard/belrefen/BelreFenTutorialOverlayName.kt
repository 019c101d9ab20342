/*
 * Holds one overlay key; its name() returns the constant text exactly as written.
 */
package com.elvodor.foresight.modulemanager.tutorialoverlaymanager.dashboard.belrefen

enum class BelreFenTutorialOverlayName {
    TUTORIAL_OVERLAY_RECENT_READINGS_DATE
}
