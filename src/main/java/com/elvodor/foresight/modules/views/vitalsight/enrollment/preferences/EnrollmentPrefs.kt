/*
 * Keeps two enrollment values in the shared PreferenceStore: a flag for the enrollment yes choice
 * and the access code the user entered. The store is initialised with the given context each time
 * an instance is created, and clear removes both keys.
 */
package com.elvodor.foresight.modules.views.vitalsight.enrollment.preferences

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

class EnrollmentPrefs(context: Context) {

    private val prefs = PreferenceStore.also {
        it.init(context)
    }

    var isEnrollmentYesClicked: Boolean
        get() = prefs.getValue(IS_ENROLLMENT_YES_CLICKED, false) == true
        set(value) { prefs.putValue(IS_ENROLLMENT_YES_CLICKED, value) }

    var accessCode: String
        get() = prefs.getValue(USER_ENTERED_ACCESS_CODE, "")
        set(value) { prefs.putValue(USER_ENTERED_ACCESS_CODE, value) }

    fun clear() {
        prefs.removeValue(IS_ENROLLMENT_YES_CLICKED)
        prefs.removeValue(USER_ENTERED_ACCESS_CODE)
    }

    companion object {
        private const val IS_ENROLLMENT_YES_CLICKED = "IS_ENROLLMENT_YES_CLICKED"
        private const val USER_ENTERED_ACCESS_CODE = "USER_ENTERED_ACCESS_CODE"
    }
}
