/*
 * Constant name passed to addMatchingOverlays by the home dashboard overlay.
 */
package com.elvodor.foresight.global.tutorialoverlay.home

enum class HomeTutorialOverlayName {
    TUTORIAL_OVERLAY_SYNC
}
