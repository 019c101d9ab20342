/*
 * Checks that the e-mail typed on sign-in reaches the reset-password screen through the intent
 * that sign-in starts, with its spaces trimmed, and that the e-mail field then tracks the view
 * model's emailLiveData.
 */
package com.elvodor.foresight.modules.views.resetpassword

import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.modules.views.signin.SignInActivity
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The data-bound reset-password screen, opened from sign-in's "forgot password" link,
 * shows the e-mail its view model holds, and follows the view model when it changes.
 */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordEmailTest {

    @Test
    fun resetScreenShowsTheViewModelsEmail() {
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        // The surrounding spaces are deliberate: the reset screen must show the address without
        // them.
        signIn.findViewById<EditText>(R.id.tiedt_email).setText(" anna@example.com ")
        signIn.findViewById<android.view.View>(R.id.tv_forgot_password).performClick()
        // The forgot-password click only records the intent on the application shadow; that intent
        // builds the reset screen with the same extras.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, started).setup().get()
        ShadowLooper.idleMainLooper()
        val email = reset.findViewById<EditText>(R.id.tiedt_email_reset)
        assertEquals("anna@example.com", email.text.toString())

        // ViewModelProvider(reset) returns the view model the activity already holds, so setting
        // its value reaches the bound field once the looper runs the observer.
        ViewModelProvider(reset)[ResetPasswordViewModel::class.java].emailLiveData.value = "ben@example.com"
        ShadowLooper.idleMainLooper()
        assertEquals("ben@example.com", email.text.toString())
    }
}
