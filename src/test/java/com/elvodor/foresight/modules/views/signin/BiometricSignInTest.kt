/*
 * Turns on fingerprint sign-in from account settings, then checks that a fresh sign-in screen
 * signs the user in by fingerprint. Before each test the session signs a user in and the
 * BiometricManager shadow is set to report that authentication is possible; the BiometricPrompt
 * shadow then completes each prompt as a success.
 */
package com.elvodor.foresight.modules.views.signin

import android.hardware.biometrics.BiometricManager
import android.view.View
import com.elvodor.foresight.modules.views.profile.account.AccountSettingsActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/** Sign-in with the fingerprint, set up in the account settings (Robolectric's biometric shadows). */
@RunWith(RobolectricTestRunner::class)
class BiometricSignInTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() {
        // Only the e-mail and password are given, with no app settings.
        session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") }
        val biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
        Shadow.extract<ShadowBiometricManager>(biometrics).setCanAuthenticate(true)
    }

    @After
    fun stop() { session.stop() }

    @Test
    fun aFingerprintSetUpInAccountSettingsSignsInOnTheNextStart() {
        val account = CloudServerSession.openFromProfile(AccountSettingsActivity::class.java)
        // The tap opens a biometric prompt; idle lets it appear before the shadow answers it.
        account.findViewById<View>(R.id.btn_finger_print_auth).performClick()
        CloudServerSession.idle()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // Enabling has taken effect once the button text switches to the disable title, checked
        // for up to 20 s.
        CloudServerSession.awaitMain({ account.findViewById<android.widget.TextView>(R.id.btn_finger_print_auth).text == account.getString(R.string.finger_print_disable_title) }, 20_000)

        // A new sign-in screen, as on the next start, prompts for the fingerprint; idle lets the
        // prompt appear before it is answered.
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        CloudServerSession.idle()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // Sign-in closes within 20 s once the fingerprint is accepted.
        CloudServerSession.awaitMain({ signIn.isFinishing }, 20_000)
        // The user's account was fetched from the server and the app went on to its next screen.
        assertNotNull(org.robolectric.Shadows.shadowOf(signIn).nextStartedActivity)
    }
}
