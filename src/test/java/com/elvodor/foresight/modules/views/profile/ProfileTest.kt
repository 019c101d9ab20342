/*
 * Both tests run on the SignedIn base, so each starts with a signed-in user. The first opens the
 * Profile menu screen inside HomeActivity and checks its toolbar title and Sign out button. It
 * then taps Sign out, confirms, ends the home screen, and checks that sign-in was started and the
 * stored session no longer holds a login or access token. The second clears the session directly
 * and reads the preference store for the key provider kept as the previous one.
 */
package com.elvodor.foresight.modules.views.profile

import android.widget.Button
import android.widget.TextView
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.PreferenceStore
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.signin.SignInActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Profile screen of the home menu. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : CloudServerSession.SignedIn() {
    @Test
    fun signingOutReturnsToSignInAndClearsTheSession() {
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = CloudServerSession.openMenuScreen(screen, ProfileFragment::class.java.name)
        // The screen shows its title and Sign out in the toolbar.
        val title = home.findViewById<TextView>(R.id.tv_toolbar_title)
        val signOut = home.findViewById<Button>(R.id.toolbar_button)
        // Both texts are compared as one list, so a mismatch reports the title and the button
        // together.
        assertEquals(listOf(home.getString(R.string.profile_screen_title), home.getString(R.string.profile_logout)), listOf(title.text.toString(), signOut.text.toString()))
        assertTrue(title.isShown && signOut.isShown)
        signOut.performClick()
        // Taps the dialog's right button, which confirms the sign-out here.
        CloudServerSession.tapDialogButton(home, R.id.btn_right)
        // Runs the home screen through pause, stop and destroy before the started intent and the
        // preferences are checked.
        screen.pause().stop().destroy()

        // The next started intent must name SignInActivity; a null component fails the comparison.
        assertEquals(SignInActivity::class.java.name, CloudServerSession.nextStarted().component?.className)
        val preferences = UserPreferences(ForesightApplication.appContext)
        assertFalse(preferences.isLoggedIn())
        assertFalse(preferences.hasAccessToken())
    }

    /** Signing out keeps the database key provider as the previous one. */
    @Test
    fun signingOutKeepsTheKeyProviderAsThePreviousOne() {
        val preferences = UserPreferences(ForesightApplication.appContext)
        // The provider is set first, so there is a value for clearUserSession to carry over.
        preferences.setEncryptKeyProvider("provider-1")
        preferences.clearUserSession()
        // If the key is missing, the default is returned, which differs from "provider-1", so the
        // test fails unless clearing wrote the provider across.
        assertEquals("provider-1", PreferenceStore.getValue("PREV_ENCRYPT_PROVIDER", ""))
    }
}
