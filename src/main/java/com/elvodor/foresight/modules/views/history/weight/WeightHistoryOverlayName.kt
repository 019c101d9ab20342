/*
 * Names tutorial overlays for weight history, with one entry for the muscle-and-fat tab.
 */
package com.elvodor.foresight.modules.views.history.weight

enum class WeightHistoryOverlayName {
    TUTORIAL_OVERLAY_WEIGHT_MUSCLE_AND_FAT_TAB
}
