/*
 * Wraps PreferenceStore, initialised with the application instance on first use, to keep one flag
 * per overlay name: isEnabled stores true, isSeen reads it with a missing key counting as false,
 * and markSeen deletes the key.
 */
package com.elvodor.foresight.global.tutorialoverlay

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.PreferenceStore

internal object TutorialOverlayStore {

    private val prefs = PreferenceStore.apply { init(ForesightApplication.accessor.instance) }

    fun markSeen(tutorialOverlayName: String) {
        prefs.removeValue(tutorialOverlayName)
    }

    fun isSeen(tutorialOverlayName: String) = (prefs.getValue(tutorialOverlayName, false) == true)

    fun isEnabled(tutorialOverlayName: String) = (prefs.putValue(tutorialOverlayName, true))
}
