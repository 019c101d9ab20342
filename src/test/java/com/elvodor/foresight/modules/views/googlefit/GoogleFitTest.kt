package com.elvodor.foresight.modules.views.googlefit

import android.view.View
import com.elvodor.foresight.modules.views.settings.AppWatchSettingsActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Linking the fitness platform, from the app settings. */
@RunWith(RobolectricTestRunner::class)
class GoogleFitTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop() }

    @Test
    fun linkingAsksThePlatformForItsPermissions() {
        val app = RuntimeEnvironment.getApplication()
        val settings = CloudServerSession.openFromProfile(AppWatchSettingsActivity::class.java)
        settings.findViewById<View>(R.id.tv_google_fit).performClick()
        val screen = Robolectric.buildActivity(GoogleFitActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        screen.findViewById<View>(R.id.btn_link).performClick()

        // The platform's sign-in screen answers to request 1, which links in onActivityResult.
        assertEquals(1, shadowOf(screen).nextStartedActivityForResult.requestCode)
    }
}
