/*
 * Enum with a single constant; more home-screen overlays would be added as further constants here.
 */
package com.elvodor.foresight.modulemanager.tutorialoverlaymanager.dashboard

enum class HomeTutorialOverlayName {
    TUTORIAL_OVERLAY_SYNC
}
