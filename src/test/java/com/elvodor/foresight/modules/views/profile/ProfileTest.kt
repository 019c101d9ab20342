package com.elvodor.foresight.modules.views.profile

import android.view.View
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.signin.SignInActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Profile screen of the home menu. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : CloudServerSession.SignedIn() {
    @Test
    fun signingOutReturnsToSignInAndClearsTheSession() {
        val home = CloudServerSession.openMenuScreen(ProfileFragment::class.java.name)
        home.findViewById<View>(R.id.toolbar_button).performClick()
        CloudServerSession.tapDialogButton(home, R.id.btn_right)

        assertEquals(SignInActivity::class.java.name, CloudServerSession.nextStarted().component?.className)
        val preferences = UserPreferences(ForesightApplication.appContext)
        assertFalse(preferences.isLoggedIn())
        assertFalse(preferences.hasAccessToken())
    }
}
