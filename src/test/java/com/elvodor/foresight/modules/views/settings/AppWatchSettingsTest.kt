package com.elvodor.foresight.modules.views.settings

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.health.samsung.ConsentPreferences
import app.health.samsung.SamsungHealthConnectionManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.modules.views.googlefit.GoogleFitActivity
import com.elvodor.foresight.modules.views.pkb.PKBIntroActivity
import com.elvodor.foresight.modules.views.pkb.PkbPreferences
import com.elvodor.foresight.modules.views.samsunghealth.SamsungHealthActivity
import com.elvodor.foresight.modules.views.ssomigration.SSOMigrationActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** App settings, opened from their Profile option, and the links that their rows open. */
@RunWith(RobolectricTestRunner::class)
class AppWatchSettingsTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop() }

    @Test
    fun switchingNotificationsIsStoredInTheProfileAndUploadedOnLeaving() {
        val screen = CloudServerSession.openFromProfile(AppWatchSettingsActivity::class.java) as AppWatchSettingsActivity
        // The first row is the notifications switch: its left button "On" is selected while they are on.
        val list = screen.findViewById<RecyclerView>(R.id.rv_app_settings)
        CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(0) != null }, 20_000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val before = row.findViewById<View>(R.id.btn_left).isSelected
        row.findViewById<View>(if (before) R.id.btn_right else R.id.btn_left).performClick()
        CloudServerSession.idle()

        val profile = UserProfileManager.getUserProfile()!!
        assertEquals(!before, profile.appSettings!!.isNotificationEnabled)
        assertFalse(profile.isSynced)

        // Leaving the changed settings uploads them (cloud backup).
        screen.onBackPressed()
        CloudServerSession.awaitMain({ UserProfileManager.getUserProfile()!!.isSynced }, 20_000)
        val kept = session.account("ada@example.com")["attributes"].asJsonObject["appSettings"].asJsonObject
        assertEquals(if (before) 0 else 1, kept["notification"].asInt)
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens app settings from Profile, taps the row [rowId] and builds the screen that it starts. */
    private fun <T : android.app.Activity> openFromRow(rowId: Int, screen: Class<T>): T {
        CloudServerSession.openFromProfile(AppWatchSettingsActivity::class.java).findViewById<View>(rowId).performClick()
        return Robolectric.buildActivity(screen, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun linkingTheFitnessPlatformAsksForItsPermissions() {
        val screen = openFromRow(R.id.tv_google_fit, GoogleFitActivity::class.java)
        screen.findViewById<View>(R.id.btn_link).performClick()

        // The platform's sign-in screen answers to request 1, which links in onActivityResult.
        assertEquals(1, shadowOf(screen).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun linkingTheHealthStoreGrantsItsPermissionsAndShowsLinked() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.sec.android.app.shealth" })
        val screen = openFromRow(R.id.tv_samsung_health, SamsungHealthActivity::class.java)
        screen.findViewById<View>(R.id.btn_link).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        assertEquals(app.getString(R.string.def_status_linked), screen.findViewById<TextView>(R.id.tv_status).text.toString())
        assertTrue(SamsungHealthConnectionManager.isReporterEnabled())
        assertTrue(ConsentPreferences(app).isConsentGiven())
    }

    @Test
    fun linkingThePartnerHealthRecordOpensItsSignInPageForThisApp() {
        val intro = openFromRow(R.id.tv_pkb, PKBIntroActivity::class.java)
        intro.findViewById<View>(R.id.btn_link_my_pkb_account).performClick()

        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("/pkb/apiAuthorize.action", browser.data!!.path)
        assertEquals("foresight", browser.data!!.getQueryParameter("client_id"))
        assertTrue(PkbPreferences(app).isPkbEnabled())
        assertTrue(intro.isFinishing)
    }

    @Test
    fun sharingAllDataWithTheCompanionAccountIsSavedOnceTheServerHasIt() {
        val screen = openFromRow(R.id.tv_ixdadex_connect, SSOMigrationActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_sso_options)
        CloudServerSession.awaitMain({ list.findViewHolderForAdapterPosition(0) != null }, 20_000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cb_oc_data_option).performClick()
        screen.findViewById<View>(R.id.toolbar_button).performClick()
        // The screen closes once the server has taken the profile.
        CloudServerSession.awaitMain({ screen.isFinishing }, 20_000)

        val future = UserProfileManager.getUserProfile()!!.ixdadexConnectSyncData!!.future!!
        assertEquals(1, future.bp)
        assertEquals(1, future.weight)
    }
}
