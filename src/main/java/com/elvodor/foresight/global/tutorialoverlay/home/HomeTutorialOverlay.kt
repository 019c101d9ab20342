/*
 * Builds the home dashboard's overlay list and offers the sync overlay only when the stored
 * migration status does not disable it. getItems reloads, reads the status and the skip flag from
 * migration preferences on each call, and returns the superclass list.
 */
package com.elvodor.foresight.global.tutorialoverlay.home

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayFetchType
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem

import app.migration.MigrationDialogs
import app.migration.MigrationPrefs

object HomeTutorialOverlay : TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.HOME_DASHBOARD) {

    override fun getItems(fetchType: TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        reload(fetchType)

        val prefs = MigrationPrefs(ForesightApplication.getInstance())
        val status = prefs.getMigrationStatus()

        // The overlay is disabled when the status equals -413. It is also disabled when the status
        // counts as recoverable and the user has not skipped migration. In every other case sync
        // is requested.
        val isDisabled = status == -413 ||
                (MigrationDialogs.isRecoverableError(status) && !prefs.isMigrationSkippedByUser())

        if (!isDisabled) {
            addMatchingOverlays(HomeTutorialOverlayName.TUTORIAL_OVERLAY_SYNC.name)
        }

        return super.getItems(fetchType)
    }
}
