package com.elvodor.foresight.modules.views.pkb

import android.content.Intent
import android.view.View
import com.elvodor.foresight.modules.views.settings.AppWatchSettingsActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Linking the partner health record, from the app settings. */
@RunWith(RobolectricTestRunner::class)
class PKBLinkTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop() }

    @Test
    fun linkingOpensThePartnersSignInPageForThisApp() {
        val app = RuntimeEnvironment.getApplication()
        val settings = CloudServerSession.openFromProfile(AppWatchSettingsActivity::class.java)
        settings.findViewById<View>(R.id.tv_pkb).performClick()
        val intro = Robolectric.buildActivity(PKBIntroActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        intro.findViewById<View>(R.id.btn_link_my_pkb_account).performClick()

        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("/pkb/apiAuthorize.action", browser.data!!.path)
        assertEquals("foresight", browser.data!!.getQueryParameter("client_id"))
        assertTrue(PkbPreferences(app).isPkbEnabled())
        assertTrue(intro.isFinishing)
    }
}
