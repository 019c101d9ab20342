package com.elvodor.foresight.modules.views.samsunghealth

import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import app.health.samsung.ConsentPreferences
import app.health.samsung.SamsungHealthConnectionManager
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Linking the phone-vendor health store, from the app settings. */
@RunWith(RobolectricTestRunner::class)
class SamsungHealthTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop() }

    @Test
    fun linkingGrantsTheStoreItsPermissionsAndShowsLinked() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.sec.android.app.shealth" })
        val settings = CloudServerSession.openFromProfile(AppWatchSettingsActivity::class.java)
        settings.findViewById<View>(R.id.tv_samsung_health).performClick()
        val screen = Robolectric.buildActivity(SamsungHealthActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        screen.findViewById<View>(R.id.btn_link).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        assertEquals(app.getString(R.string.def_status_linked), screen.findViewById<TextView>(R.id.tv_status).text.toString())
        assertTrue(SamsungHealthConnectionManager.isReporterEnabled())
        assertTrue(ConsentPreferences(app).isConsentGiven())
    }
}
